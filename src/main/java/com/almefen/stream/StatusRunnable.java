package com.almefen.stream;

/**
 * Carries one 0..100 level computed in onAudioData, for delivery on the Handler thread.
 */
final class StatusRunnable implements Runnable {
    final VoiceStreamClient client;
    final int level;

    StatusRunnable(VoiceStreamClient client, int level) {
        this.client = client;
        this.level = level;
    }

    @Override
    public final void run() {
        if (this.client.callback != null) {
        }
    }
}
