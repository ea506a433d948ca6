package com.ixrovio.live.liveroom.gamecontainer.strawberry.video;

/**
 * A video SDK's access layer, as {@link VideoManager} drives it.
 */
public interface IVideoManager {

    void login(String roomId, VideoCallBack callback);

    void setRenderView(Object view);

    void logout();
}
