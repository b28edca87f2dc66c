package com.almefen.stream.sdk.core.connection;

import com.almefen.stream.CallbackListener;
import com.almefen.stream.sdk.core.config.RecognizeConfig;

import java.io.ByteArrayOutputStream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Client side of the speech server's protocol, a WebSocket: recognize opens
 * server?token=..&sample_rate=..&session_id=..; the audio written to the stream given to
 * start(ByteArrayOutputStream) (encoded frames, each after a length byte) goes up in binary
 * messages; close() ends the audio with a close frame (1000). The server's binary messages come
 * back as data frames (a 4-byte header, then the body; a header alone ends the results) and its
 * close as a close frame with code and reason. A server that can't be reached gives -3 and a
 * connection lost later gives -1, with no frame.
 */
public class Connector {
    private final OkHttpClient client;
    private final RecognizeConfig config;
    private String serverUrl;
    private boolean zipframes = true;
    private ConnectorListener listener = null;
    private volatile WebSocket webSocket = null;
    private Thread sender = null;
    private volatile boolean opened = false;
    private volatile boolean closing = false;
    private volatile boolean closeSent = false;
    private volatile boolean finished = false;
    private volatile int session = 0;

    Connector(OkHttpClient client, RecognizeConfig config, String serverUrl) {
        this.client = client;
        this.config = config;
        this.serverUrl = serverUrl;
    }

    public void setListener(ConnectorListener listener) {
        this.listener = listener;
    }

    /** zipframes sends the frames gathered since the last message together, else one a message. */
    public void configure(boolean zipframes, String serverUrl) {
        this.zipframes = zipframes;
        this.serverUrl = serverUrl;
    }

    /** Readies a new session; listener hears it unless one is already set. */
    public synchronized void start(ConnectorListener listener) {
        if (this.listener == null) {
            this.listener = listener;
        }
        this.session++;
        this.webSocket = null;
        this.sender = null;
        this.opened = false;
        this.closing = false;
        this.closeSent = false;
        this.finished = false;
    }

    public synchronized void recognize(String token, String sampleRate) {
        config.token = token;
        config.sampleRate = sampleRate;
        open();
    }

    public boolean isActive() {
        return webSocket != null && !finished;
    }

    public boolean isStarted() {
        return sender != null;
    }

    /** Starts sending what is written to audio, opening the session first if none is open. */
    public synchronized boolean start(final ByteArrayOutputStream audio) {
        if (sender != null) {
            return false;
        }
        if (webSocket == null) {
            open();
        }
        final WebSocket socket = webSocket;
        final int current = session;
        sender = new Thread(new Runnable() {
            @Override
            public void run() {
                send(socket, current, audio);
            }
        });
        sender.start();
        return true;
    }

    /** Ends the audio: what is left goes up, then the close frame; the server answers last. */
    public synchronized void close() {
        closing = true;
        if (sender == null && webSocket != null) {
            closeSent = true;
            webSocket.close(1000, "end of audio");
        }
    }

    /** Ends the session. */
    public synchronized void stop() {
        finished = true;
        if (webSocket != null) {
            closeSent = true;
            webSocket.close(1000, "stop");
        }
    }

    /** Ends the session and drops its connection at once. */
    public synchronized void release() {
        finished = true;
        if (webSocket != null) {
            webSocket.cancel();
        }
    }

    private void open() {
        final int current = ++session;
        HttpUrl url = HttpUrl.parse(serverUrl.replaceFirst("^ws", "http")).newBuilder()
                .addQueryParameter("token", config.token)
                .addQueryParameter("sample_rate", config.sampleRate)
                .addQueryParameter("session_id", config.sessionId)
                .build();
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                if (current == session) {
                    opened = true;
                }
            }

            @Override
            public void onMessage(WebSocket socket, ByteString bytes) {
                if (current != session) {
                    return;
                }
                CallbackListener.DataFrame frame = new CallbackListener.DataFrame();
                frame.payload = bytes.toByteArray();
                listener.onDataFrame(frame, 0, null);
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(code, reason);
                if (current != session) {
                    return;
                }
                CallbackListener.CloseFrame frame = new CallbackListener.CloseFrame();
                frame.clean = true;
                frame.remote = !closeSent;
                frame.code = code;
                frame.reason = reason;
                finished = true;
                listener.onRecognizeResult(frame, code, reason);
            }

            @Override
            public void onFailure(final WebSocket socket, final Throwable t, final Response response) {
                // A client that can't run the call fails it at once on the opening thread, which
                // holds this connector's lock: the listener then hears it on a thread of its own.
                if (Thread.holdsLock(Connector.this)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            onFailure(socket, t, response);
                        }
                    }).start();
                    return;
                }
                if (current != session || finished) {
                    return;
                }
                finished = true;
                listener.onRecognizeResult(null, opened ? -1 : -3, String.valueOf(t));
            }
        });
    }

    private void send(WebSocket socket, int current, ByteArrayOutputStream audio) {
        while (!finished && current == session) {
            boolean last = closing;
            if (opened) {
                byte[] bytes;
                synchronized (audio) {
                    bytes = audio.toByteArray();
                    audio.reset();
                }
                if (zipframes && bytes.length > 0) {
                    socket.send(ByteString.of(bytes));
                }
                for (int i = 0; !zipframes && i < bytes.length; i += (bytes[i] & 255) + 1) {
                    socket.send(ByteString.of(bytes, i, Math.min((bytes[i] & 255) + 1, bytes.length - i)));
                }
                if (last) {
                    closeSent = true;
                    socket.close(1000, "end of audio");
                    return;
                }
            }
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
