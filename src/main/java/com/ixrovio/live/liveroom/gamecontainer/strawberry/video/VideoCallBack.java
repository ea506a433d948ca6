package com.ixrovio.live.liveroom.gamecontainer.strawberry.video;

/**
 * What the video stream layer reports to the game: the stream plays, the link stops (logout), or an
 * SDK error code.
 */
public interface VideoCallBack {

    void onRTPStart();

    void onRTPStop();

    void onRTPError(int error);
}
