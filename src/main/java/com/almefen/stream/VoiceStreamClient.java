/*
 * Records microphone audio and analyses each 20 ms frame for level and silence. It encodes those
 * frames and sends them through a speech service connector, then relays the service's data, close
 * and error events to a CallbackListener. Instances come only from create(). The constructor wires
 * the level detector, encoder handle, recorder and connector, and each start() call begins one
 * session. That call resets the detector, starts recording, restarts the connector and requests
 * recognition. Listener calls are posted to a Handler, so they run on the thread that built the
 * client. The started, idle and hasSentData flags carry session state between the recorder,
 * connector and Handler callbacks.
 */
package com.almefen.stream;

import android.content.Context;
import android.os.Handler;

import com.almefen.stream.sdk.core.AdaptiveThreshold;
import com.almefen.stream.sdk.core.AudioRecorder;
import com.almefen.stream.sdk.core.CodecChecker;
import com.almefen.stream.sdk.core.RecognizerSession;
import com.almefen.stream.sdk.core.SpeechServiceConnector;
import com.almefen.stream.sdk.core.codec.Encoder;
import com.almefen.stream.sdk.core.connection.ConnectorFactory;
import com.almefen.stream.sdk.core.connection.ConnectorListener;
import com.almefen.stream.sdk.core.config.RecognizeConfig;
import com.almefen.stream.sdk.core.record.AudioListener;
import com.almefen.stream.sdk.core.util.DebugLog;
import com.almefen.stream.sdk.core.callback.AudioCallback;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public final class VoiceStreamClient implements
        ConnectorListener, AudioListener, AudioCallback {

    private static String tag = "tb";
    private static String sessionId = "";
    private static String sessionId1 = "";

    private boolean autoStart = true;
    private Context context = null;
    private Handler handler = null;
    // Checked by the posted runnables below, which deliver nothing to it.
    VoiceStreamCallback callback = null;
    private CallbackListener listener = null;
    private AudioRecorder recorder = null;
    private AdaptiveThreshold vad = null;
    private SpeechServiceConnector serviceConnector = null;
    /**
     * Collects the bytes that writeAudio receives when nativeMode is false; ByteArrayOutputStream
     * grows past the initial 65536 bytes as needed.
     */
    private ByteArrayOutputStream recordBuffer = new ByteArrayOutputStream(65536);
    /**
     * start() claims this flag with compareAndSet, so a second start during a session fails with
     * code 570; reset and closeSession clear it.
     */
    private AtomicBoolean started = new AtomicBoolean(false);
    /**
     * With lastUpdate, this limits StatusRunnable posts from onAudioData to at most one every 200
     * ms.
     */
    private int intervalMs = 200;
    private long lastUpdate = 0L;
    private volatile boolean closed = false;
    private int timeoutMs = 500;
    private boolean nativeMode = true;
    private RecognizeConfig config = null;
    /**
     * Picks data state 6 for the first non-empty chunk of a session and 7 for later ones;
     * onDataFrame clears it when an empty payload ends the session.
     */
    private boolean hasSentData = false;
    /**
     * True while no session runs; start sets it false, and closeSession, the frame-null close path
     * and connector error 3 set it true again.
     */
    private boolean idle = true;

    static {
        // Runs once when the class loads, before any instance or static method is used.
        DebugLog.e();
    }

    /**
     * Private, so create() is the only way in; the detector, recorder and connector all get this
     * instance as their listener or callback.
     */
    private VoiceStreamClient(Context context, CallbackListener listener, RecognizeConfig config) {

        callback = null;
        this.listener = listener;
        // A Handler built with no Looper argument binds to the calling thread's Looper, so the
        // client must be created on a thread that has one, and all posted runnables run there.
        this.handler = new Handler();
        this.context = context;
        this.config = config;
        this.vad = new AdaptiveThreshold(this);
        Encoder encoder = this.vad.session.encoder;
        // The handle must be nonzero before frames arrive; onAudioData encodes only when it is,
        // and finalize destroys it.
        encoder.encoderHandle = encoder.codec.createEncoder();
        this.recorder = new AudioRecorder(this);

        // A failure on the first attempt is retried once with the same arguments; if the retry
        // throws too, the exception leaves the constructor.
        try {
            this.serviceConnector = new SpeechServiceConnector(context, this.config, this, ConnectorFactory.defaultServer);
        } catch (Throwable t) {
            this.serviceConnector = new SpeechServiceConnector(context, this.config, this, ConnectorFactory.defaultServer);
        }

        // Queries encoder and codec availability on the Handler thread after construction, and
        // only when a listener is set.
        post(new Runnable() {
            @Override
            public final void run() {
                if (VoiceStreamClient.this.listener != null) {
                    boolean functional = isEncoderAvailable();
                    boolean isSecondaryValid = CodecChecker.isSecond();
                }
            }
        });
    }

    public static void initLibrary() {
        DebugLog.e();
    }

    public static void setupContext(Context applicationContext) {
        CodecChecker.check(applicationContext);
    }

    public static VoiceStreamClient create(Context context, CallbackListener listener, RecognizeConfig config) {
        return new VoiceStreamClient(context, listener, config);
    }

    public static boolean isEncoderAvailable() {
        return CodecChecker.isFirst();
    }

    /**
     * Every listener and callback notification goes through here, so it reaches the handler's
     * thread rather than the recorder or connector thread that raised it.
     */
    private void post(Runnable action) {
        this.handler.post(action);
    }

    /**
     * Static and tied to no instance; it acts on ConnectorFactory directly.
     */
    public static void shutdown() {

        ConnectorFactory.release();
    }

    @Override
    public final void onRecordStop() {
        // In native mode the stop closes the connector; otherwise the recorded bytes stay local
        // and onComplete is posted.
        if (this.nativeMode) {
            this.post(new Runnable() {
                @Override
                public final void run() {
                    if (VoiceStreamClient.this.callback != null) {
                    }
                }
            });

            DebugLog.a();
            SpeechServiceConnector serviceConnector = this.serviceConnector;
            // compareAndSet closes the connector only once even if the stop arrives twice, and
            // writeAudio stops forwarding as soon as connectorBusy reads false.
            if (serviceConnector.connectorBusy.compareAndSet(true, false)) {
                serviceConnector.connector.close();
                DebugLog.d();
            }
        } else {
            this.post(new Runnable() {
                @Override
                public final void run() {
                    if (VoiceStreamClient.this.callback != null) {
                        VoiceStreamClient.this.recordBuffer.toByteArray();
                    }

                }
            });
            DebugLog.a();
            onComplete();
        }
    }

    @Override
    public final void onAudioData(short[] audio) {

        // Frames of any other length skip analysis and encoding but still trigger the level post
        // below, which then uses the last computed peak.
        AdaptiveThreshold vad = this.vad;
        byte[] frameBuffer = null;
        // Only 20 ms frames of 320 samples are analysed and encoded.
        if (audio.length == 320) {
            // 320 samples at the 16000 Hz passed in start() are 20 ms, so elapsedMs counts
            // elapsed milliseconds.
            vad.frameIndex++;
            vad.elapsedMs += 20;
            int length = audio.length;
            double meanSquare = 0.0;
            short peakAmplitude = 0;
            int loudSamples = 0;
            int crossings = 0;
            for (int idx = 0; idx < length; idx++) {
                short absValue = audio[idx];
                if (absValue < 0) {
                    // For -32768 the negation overflows and the value stays -32768, so such a
                    // sample counts as neither loud nor a peak.
                    absValue = (short) -absValue;
                }
                if (absValue > vad.threshold) {
                    loudSamples++;
                }
                // The square is an int product, at most 32767 × 32767, which fits before it is
                // added to the double sum.
                meanSquare += absValue * absValue;
                if (absValue > peakAmplitude) {
                    peakAmplitude = absValue;
                }
                // The sign change is detected by a negative product of neighbouring samples; a
                // zero sample never counts, and nor do crossings whose current magnitude is 10 or
                // less.
                if (idx > 0 && audio[idx - 1] * audio[idx] < 0 && absValue > 10) {
                    crossings++;
                }
            }
            // The mean of squares over the 320 samples, with no square root taken.
            meanSquare /= length;
            // Shifting by 6 maps the peak 0..32767 onto 0..511; it feeds the 0..100 level computed
            // after the frame.
            vad.peakLevel = peakAmplitude >> 6;
            // Frames 1 to 25, the first 500 ms, calibrate the levels. noiseFrames counts the
            // frames that took the noise branch.
            if (vad.frameIndex < 26) {
                // A calibration frame with few loud samples, or at least 50 crossings, updates the
                // speech level with the full peak. Any other frame updates the noise level with
                // peak/8, so a peak of 800 passes 100.
                if (loudSamples <= vad.loudSampleLimit || crossings >= 50) {
                    vad.updateSpeechLevel(peakAmplitude);
                } else {
                    vad.updateNoiseLevel((short) (peakAmplitude >> 3));
                    vad.noiseEnergySum += meanSquare;
                    vad.noiseFrames++;
                }
            }
            if (vad.frameIndex == 26) {
                // Frame 26 decides by majority: if more than 10 of the first 25 frames took the
                // noise branch it makes one more noise update, otherwise one more speech update.
                if (vad.noiseFrames > 10) {
                    vad.updateNoiseLevel((short) (peakAmplitude >> 3));
                } else {
                    vad.updateSpeechLevel(peakAmplitude);
                }
            }
            boolean silenceDetected = false;
            // quietFrames drops to 0 after more than 5 consecutive frames with more than
            // loudSampleLimit loud samples. totalLoudFrames counts every such frame.
            if (loudSamples > vad.loudSampleLimit) {
                vad.loudFrames++;
                if (vad.loudFrames > 5) {
                    vad.quietFrames = 0;
                } else {
                    // During the first five loud frames of a run quietFrames still grows, so a
                    // short burst does not break an ongoing silence count.
                    vad.quietFrames++;
                }
                vad.totalLoudFrames++;
            } else {
                vad.quietFrames++;
                vad.loudFrames = 0;
                silenceDetected = true;
            }
            if (silenceDetected) {
                vad.speechFrames = 0;
            } else {
                // Counts consecutive loud frames; any quiet frame sets it back to 0.
                vad.speechFrames++;
            }
            // When skipNextFrame is set, this frame is not encoded or sent, and the flag clears.
            if (vad.skipNextFrame) {
                vad.skipNextFrame = false;
            } else {
                byte[] buffer = vad.frameBuffer;
                Encoder encoder = vad.session.encoder;
                boolean encoderReady = encoder.encoderHandle != 0L;
                int encodedLength = 0;
                // With a zero handle or no frameBuffer, encodedLength stays 0 and the frame is
                // neither stored nor sent.
                if (encoderReady && buffer != null) {
                    byte[] tempBuffer = new byte[buffer.length];
                    encodedLength = encoder.codec.encode(encoder.encoderHandle, audio, 0, tempBuffer);
                    // The first byte carries the encoded length.
                    buffer[0] = (byte) encodedLength;
                    // The encoded bytes start at offset 1, so the encoder's output must fit in
                    // frameBuffer.length - 1 bytes or arraycopy throws.
                    System.arraycopy(tempBuffer, 0, buffer, 1, encodedLength);
                    // Includes the header byte, so 40 encoded bytes are sent as 41.
                    encodedLength++;
                }
                if (encodedLength != 0) {
                    // The raw PCM of every encoded frame is kept in pcmStream, whichever sending
                    // path follows.
                    byte[] pcmData = AdaptiveThreshold.shortsToBytes(audio);
                    vad.pcmStream.write(pcmData, 0, pcmData.length);
                    vad.pcmByteCount += pcmData.length;
                    // Frames are sent at once, or, while holdingFrames, copied and held. frameBuffer
                    // is reused every frame, which is why a copy is kept.
                    if (!vad.acceptingSpeech) {
                        vad.callback.writeAudio(vad.frameBuffer, encodedLength);
                    } else if (vad.holdingFrames) {
                        byte[] encodedCopy = new byte[encodedLength];
                        System.arraycopy(vad.frameBuffer, 0, encodedCopy, 0, encodedLength);
                        vad.frames.add(encodedCopy);
                        // Held frames are released once speechFrames exceeds warmupFrames, and
                        // only the newest warmupFrames + 40 are sent. With warmupFrames 10 and 100
                        // frames held, start is 50 and frames 50 to 99 go out.
                        if (vad.speechFrames > AdaptiveThreshold.warmupFrames) {
                            new StringBuilder().append(vad.frames.size());
                            DebugLog.a();
                            int start = 0;
                            if (vad.frames.size() > AdaptiveThreshold.warmupFrames + 40) {
                                start = vad.frames.size() - AdaptiveThreshold.warmupFrames - 40;
                            }
                            for (int idx = start; idx < vad.frames.size(); idx++) {
                                byte[] storedFrame = vad.frames.get(idx);
                                vad.callback.writeAudio(storedFrame, storedFrame.length);
                            }
                            // After the release, later frames take the else branch below and are
                            // sent directly.
                            vad.holdingFrames = false;
                        }
                    } else {
                        vad.callback.writeAudio(vad.frameBuffer, encodedLength);
                    }
                    // Endpointing fires at most once, guarded by endpointDetected. The frame count
                    // is taken by integer division before scaling: if shortTimeoutMs were 1000,
                    // 1000/20 × 0.90 = 45, so more than 45 quiet frames are needed.
                    if (vad.elapsedMs > AdaptiveThreshold.shortTimeoutMs && (vad.quietFrames > (AdaptiveThreshold.shortTimeoutMs / 20) * 0.90)
                            && !vad.endpointDetected) {
                        DebugLog.d();
                        vad.endpointDetected = true;
                        silenceDetected = true;
                    } else {
                        silenceDetected = false;
                    }
                    if (silenceDetected) {
                        vad.callback.flush();
                    }
                    // This uses the static AdaptiveThreshold.timeoutMs, not this class's timeoutMs
                    // field. Past it the session resets, unless finished is set, in which case the
                    // reset waits until twice that time.
                    if (vad.elapsedMs <= AdaptiveThreshold.timeoutMs || vad.finished) {
                        if (vad.elapsedMs > AdaptiveThreshold.timeoutMs + AdaptiveThreshold.timeoutMs) {
                            DebugLog.d();
                            silenceDetected = true;
                        } else {
                            silenceDetected = false;
                        }
                    } else {
                        DebugLog.d();
                        silenceDetected = true;
                    }
                    if (silenceDetected) {
                        vad.callback.reset();
                    } else if (vad.vadEnabled) {
                        // Silence ends the utterance only after more than endSilenceFrames quiet
                        // frames, and only once enough time has passed or more than warmupFrames
                        // loud frames have been seen.
                        if (vad.quietFrames > AdaptiveThreshold.endSilenceFrames && (vad.elapsedMs >= AdaptiveThreshold.minElapsedMs || vad.totalLoudFrames > AdaptiveThreshold.warmupFrames)) {
                            DebugLog.d();
                            silenceDetected = true;
                        } else {
                            silenceDetected = false;
                        }
                        if (silenceDetected) {
                            vad.callback.reset();
                        }
                    }
                    frameBuffer = pcmData;
                }
            }
        }
        // Turns 0..511 into 0..100: a peak of 32767 gives 511, then 255 after the shift, and 255 /
        // 2.55 casts to 100.
        int energyLevel = (int) ((this.vad.peakLevel >> 1) / 2.55);
        long now = System.currentTimeMillis();
        // lastUpdate starts at 0, so the first frame always posts a level.
        if (now - this.lastUpdate >= this.intervalMs) {
            this.lastUpdate = now;
            this.post(new StatusRunnable(this, energyLevel));
        }

        this.post(new Runnable() {
            @Override
            public final void run() {
                if (VoiceStreamClient.this.callback != null) {
                }
            }
        });
    }

    @Override
    public final void onError(int errorCode) {
        this.post(new Runnable() {
            @Override
            public final void run() {
                if (VoiceStreamClient.this.listener != null) {
                    // Connector error 3 reaches the listener as 504 and marks the client idle;
                    // every other code reaches it as 2.
                    if (errorCode == 3) {
                        VoiceStreamClient.this.listener.onError(504);
                        VoiceStreamClient.this.idle = true;
                    } else {
                        VoiceStreamClient.this.listener.onError(2);
                    }
                }

            }
        });
        DebugLog.a();
    }

    @Override
    public final void reset() {

        DebugLog.a();
        final AudioRecorder recorder = this.recorder;
        // The thread and flag are cleared together under the recorder's lock. Clearing started
        // afterwards lets start() be called again, while the connector is left as it is.
        synchronized (recorder) {
            recorder.recordThread = null;
            recorder.recording = false;
        }
        started.set(false);
        this.post(new Runnable() {
            @Override
            public final void run() {
                if (VoiceStreamClient.this.callback != null) {
                }
            }
        });
    }

    @Override
    public final void flush() {
        DebugLog.a();
        this.post(new Runnable() {
            @Override
            public final void run() {
                if (VoiceStreamClient.this.callback != null) {
                }
            }

        });
    }

    @Override
    public final void writeAudio(final byte[] audioData, final int length) {

        if (this.nativeMode) {

            SpeechServiceConnector serviceConnector = this.serviceConnector;

            // Only non-empty data is forwarded, and only while connectorBusy is true; anything
            // arriving before start() sets it, or after onRecordStop clears it, is dropped.
            if ((serviceConnector.connectorBusy.get()) && (audioData != null) && (audioData.length > 0)) {
                // A negative length means the whole array is sent.
                if (length < 0) {
                    serviceConnector.writeAudio(audioData, audioData.length);
                    return;
                } else {
                    serviceConnector.writeAudio(audioData, length);
                    return;
                }
            }
        } else {
            // ByteArrayOutputStream.write throws NullPointerException for null data, unlike the
            // native branch, which skips it.
            this.recordBuffer.write(audioData, 0, length);
            this.post(new Runnable() {
                @Override
                public final void run() {
                    if (VoiceStreamClient.this.callback != null) {
                    }
                }
            });
        }
    }

    /**
     * Returns true only when a new session begins. A call during a running session posts error 570
     * and returns false, and outside native mode it returns false at once.
     */
    public final boolean start(String accessToken) {

        if (this.nativeMode) {
            if (started.compareAndSet(false, true)) {
                RecognizeConfig config = this.config;
                // A random UUID with its dashes removed gives a 32-character hexadecimal session
                // id.
                config.sessionId = UUID.randomUUID().toString().replaceAll("-", "");
                config.startTime = System.currentTimeMillis();
                idle = false;
                // Each session starts the level detector afresh; the encoder and its handle stay.
                RecognizerSession session = this.vad.session;
                this.vad = new AdaptiveThreshold(this);
                this.vad.session = session;
                // The microphone starts before the connection, so a connection error's stop
                // always comes after it.
                this.recorder.start();
                if (nativeMode) {
                    DebugLog.a();
                    SpeechServiceConnector serviceConnector = this.serviceConnector;

                    serviceConnector.listener.onComplete();
                    // Clears the connector's server counter and buffered audio so nothing from the
                    // previous session carries over.
                    serviceConnector.servNum = 0;
                    serviceConnector.audioBuffer.reset();

                    // A connector that still reports itself active is released and replaced by a
                    // new one from the factory before being started.
                    if (serviceConnector.connector.isActive()) {
                        serviceConnector.connector.release();
                        serviceConnector.connector = null;
                        serviceConnector.connector = ConnectorFactory.createConnector(serviceConnector.context, serviceConnector.config);
                    }
                    serviceConnector.connector.start(serviceConnector.listener);
                    // Set only after the connector starts, so microphone frames that arrive in the
                    // meantime are dropped by writeAudio.
                    serviceConnector.connectorBusy.set(true);
                } else {
                    DebugLog.a();

                }
                SpeechServiceConnector serviceConnector = this.serviceConnector;
                // Recognition is requested only with a non-null token and while the connector
                // reports itself inactive; "16000" matches the 20 ms, 320-sample frame size.
                if (serviceConnector.connectorBusy.get() && null != accessToken) {
                    if ((accessToken != null) && (!serviceConnector.connector.isActive())) {
                        serviceConnector.connector.recognize(accessToken, "16000");
                    }
                }
                return true;
            } else {
                DebugLog.d();
                this.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (VoiceStreamClient.this.listener != null) {
                            VoiceStreamClient.this.listener.onError(570);
                        }

                    }
                });
            }
        } else {

            return false;
        }
        return false;
    }

    @Override
    public final void onRecognizeResult(final CallbackListener.CloseFrame frame, final int code, final String reason) {

        // clean and remote are Boolean objects, so a null field throws NullPointerException when
        // unboxed here and in the check below.
        if (this.recorder != null && frame != null && frame.clean) {
            this.recorder.stop();
        }

        // Without a frame, the mapped code decides. Code 1000 maps to 0, so the client only goes
        // idle. Code 4401 maps to 401, which stops recording, reaches the listener and closes the
        // session.
        if (frame == null && !idle) {
            idle = true;
            StringBuilder builder = new StringBuilder("CLOSE FRAME WITH ErrorCode :");
            builder.append(VoiceStreamClient.ErrorCodeMapper.mapErrorCode(code));

            if (VoiceStreamClient.ErrorCodeMapper.mapErrorCode(code) != 0) {
                this.recorder.stop();
                if (this.listener != null) {
                    this.listener.onError(VoiceStreamClient.ErrorCodeMapper.mapErrorCode(code));
                }
                closeSession();
            }
        } else if (!closed && frame != null && !idle) {
            DebugLog.a();
            this.post(new Runnable() {
                @Override
                public final void run() {
                    // Any errorDetail is reported as 0; otherwise the mapped close code is
                    // reported.
                    if (frame.errorDetail != null && VoiceStreamClient.this.listener != null) {
                        VoiceStreamClient.this.listener.onError(0);
                    } else {
                        if (VoiceStreamClient.this.listener != null) {
                            VoiceStreamClient.this.listener.onError(VoiceStreamClient.ErrorCodeMapper.mapErrorCode(code));
                        }
                    }
                }

            });
            // Only a clean close that the remote side did not start closes the session here.
            if (frame.clean && !frame.remote) {
                closeSession();
            }
        } else if (idle) {
            closeSession();
        }
        DebugLog.a();
    }

    @Override
    public final void onDataFrame(final CallbackListener.DataFrame frame, final int errorCode, String message) {

        this.post(new Runnable() {
            @Override
            public final void run() {
                if (frame != null) {

                    // The first four bytes of the payload are a header.
                    byte[] copied = new byte[0];
                    byte[] payload = frame.payload;
                    // A payload of four bytes or fewer leaves copied empty and so ends the
                    // session; a 10-byte payload yields 6 bytes of data.
                    if (payload.length > 4) {
                        copied = Arrays.copyOfRange(payload, 4, payload.length);
                    }

                    if (copied.length > 0) {
                        if (!VoiceStreamClient.this.hasSentData) {
                            if (VoiceStreamClient.this.listener != null) {
                                VoiceStreamClient.this.listener.onData(6, copied);
                            }
                            VoiceStreamClient.this.hasSentData = true;
                        } else {
                            if (VoiceStreamClient.this.listener != null) {
                                VoiceStreamClient.this.listener.onData(7, copied);
                            }
                        }
                    } else {
                        // An empty payload ends the session.
                        if (VoiceStreamClient.this.listener != null) {
                            VoiceStreamClient.this.listener.onData(8, copied);
                        }
                        VoiceStreamClient.this.closeSession();
                        VoiceStreamClient.this.hasSentData = false;
                    }
                } else {
                    // With no frame, codes that map to 0 (10 and 1000) are ignored; any other code
                    // is passed as the data state with null bytes and closes the session.
                    if (VoiceStreamClient.ErrorCodeMapper.mapErrorCode(errorCode) != 0) {
                        if (VoiceStreamClient.this.listener != null) {
                            VoiceStreamClient.this.listener.onData(VoiceStreamClient.ErrorCodeMapper.mapErrorCode(errorCode), null);
                        }
                        VoiceStreamClient.this.closeSession();
                    }
                }
            }
        });
    }

    @Override
    public final void onComplete() {
        DebugLog.a();
        this.post(new Runnable() {
            @Override
            public final void run() {
                if (VoiceStreamClient.this.callback != null) {
                }
            }

        });
    }

    /**
     * Stops the connector and clears started, but leaves the recorder and connectorBusy as they
     * are.
     */
    private void closeSession() {

        DebugLog.a();
        idle = true;
        if (nativeMode) {

            SpeechServiceConnector serviceConnector = this.serviceConnector;

            DebugLog.c();
            serviceConnector.connector.stop();
        }
        VoiceStreamClient.this.post(new Runnable() {
            @Override
            public final void run() {
                if (VoiceStreamClient.this.callback != null) {
                }

            }
        });
        started.set(false);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        DebugLog.d();
        if (this.vad != null) {
            try {
                Encoder encoder = this.vad.session.encoder;
                // Each native handle is freed only when nonzero and then zeroed, so a repeated
                // call frees nothing twice; errors from the codec are swallowed.
                if (encoder.encoderHandle != 0L) {
                    encoder.codec.destroyEncoder(encoder.encoderHandle);
                    encoder.encoderHandle = 0L;
                }

                if (encoder.decoderHandle != 0L) {
                    encoder.codec.destroyDecoder(encoder.decoderHandle);
                    encoder.decoderHandle = 0L;
                    return;
                }
            } catch (Throwable ignored) {
                return;
            }
        }

    }

    /**
     * Maps connector status codes to listener codes, where 0 means no error to report: for example
     * -3 becomes 530, 4429 becomes 429, and an unlisted code such as 1006 becomes 1.
     */
    public final static class ErrorCodeMapper {
        static int mapErrorCode(final int errorCode) {
            switch (errorCode) {
                case -4:
                    return 2;
                case -3:
                    return 530;
                case -2:
                    return 3;
                case -1:
                    return 4;
                case 0:
                    return 500;
                case 10:
                    return 0;
                case 4400:
                    return 400;
                case 4401:
                    return 401;
                case 4403:
                    return 403;
                case 4408:
                    return 408;
                case 4429:
                    return 429;
                case 4500:
                    return 500;
                case 4503:
                    return 503;
                case 1000:
                    return 0;
                default:
                    return 1;
            }
        }
    }
}
