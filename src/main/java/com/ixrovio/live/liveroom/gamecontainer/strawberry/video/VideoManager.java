/*
 * Keeps one lazily created, process-wide entry point that passes room login, render view and
 * logout calls to an IVideoManager delegate. Each time login's body runs, it builds a fresh
 * ZegoApiVideoManager, so setRenderView and logout reach only the newest delegate. Both do nothing
 * before the first login and after a logout. Every method first asks PatchDispatcher; when it
 * reports isSupported, the dispatched result is used and the body is skipped.
 */
package com.ixrovio.live.liveroom.gamecontainer.strawberry.video;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * 视频流接入层
 */
public class VideoManager {

    /**
     * Current delegate. It is null until login and again after logout, which is why the other
     * methods check it.
     */
    private IVideoManager videoManager;
    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a reference to a half-built object.
     */
    private volatile static VideoManager instance;

    private VideoManager() {
    }

    public static VideoManager getInstance() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], null, true, 2570, 0);
        if (dispatch.isSupported) {
            return (VideoManager) dispatch.result;
        }
        AppMethodBeat.i(5276);
        // First unlocked check avoids taking the lock once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (VideoManager.class) {
                if (instance == null) {
                    instance = new VideoManager();
                }
            }
        }
        AppMethodBeat.o(5276);
        return instance;
    }

    /**
     * 登录房间并播放视频流
     *
     * @param roomId   房间ID
     * @param callback 回调
     */
    public void login(String roomId, VideoCallBack callback) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{roomId, callback}, this, false, 2570, 1);
        if (!dispatch.isSupported) {
            AppMethodBeat.i(5277);
            // A new delegate starts with no render view, so setRenderView only has an effect if it
            // is called after this login.
            this.videoManager = new ZegoApiVideoManager();
            this.videoManager.login(roomId, callback);
            AppMethodBeat.o(5277);
        }
    }


    /**
     * 设置渲染视图
     *
     * @param view 渲染视图
     */
    public void setRenderView(Object view) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{view}, this, false, 2570, 2);
        if (!dispatch.isSupported) {
            AppMethodBeat.i(5279);
            if (this.videoManager != null) {
                this.videoManager.setRenderView(view);
            }
            AppMethodBeat.o(5279);
        }
    }

    /**
     * 注销房间
     */
    public void logout() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 2570, 3);
        if (!dispatch.isSupported) {
            AppMethodBeat.i(5280);
            if (this.videoManager != null) {
                this.videoManager.logout();
                // Dropping the delegate turns later setRenderView and logout calls into no-ops
                // until the next login.
                this.videoManager = null;
            }
            AppMethodBeat.o(5280);
        }
    }
}
