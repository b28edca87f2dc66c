package speech;

import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusException;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * Stand-in for the speech server that com.almefen.stream streams to (the real one can't be had):
 * a WebSocket server on 127.0.0.1. Each binary message holds encoded 20 ms frames, each after a
 * length byte; it decodes them (Concentus, 16 kHz Opus) and answers, after every 50 frames and
 * once more when the client closes, with a data frame: a 4-byte big-endian body length, then
 * {"frames":N,"bytes":B,"level":L} (totals so far, L the RMS level 0..100). After the last one
 * it sends a header-only frame (end of results) and closes with 1000.
 * Port: System property speech.port (default 8091) for main.
 */
public class SpeechServer {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private final int port;
    private ServerSocket serverSocket;

    public SpeechServer(int port) {
        this.port = port;
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket client = serverSocket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }).start();
                    }
                } catch (IOException stopped) {
                    // closed by stop()
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            OutputStream out = socket.getOutputStream();
            String key = null;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(18).trim();
                }
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            OpusDecoder decoder = new OpusDecoder(16000, 1);
            short[] pcm = new short[960];
            int frames = 0;
            int bytes = 0;
            long samples = 0;
            double squares = 0;
            while (true) {
                int head = in.read();
                int second = in.read();
                if (second < 0) {
                    return;
                }
                long length = second & 127;
                if (length == 126) {
                    length = in.readUnsignedShort();
                } else if (length == 127) {
                    length = in.readLong();
                }
                byte[] mask = new byte[4];
                if ((second & 128) != 0) {
                    in.readFully(mask);
                }
                byte[] data = new byte[(int) length];
                in.readFully(data);
                for (int i = 0; i < data.length; i++) {
                    data[i] ^= mask[i & 3];
                }
                int opcode = head & 15;
                if (opcode == 2) {
                    int before = frames / 50;
                    for (int i = 0; i < data.length; i += (data[i] & 255) + 1) {
                        int n = Math.min(data[i] & 255, data.length - i - 1);
                        int count = decoder.decode(data, i + 1, n, pcm, 0, pcm.length, false);
                        for (int j = 0; j < count; j++) {
                            squares += (double) pcm[j] * pcm[j];
                        }
                        samples += count;
                        bytes += n + 1;
                        frames++;
                    }
                    if (frames / 50 > before) {
                        result(out, frames, bytes, samples, squares);
                    }
                } else if (opcode == 8) {
                    result(out, frames, bytes, samples, squares);
                    write(out, 2, new byte[4]);
                    byte[] close = ByteBuffer.allocate(6).putShort((short) 1000).put("done".getBytes(StandardCharsets.US_ASCII)).array();
                    write(out, 8, close);
                    return;
                } else if (opcode == 9) {
                    write(out, 10, data);
                }
            }
        } catch (IOException | OpusException | java.security.NoSuchAlgorithmException e) {
            // the session ends with its connection
        }
    }

    private static void result(OutputStream out, int frames, int bytes, long samples, double squares) throws IOException {
        int level = samples == 0 ? 0 : (int) Math.round(Math.sqrt(squares / samples) * 100 / 32768);
        byte[] body = ("{\"frames\":" + frames + ",\"bytes\":" + bytes + ",\"level\":" + level + "}")
                .getBytes(StandardCharsets.UTF_8);
        write(out, 2, ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array());
    }

    private static void write(OutputStream out, int opcode, byte[] data) throws IOException {
        out.write(0x80 | opcode);
        if (data.length < 126) {
            out.write(data.length);
        } else {
            out.write(126);
            out.write(data.length >> 8);
            out.write(data.length & 255);
        }
        out.write(data);
        out.flush();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        SpeechServer server = new SpeechServer(Integer.getInteger("speech.port", 8091));
        server.start();
        System.out.println("speech stand-in on ws://127.0.0.1:" + server.getPort() + "/");
        Thread.currentThread().join();
    }
}
