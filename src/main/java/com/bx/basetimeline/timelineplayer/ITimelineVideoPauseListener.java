/*
 * Callback the detector calls just before it pauses its current video target.
 */
package com.bx.basetimeline.timelineplayer;

public interface ITimelineVideoPauseListener {
    public void onVideoPause();
}
