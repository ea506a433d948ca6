package com.bx.basetimeline.timelineplayer.state;

/**
 * The state a page's list player last reported through {@code PageListPlay.dispatchState}: the
 * values are single bits, {@link #PLAYING}, {@link #PAUSED}, {@link #STOPPED} and
 * {@link #RELEASED}.
 */
public class PageListPlayerState {
    public static final int PLAYING = 2;
    public static final int PAUSED = 4;
    public static final int STOPPED = 8;
    public static final int RELEASED = 16;

    private int state;

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    public boolean isPaused() {
        return state == PAUSED;
    }

    public boolean isStopped() {
        return state == STOPPED;
    }

    public boolean isReleased() {
        return state == RELEASED;
    }
}
