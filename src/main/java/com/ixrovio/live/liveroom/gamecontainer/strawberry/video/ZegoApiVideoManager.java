/*
 * Drives a ZegoLiveRoom to join one room and play every remote stream in it into a single stored
 * render view, reporting start, stop and errors to a VideoCallBack. login initializes the SDK and
 * then calls loginRoom. The asynchronous result either seeds streamInfoMap, registers the player
 * and room callbacks and plays all streams, or reports the error code. After that, room stream
 * updates add or remove map entries and start or stop their playback. Once the map empties, logout
 * stops playback, fires onRTPStop, detaches the SDK callbacks and uninitializes the SDK. The
 * render view is read when each stream starts, so it has to be set before streams arrive.
 */
package com.ixrovio.live.liveroom.gamecontainer.strawberry.video;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.user.LiveUserManager;
import com.ixrovio.baselive.user.model.LiveUserInfo;
import com.velvatra.android.security.securityservice.SecurityService;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.log.LogUtil;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 即构SDK接入层
 */
public class ZegoApiVideoManager implements IVideoManager {

    /**
     * Created once per instance and reused across login cycles: logout calls unInitSDK on it, and
     * login calls initSdk again before joining.
     */
    private ZegoLiveRoom liveRoom;
    /**
     * Passed to startPlayingStream at the moment each stream starts. Replacing it later does not
     * move streams that are already playing. logout resets it to null.
     */
    private Object renderView;
    /**
     * Set before the asynchronous login result arrives, so logout still runs the full teardown
     * after a failed login.
     */
    private boolean loggedIn;
    /**
     * Receives onRTPStart, onRTPStop and onRTPError. Every use checks it for null.
     */
    private VideoCallBack callback;
    /**
     * Keyed by streamID, so a repeated ID replaces the older entry instead of adding a second one.
     */
    private Map<String, ZegoStreamInfo> streamInfoMap;

    public ZegoApiVideoManager() {
        AppMethodBeat.i(5354);
        this.streamInfoMap = new ConcurrentHashMap();
        this.liveRoom = new ZegoLiveRoom();
        AppMethodBeat.o(5354);
    }

    /**
     * Order matters here: initSdk sets the user and app credentials before loginRoom. A room that
     * is still joined is left first, but its streams are not stopped and its callbacks stay
     * registered.
     */
    @Override
    public void login(String roomId, VideoCallBack callback) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{roomId, callback}, this, false, 2573, 0);
        if (!dispatch.isSupported) {
            AppMethodBeat.i(5356);
            initSdk();
            if (this.loggedIn) {
                this.liveRoom.logoutRoom();
            }
            LogUtil.info("[LiveRoom][ZegoApiManager] loginRoom(roomId:" + roomId + ")");
            this.loggedIn = true;
            this.callback = callback;
            this.liveRoom.setRoomConfig(true, true);
            // The lambda carries the SDK's asynchronous answer to onLoginResult; until then no
            // streams are known.
            this.liveRoom.loginRoom(roomId, "", 2, (stateCode, streamInfos) -> {
                ZegoApiVideoManager.this.onLoginResult(stateCode, streamInfos);
            });
            AppMethodBeat.o(5356);
        }
    }

    private void onLoginResult(int stateCode, ZegoStreamInfo[] zegoStreamInfos) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{Integer.valueOf(stateCode), zegoStreamInfos}, this, false, 2573, 16);
        if (!dispatch.isSupported) {
            AppMethodBeat.i(5375);
            LogUtil.info("[LiveRoom][ZegoApiManager] loginRoom stateCode : " + stateCode);
            // A null stream array is logged as size 0; resetStreams also accepts null.
            LogUtil.info("[LiveRoom][ZegoApiManager] loginRoom zegoStreamInfos size : " + (zegoStreamInfos != null ? zegoStreamInfos.length : 0));
            // Only 0 counts as success. Any other code goes to callback.onRTPError, and no stream or
            // room callbacks are registered.
            if (stateCode == 0) {
                resetStreams(zegoStreamInfos);
            } else {
                notifyError(stateCode);
            }
            AppMethodBeat.o(5375);
        }
    }

    /**
     * 设置渲染视图
     *
     * @param view 渲染视图
     */
    @Override
    public void setRenderView(Object view) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{view}, this, false, 2573, 1);
        if (!dispatch.isSupported) {
            AppMethodBeat.i(5358);
            // view must be non-null, because getClass on null throws NullPointerException before
            // the field is assigned.
            LogUtil.info("[LiveRoom][ZegoApiManager] setRenderView(view:" + view.getClass().getSimpleName() + ")");
            // Only stored here; it takes effect on the next playStream call.
            this.renderView = view;
            AppMethodBeat.o(5358);
        }
    }

    /**
     * 注销房间
     */
    @Override
    public void logout() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 2573, 2);
        if (!dispatch.isSupported) {
            AppMethodBeat.i(5360);
            // Returns early when not logged in. This makes repeated calls, including the nested
            // call from removeStreams, skip a second onRTPStop and a second SDK teardown.
            if (!this.loggedIn) {
                AppMethodBeat.o(5360);
                return;
            }
            LogUtil.info("[LiveRoom][ZegoApiManager] logoutRoom()");
            // Clearing the flag first means any re-entrant logout during teardown returns at the
            // check above.
            this.loggedIn = false;
            // Stops each mapped stream but keeps the map entries; resetStreams clears them at the
            // next successful login.
            stopAllStreams();
            this.renderView = null;
            if (this.callback != null) {
                this.callback.onRTPStop();
            }
            // The callbacks are detached before leaving the room and uninitializing, so later SDK
            // events can no longer reach addStreams, removeStreams or onRTPError.
            this.liveRoom.setZegoLivePublisherCallback(null);
            this.liveRoom.setZegoLivePlayerCallback(null);
            this.liveRoom.setZegoRoomCallback(null);
            this.liveRoom.logoutRoom();
            // After this the SDK must be initialized again, which the next login does through
            // initSdk.
            this.liveRoom.unInitSDK();
            AppMethodBeat.o(5360);
        }
    }

    /**
     * 初始化即构Sdk
     */
    private void initSdk() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 2573, 3);
        if (!dispatch.isSupported) {
            AppMethodBeat.i(5362);
            // Assumes LiveUserManager returns user info. Its uid and name are handed to the SDK
            // before initSDK runs.
            LiveUserInfo userInfo = LiveUserManager.getInstance().getUserInfo();
            ZegoLiveRoom.setUser(userInfo.getUid(), userInfo.getUsername());
            ZegoLiveRoom.setBusinessType(0);
            // The test environment is used only when the app is a debug build and the debug
            // service also selects the test environment; otherwise it is false.
            ZegoLiveRoom.setTestEnv(EnvironmentService.getInstance().isDebug() && DebugService.getInstance().isTestEnv());
            // A failed init is only logged. login still goes on to loginRoom, and the audio
            // settings below are skipped.
            if (!this.liveRoom.initSDK(SecurityService.getInstance().getAppId(), SecurityService.getInstance().getAppSign(), EnvironmentService.getInstance().getContext())) {
                LogUtil.e("[LiveRoom][ZegoApiManager] initSDK failed");
            } else {
                LogUtil.info("[LiveRoom][ZegoApiManager] initSDK success uid : " + userInfo.getUid());
                this.liveRoom.setAVConfig(new ZegoAvConfig(3));
                this.liveRoom.enableAEC(true);
                this.liveRoom.enableAGC(true);
                this.liveRoom.enableNoiseSuppress(true);
                // The camera is turned off and the microphone on, together with echo cancellation,
                // gain control and noise suppression set just above.
                this.liveRoom.enableCamera(false);
                this.liveRoom.enableMic(true);
            }
            AppMethodBeat.o(5362);
        }
    }

    private void resetStreams(ZegoStreamInfo[] zegoStreamInfoArr) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{zegoStreamInfoArr}, this, false, 2573, 4);
        if (!dispatch.isSupported) {
            AppMethodBeat.i(5363);
            // The map is replaced by the login snapshot rather than merged, which also drops
            // entries that an earlier logout left behind.
            this.streamInfoMap.clear();
            if (zegoStreamInfoArr != null) {
                for (ZegoStreamInfo zegoStreamInfo : zegoStreamInfoArr) {
                    this.streamInfoMap.put(zegoStreamInfo.streamID, zegoStreamInfo);
                }
            }
            // Callbacks are registered before playback starts, so play-state errors and stream
            // changes after login are caught. With a null or empty array the callbacks are still
            // set, but playAllStreams returns without firing onRTPStart.
            registerPlayerCallback();
            registerRoomCallback();
            playAllStreams();
            AppMethodBeat.o(5363);
        }
    }

    private void notifyError(int stateCode) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{Integer.valueOf(stateCode)}, this, false, 2573, 5);
        if (!dispatch.isSupported) {
            AppMethodBeat.i(5364);
            if (this.callback != null) {
                this.callback.onRTPError(stateCode);
            }
            AppMethodBeat.o(5364);
        }
    }

    private void registerPlayerCallback() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 2573, 6);
        if (!dispatch.isSupported) {
            AppMethodBeat.i(5365);
            // Each call replaces whatever player callback the room held. Only onPlayStateUpdate
            // acts; the other player events are ignored.
            this.liveRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {
                @Override
                public void onPlayStateUpdate(int stateCode, String streamID) {
                    // Inside the anonymous class, this refers to the listener itself, not to the
                    // outer manager.
                    PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{Integer.valueOf(stateCode), streamID}, this, false, 2571, 0);
                    if (!dispatch.isSupported) {
                        AppMethodBeat.i(5283);
                        // Only codes 6 and 7 reach callback.onRTPError. Every other code is logged as
                        // success.
                        if (stateCode == 6 || stateCode == 7) {
                            LogUtil.e("[LiveRoom][ZegoApiManager] onPlayStateUpdate failed : (stateCode:" + stateCode + ", streamId:" + streamID + ")");
                            if (ZegoApiVideoManager.this.callback != null) {
                                ZegoApiVideoManager.this.callback.onRTPError(stateCode);
                            }
                        } else {
                            LogUtil.info("[LiveRoom][ZegoApiManager] onPlayStateUpdate success streamID : " + streamID);
                        }
                        AppMethodBeat.o(5283);
                    }
                }

                @Override
                public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality playStreamQuality) {
                }

                @Override
                public void onVideoSizeChangedTo(String streamID, int videoWidth, int videoHeight) {
                }

                @Override
                public void onInviteJoinLiveRequest(int operationID, String roomID, String fromUserID, String fromUserName) {
                }

                @Override
                public void onRecvEndJoinLiveCommand(String roomID, String fromUserID, String fromUserName) {
                }
            });
            AppMethodBeat.o(5365);
        }
    }

    private void registerRoomCallback() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 2573, 7);
        if (!dispatch.isSupported) {
            AppMethodBeat.i(5366);
            this.liveRoom.setZegoRoomCallback(new IZegoRoomCallback() {
                @Override
                public void onKickOut(int reason, String roomID, String customReason) {
                }

                @Override
                public void onDisconnect(int errorCode, String roomID) {
                }

                @Override
                public void onReconnect(int errorCode, String roomID) {
                }

                @Override
                public void onTempBroken(int errorCode, String roomID) {
                }

                @Override
                public void onStreamUpdated(int type, ZegoStreamInfo[] listStream, String roomID) {
                    PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{Integer.valueOf(type), listStream, roomID}, this, false, 2572, 0);
                    if (!dispatch.isSupported) {
                        AppMethodBeat.i(5288);
                        // Null or empty lists are ignored. Otherwise type 2001 is handled as added
                        // streams and 2002 as deleted streams, and any other type falls through
                        // unhandled.
                        if (!(listStream == null || listStream.length <= 0)) {
                            if (type == 2001) {
                                LogUtil.info("[LiveRoom][ZegoApiManager] onStreamUpdated added : " + listStream[0].streamID + ",  listStream size : " + listStream.length);
                                ZegoApiVideoManager.this.addStreams(listStream);
                            } else if (type == 2002) {
                                LogUtil.info("[LiveRoom][ZegoApiManager] onStreamUpdated deleted : " + listStream[0].streamID + ",  listStream size : " + listStream.length);
                                ZegoApiVideoManager.this.removeStreams(listStream);
                            }
                        }
                        AppMethodBeat.o(5288);
                    }
                }

                @Override
                public void onStreamExtraInfoUpdated(ZegoStreamInfo[] listStream, String roomID) {
                }

                @Override
                public void onRecvCustomCommand(String userID, String userName, String roomID, String content) {
                }

                @Override
                public void onNetworkQuality(String userID, int txQuality, int rxQuality) {
                }

                @Override
                public void onCustomTokenWillExpired(String token, int remainTimeInSecond) {
                }

                @Override
                public void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String roomID) {
                }
            });
            AppMethodBeat.o(5366);
        }
    }

    /**
     * 即构SDK回调通知添加视频流
     *
     * @param streamInfoList 即构SDK回调视频流
     */
    private void addStreams(ZegoStreamInfo[] streamInfoList) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{streamInfoList}, this, false, 2573, 8);
        if (!dispatch.isSupported) {
            AppMethodBeat.i(5367);
            // Adds or overwrites the map entries, then plays only this batch. onRTPStart fires
            // again for every batch that is added.
            for (ZegoStreamInfo streamInfo : streamInfoList) {
                this.streamInfoMap.put(streamInfo.streamID, streamInfo);
            }
            playStreams(streamInfoList);
            AppMethodBeat.o(5367);
        }
    }

    /**
     * 即构SDK回调通知删除视频流
     *
     * @param streamInfoList 即构SDK回调视频流
     */
    private void removeStreams(ZegoStreamInfo[] streamInfoList) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{streamInfoList}, this, false, 2573, 9);
        if (!dispatch.isSupported) {
            AppMethodBeat.i(5368);
            // IDs missing from the map are passed over by remove but are still handed to
            // stopStreams.
            for (ZegoStreamInfo streamInfo : streamInfoList) {
                this.streamInfoMap.remove(streamInfo.streamID);
            }
            stopStreams(streamInfoList);
            // Removing the last stream ends the whole session: SDK uninit plus onRTPStop.
            if (this.streamInfoMap.isEmpty()) {
                logout();
            }
            AppMethodBeat.o(5368);
        }
    }

    /**
     * 开始播放所有视频流
     */
    private void playAllStreams() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 2573, 10);
        if (!dispatch.isSupported) {
            AppMethodBeat.i(5369);
            // An empty map returns early without calling onRTPStart.
            if (this.streamInfoMap == null || this.streamInfoMap.isEmpty()) {
                AppMethodBeat.o(5369);
                return;
            }
            // Takes a snapshot array sized from the map. For example, three streams produce an
            // array of three, one onRTPStart and three playStream calls.
            ZegoStreamInfo[] streamInfoList = new ZegoStreamInfo[this.streamInfoMap.size()];
            this.streamInfoMap.values().toArray(streamInfoList);
            playStreams(streamInfoList);
            AppMethodBeat.o(5369);
        }
    }

    /**
     * 停止所有视频流播放
     */
    private void stopAllStreams() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 2573, 11);
        if (!dispatch.isSupported) {
            AppMethodBeat.i(5370);
            if (this.streamInfoMap == null || this.streamInfoMap.isEmpty()) {
                AppMethodBeat.o(5370);
                return;
            }
            ZegoStreamInfo[] streamInfoList = new ZegoStreamInfo[this.streamInfoMap.size()];
            this.streamInfoMap.values().toArray(streamInfoList);
            stopStreams(streamInfoList);
            AppMethodBeat.o(5370);
        }
    }

    /**
     * 播放视频流
     *
     * @param streamInfoList 即构SDK回调视频流
     */
    private void playStreams(ZegoStreamInfo[] streamInfoList) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{streamInfoList}, this, false, 2573, 12);
        if (!dispatch.isSupported) {
            AppMethodBeat.i(5371);
            // Fired once per batch, before any stream in it starts.
            if (this.callback != null) {
                this.callback.onRTPStart();
            }
            for (ZegoStreamInfo streamInfo : streamInfoList) {
                playStream(streamInfo.streamID);
            }
            AppMethodBeat.o(5371);
        }
    }

    /**
     * 停止播放视频流
     *
     * @param streamInfoList 即构SDK回调视频流
     */
    private void stopStreams(ZegoStreamInfo[] streamInfoList) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{streamInfoList}, this, false, 2573, 13);
        if (!dispatch.isSupported) {
            AppMethodBeat.i(5372);
            for (ZegoStreamInfo streamInfo : streamInfoList) {
                stopPlayStream(streamInfo.streamID);
            }
            AppMethodBeat.o(5372);
        }
    }

    private void playStream(String streamId) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{streamId}, this, false, 2573, 14);
        if (!dispatch.isSupported) {
            AppMethodBeat.i(5373);
            // Null or empty IDs are skipped, so a malformed entry does not reach the SDK.
            if (TextUtils.isEmpty(streamId)) {
                AppMethodBeat.o(5373);
                return;
            }
            // A null view is allowed here and is logged as an empty name; the stream is still
            // started with it.
            Object view = this.renderView;
            Object[] logArgs = new Object[2];
            logArgs[0] = streamId;
            logArgs[1] = view == null ? "" : view.getClass().getSimpleName();
            LogUtil.info(String.format("[LiveRoom][ZegoApiManager] startPlayStream(streamId:%s,view:%s)", logArgs));
            // Uses the view as it is now, so a later setRenderView does not affect this stream.
            // The view mode is applied to the stream right after it starts.
            this.liveRoom.startPlayingStream(streamId, this.renderView, null);
            this.liveRoom.setViewMode(1, streamId);
            AppMethodBeat.o(5373);
        }
    }

    private void stopPlayStream(String streamId) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{streamId}, this, false, 2573, 15);
        if (!dispatch.isSupported) {
            AppMethodBeat.i(5374);
            // Unlike playStream, there is no empty-ID check; every ID goes straight to
            // stopPlayingStream.
            LogUtil.info("[LiveRoom][ZegoApiManager] stopPlayStream(streamId:" + streamId + ")");
            this.liveRoom.stopPlayingStream(streamId);
            AppMethodBeat.o(5374);
        }
    }

}
