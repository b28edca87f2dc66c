package com.almefen.stream;

/**
 * Carries one 0..100 level computed in onAudioData, for delivery on the Handler thread.
 */
final class StatusRunnable implements Runnable {
    final VoiceStreamClient outer;
    final int level;

    StatusRunnable(VoiceStreamClient outer, int level) {
        this.outer = outer;
        this.level = level;
    }

    @Override
    public final void run() {
        if (this.outer.callback != null) {
        }
    }
}
