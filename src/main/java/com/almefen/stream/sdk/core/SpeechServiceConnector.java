package com.almefen.stream.sdk.core;

import android.content.Context;

import com.almefen.stream.CallbackListener;
import com.almefen.stream.sdk.core.config.RecognizeConfig;
import com.almefen.stream.sdk.core.connection.Connector;
import com.almefen.stream.sdk.core.connection.ConnectorFactory;
import com.almefen.stream.sdk.core.connection.ConnectorListener;
import com.almefen.stream.sdk.core.connection.ServerList;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Streams audio to a speech server and retries on the next entry of ServerList when a connection
 * fails.
 */
public class SpeechServiceConnector implements ConnectorListener {
    private static final String TAG = "b";
    private String anotherParam = "t=sr";
    private String csr = "i=ch";
    private String ext = "io=chen";
    private String ss = "csr=0";
    private String cs = "sc=opu";
    private boolean zipframes = true;
    public ConnectorListener listener = null;
    public AtomicBoolean connectorBusy = new AtomicBoolean(false);
    public ByteArrayOutputStream audioBuffer = new ByteArrayOutputStream(20480);
    public Context context = null;
    public RecognizeConfig config = null;
    public Connector connector = null;
    public int servNum = 0;
    private String adapterInfo = "";

    public SpeechServiceConnector(Context context, RecognizeConfig recognizeConfig, ConnectorListener listener, int server) {
        this.context = null;
        this.config = null;
        this.context = context;
        this.config = recognizeConfig;
        this.listener = listener;
        this.connectorBusy.set(false);
        this.connector = ConnectorFactory.createConnector(this.context, this.config, server);
        // This object listens to the first connector and to each replacement, so their results
        // pass through the failover logic below.
        this.connector.setListener(this);
    }

    /**
     * The first write starts the connector on audioBuffer; later writes only append to it.
     */
    public final void writeAudio(byte[] data, int length) {
        if (this.audioBuffer == null) {
            return;
        }
        if (this.connector.isStarted()) {
            // Writes lock audioBuffer so they are serialized with any other code that synchronizes
            // on the same buffer.
            synchronized (this.audioBuffer) {
                this.audioBuffer.write(data, 0, length);
            }
            return;
        }
        this.connector.start(this.audioBuffer);
        synchronized (this.audioBuffer) {
            this.audioBuffer.write(data, 0, length);
        }
    }

    @Override
    public final void onDataFrame(CallbackListener.DataFrame dataFrame, int code, String message) {
        this.listener.onDataFrame(dataFrame, code, message);
    }

    @Override
    public final void onRecognizeResult(CallbackListener.CloseFrame closeFrame, int code, String message) {
        // servNum counts results and also serves as the index of the next server to try.
        this.servNum++;
        StringBuilder sb = new StringBuilder("SpeechServiceConnector.onRecognizeResult.connectCount=");
        sb.append(this.servNum);
        // on code -3 retry with the next server in the list
        if (code == -3) {
            if (this.servNum < ServerList.servers.size()) {
                String serverUrl = ServerList.servers.get(this.servNum);
                // The failed connector is closed before its replacement is created.
                this.connector.close();
                this.connector = null;
                this.connector = ConnectorFactory.createConnector(this.context, this.config);
                this.connector.configure(this.zipframes, serverUrl);
                // The replacement reports to this object too, so its failure moves on to the next
                // server and its results move it to the front.
                this.connector.setListener(this);
                if (this.connector.start(this.audioBuffer)) {
                    this.connectorBusy.set(true);
                    return;
                }
                return;
            }
            // Every server has been tried, so the -3 result goes to the listener.
            this.listener.onRecognizeResult(closeFrame, code, message);
            return;
        }
        // move the last used server to the front of the list
        if (this.servNum <= ServerList.servers.size() && this.servNum != 0) {
            // For example, with servNum 2, the server at index 1 moves to index 0, so it is tried
            // first next time.
            ServerList.servers.add(0, ServerList.servers.remove(this.servNum - 1));
        }
        this.servNum = 0;
        this.listener.onRecognizeResult(closeFrame, code, message);
    }

    @Override
    public final void onComplete() {
        this.listener.onComplete();
    }
}
