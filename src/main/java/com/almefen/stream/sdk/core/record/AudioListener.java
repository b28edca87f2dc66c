package com.almefen.stream.sdk.core.record;

/**
 * Hears AudioRecorder: each 20 ms frame of samples, its errors and the end of recording.
 */
public interface AudioListener {
    void onError(int errorCode);

    void onAudioData(short[] audio);

    void onRecordStop();
}
