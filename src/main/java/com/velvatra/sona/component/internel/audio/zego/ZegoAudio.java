/*
 * Binds the audio component to the Zego live-room SDK. initEngine sets the user and static SDK
 * options, creates and initializes the room engine, and installs every SDK callback. It must run
 * before enterRoom, because the engine is created there. enterRoom either registers a single mixed
 * stream without logging in, or logs in and tracks the room's streams, and ZegoStream then carries
 * the push and pull calls. SDK callbacks drive a Handler-based retry loop for failed pushes and
 * pulls, turn events into component messages and SonaReport events, and run the sound-level feeds.
 * unAssembling stops the timers and the retry loop before it detaches the callbacks, logs out and
 * uninitializes.
 */
package com.velvatra.sona.component.internel.audio.zego;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velvatra.android.security.securityservice.SecurityService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.sona.api.ApiSubscriber;
import com.velvatra.sona.component.ComponentCallback;
import com.velvatra.sona.component.ComponentMessage;
import com.velvatra.sona.component.audio.AudioComponent;
import com.velvatra.sona.component.audio.AudioMixBuffer;
import com.velvatra.sona.component.audio.AudioStream;
import com.velvatra.sona.component.audio.IAudioKTV;
import com.velvatra.sona.component.audio.IAudioMusicPlayer;
import com.velvatra.sona.component.audio.IAudioPCMPlayer;
import com.velvatra.sona.component.audio.IAudioPlayer;
import com.velvatra.sona.component.internel.audio.AudioComponentWrapper;
import com.velvatra.sona.component.internel.audio.AudioSession;
import com.velvatra.sona.component.internel.audio.CatStrategy;
import com.velvatra.sona.component.internel.audio.SteamType;
import com.velvatra.sona.component.internel.audio.api.AudioApi;
import com.velvatra.sona.data.StreamModeEnum;
import com.velvatra.sona.data.StreamSupplierEnum;
import com.velvatra.sona.data.entity.AppInfo;
import com.velvatra.sona.data.entity.RoomInfo;
import com.velvatra.sona.data.entity.SonaRoomData;
import com.velvatra.sona.data.entity.UserData;
import com.velvatra.sona.plugin.config.AudioConfig;
import com.velvatra.sona.plugin.entity.PluginEntity;
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity;
import com.velvatra.sona.report.SonaReport;
import com.velvatra.sona.report.SonaReportEvent;
import com.velvatra.sona.util.SonaConfigManager;
import com.velvatra.sona.util.SonaLogger;
import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.audiodevice.ZegoAudioDevice;
import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo;
import com.zego.zegoavkit2.mixstream.ZegoSoundLevelInMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoavkit2.videorender.IZegoVideoRenderCallback;
import com.zego.zegoavkit2.videorender.VideoRenderType;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioFrame;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Shares one ZegoLiveRoom, one ZegoStream and the retry bookkeeping between public calls made on
 * the handler's thread and SDK callbacks.
 */
public class ZegoAudio extends AudioComponentWrapper {

    @Override
    protected String supplier() {
        return StreamSupplierEnum.ZEGO.getSupplierName();
    }
    /**
     * Created in initSdk, so it is null until initEngine has run; switchMic, switchHandsfree and
     * sound-level polling dereference it without a check.
     */
    private ZegoLiveRoom liveRoom;
    //当前房间的推拉流管理
    private ZegoStream stream;
    /**
     * Created and started in setupCallbacks, stopped in unAssembling.
     */
    private CatStrategy catStrategy;
    /**
     * Lazily built in getAudioKTV around whatever liveRoom holds at that first call.
     */
    private IAudioKTV audioKTV;
    private ZegoPCMPlayer pcmPlayer;
    private AMEZegoMusicPlayer musicPlayer;

    /**
     * Message codes for the two retry loops; distinct values let removeMessages cancel one loop
     * without touching the other.
     */
    private final int pullRetryWhat = 0;
    private final int pushRetryWhat = 1;
    /**
     * Push retries end on the fourth failure message, because the handler gives up once the
     * incremented count exceeds 3.
     */
    private final int maxPushRetryCount = 3;
    /**
     * A pull gives up when its entity count exceeds 3, unless the session is mixed and the
     * recorded code is one that isPullRetryErrorCode accepts.
     */
    private final int maxPullRetryCount = 3;
    /**
     * Reset to 0 on publish success, in stopPushStream, and when the limit is reached, so each new
     * failure streak starts from 0.
     */
    private int pushRetryCount = 0;
    /**
     * Set by pushStream before any asynchronous login and cleared by stopPushStream, so a stop
     * that arrives while the re-login is in flight keeps the login callback from publishing.
     */
    private boolean pushing = false;

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * constructs this object; that thread must have a Looper.
     */
    private Handler handler;

    /**
     * Passed to ZegoLiveRoom.setSDKContext in setSdkConfig.
     */
    private ZegoContextObserver contextObserver = new ZegoContextObserver();
    /**
     * FIFO of stream ids awaiting a re-pull. Each failure callback appends, so duplicates are
     * possible; success and stop calls remove every copy with removeAll.
     */
    private LinkedList<String> pullRetryQueue = new LinkedList<>();
    /**
     * Per-stream retry state keyed by stream id. code is set only when the entry is created, to
     * the first failure's stat or -1, and later failures do not update it.
     */
    private HashMap<String, PullStreamRetryEntity> pullRetryEntities = new HashMap<>();

    public ZegoAudio(AudioComponent component) {
        super(component);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Handles one queued id per tick. Example of a multi-stream failure: the
                    // callback creates an entry with count 0 and queues the id. The next tick
                    // raises count to 1 and re-pulls; further failures take it to 2, 3 and then 4,
                    // where 4 > 3 ends the retries. That gives three re-pulls.
                    case pullRetryWhat: {
                        // Breaking here skips the reschedule at the end, so the loop stops until a
                        // new failure callback starts it again.
                        if (pullRetryQueue == null || pullRetryQueue.isEmpty()) {
                            break;
                        }
                        String streamId = pullRetryQueue.poll();
                        if (TextUtils.isEmpty(streamId)) {
                            break;
                        }

                        if (stream != null) {
                            PullStreamRetryEntity entity = pullRetryEntities.get(streamId);
                            // An id that is queued without an entry starts at count 1 with code -1
                            // and is pulled immediately.
                            if (entity == null) {
                                pullRetryEntities.put(streamId, new PullStreamRetryEntity(streamId, 1, -1, stream.getSession() == AudioSession.MIX));
                                stream.pullStream(streamId);
                            } else {
                                entity.count++;
                                // Mixed sessions whose recorded code is a retry code never hit the
                                // limit and keep re-pulling every tick they are queued.
                                if ((!entity.mix || !isPullRetryErrorCode(entity.code)) && entity.count > maxPullRetryCount) {
                                    // All duplicate copies go, so later ticks do not re-pull a
                                    // stream that has been abandoned.
                                    pullRetryQueue.removeAll(Collections.singleton(streamId));
                                    pullRetryEntities.remove(streamId);
                                    stream.stopPullStream(streamId);

                                    // The session flag stored in the entry picks both the report
                                    // code and name and the ERROR_MSG value: 60009 for a mix
                                    // stream, 60005 for a multi stream.
                                    SonaReportEvent event = new SonaReportEvent.Builder()
                                            .setCode(entity.mix ? -11027 : -11006)
                                            .setSdkCode(entity.code)
                                            .setContent("拉流回调失败 streamId " + streamId)
                                            .setEventName(entity.mix ? "PULL_MIX_STREAM_FAIL" : "PULL_MULTI_STREAM_FAIL")
                                            .setType(23)
                                            .build();
                                    SonaReport.INSTANCE.reportEvent(event);

                                    ZegoAudio.this.dispatchMessage(ComponentMessage.ERROR_MSG, entity.mix ? 60009 : 60005);
                                } else {
                                    stream.pullStream(streamId);
                                }
                            }
                        }
                        // Reached after each processed id, so the queue drains at one id every 500
                        // ms while it is non-empty.
                        sendEmptyMessageDelayed(pullRetryWhat, 500);
                    }
                    break;

                    // Each failed publish callback posts one of these messages, so pushRetryCount
                    // counts failures rather than attempts.
                    case pushRetryWhat: {
                        pushRetryCount++;
                        // On the fourth failure the counter resets, the failure is reported with
                        // the last id and SDK code, ERROR_MSG 60001 is dispatched, and no further
                        // push is tried.
                        if (pushRetryCount > maxPushRetryCount) {
                            pushRetryCount = 0;

                            String streamId = "";
                            int errorCode = -1;
                            // The Bundle is filled by onPublishStateUpdate; without it the report
                            // falls back to an empty id and code -1.
                            if (msg.getData() != null) {
                                streamId = msg.getData().getString("streamId");
                                errorCode = msg.getData().getInt("code");
                            }

                            SonaReportEvent event = new SonaReportEvent.Builder()
                                    .setCode(-11003)
                                    .setSdkCode(errorCode)
                                    .setContent("推流回调失败 streamId " + streamId)
                                    .setEventName("PUSH_FAIL")
                                    .setType(23)
                                    .build();
                            SonaReport.INSTANCE.reportEvent(event);

                            ZegoAudio.this.dispatchMessage(ComponentMessage.ERROR_MSG, 60001);
                            return;
                        }

                        // Re-publishes the id of the current LOCAL stream with no callback, so
                        // only the next publish-state callback reports the outcome.
                        if (stream != null && stream.getStream(SteamType.LOCAL) != null) {
                            AudioStream audioStream = (AudioStream) stream.getStream(SteamType.LOCAL);
                            if (audioStream != null) {
                                pushStream(audioStream.getStreamId(), null);
                            }
                        }
                    }
                    break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Stops polling, the retry loop and pending messages first, so no timer tick or handler
     * message reaches the room while it is being torn down. It then stops publishing and pulling,
     * releases the players, detaches the callbacks, logs out and uninitializes.
     */
    @Override
    public void unAssembling() {
        super.unAssembling();
        setPulling(false);
        setSoundLevelPolling(false);
        pullRetryEntities.clear();
        pullRetryQueue.clear();
        pullStartTimes.clear();
        // A null token removes every pending message of both retry loops.
        handler.removeCallbacksAndMessages(null);
        if (stream != null) {
            stream.stopPublish();
            stream.stopPullAllStreams();
        }
        // Releases every player created by getAudioPlayer or compareAndGet.
        if (players != null) {
            Iterator iterator = players.values().iterator();
            while (iterator.hasNext()) {
                ZegoPlayer player = (ZegoPlayer) iterator.next();
                player.release();
            }
        }
        if (pcmPlayer != null) {
            pcmPlayer.release();
        }
        if (musicPlayer != null) {
            musicPlayer.release();
        }

        // Detaches the side-info callback and resets its flags; mediaSideInfo exists only after
        // configAvOptions has run.
        if (mediaSideInfo != null) {
            mediaSideInfo.setZegoMediaSideCallback(null);
            mediaSideInfo.setMediaSideFlags(false, false, 0, 1, 0);
        }
        if (catStrategy != null) {
            catStrategy.stop();
        }
        if (liveRoom != null) {
            // The SDK callbacks are cleared before logoutRoom, so events raised during logout do
            // not reach this object.
            liveRoom.setAudioPrepCallback(null, null);
            stopSoundLevelMonitor();
            liveRoom.enableAECWhenHeadsetDetected(false);
            liveRoom.setZegoLivePublisherCallback(null);
            liveRoom.setZegoLivePlayerCallback(null);
            liveRoom.setZegoRoomCallback(null);
            liveRoom.setZegoLiveEventCallback(null);

            SonaRoomData roomData = acquire(SonaRoomData.class);
            // When switchSpeaker is "1", the built-in speaker is turned off on leaving, the same
            // condition setSdkConfig and login use.
            if (roomData != null && roomData.streamConfig != null && "1".equals(roomData.streamConfig.getSwitchSpeaker())) {
                liveRoom.setBuiltInSpeakerOn(false);
            }

            liveRoom.enableAECWhenHeadsetDetected(false);
            ZegoExternalVideoCapture.setVideoCaptureFactory(null, 0);
            ZegoExternalVideoRender.setVideoRenderCallback(null);
            // Logout has to come before unInitSDK; both results are reported as positive codes on
            // success and negative codes on failure.
            boolean logoutRoom = liveRoom.logoutRoom();
            boolean unInitSDK = liveRoom.unInitSDK();

            SonaReportEvent leaveEvent = new SonaReportEvent.Builder()
                    .setCode(logoutRoom ? 11011 : -11011)
                    .setContent("退出房间")
                    .setEventName(logoutRoom ? "" : "LEAVE_FAIL")
                    .setType(logoutRoom ? 3 : 23)
                    .build();
            SonaReport.INSTANCE.reportEvent(leaveEvent);

            SonaReportEvent uninitEvent = new SonaReportEvent.Builder()
                    .setCode(unInitSDK ? 11002 : -11002)
                    .setContent("反初始化SDK")
                    .setType(unInitSDK ? 3 : 7)
                    .build();
            SonaReport.INSTANCE.reportEvent(uninitEvent);
        }
    }

    /**
     * The start time is captured in the lambda so onLoginRoomResult can report how long the login
     * took.
     */
    private void loginRoom(String streamName, ComponentCallback callback) {
        SonaReportEvent event = new SonaReportEvent.Builder()
                .setContent("开始登录房间roomId = " + streamName)
                .setType(3)
                .build();
        SonaReport.INSTANCE.reportEvent(event);
        long beginTime = System.currentTimeMillis();

        // The SDK answers asynchronously through the lambda; every login path in this class, from
        // enterRoom, pushStream or switchListen, ends in onLoginRoomResult.
        liveRoom.loginRoom(streamName, 1, (stat, streams) -> onLoginRoomResult(beginTime, callback, stat, streams));
    }

    /**
     * stat 0 is success; any other value reports LOGIN_FAIL with the SDK code and fails the
     * callback with 60007.
     */
    private void onLoginRoomResult(long beginTime, ComponentCallback callback, int stat, ZegoStreamInfo[] streams) {
        if (stat == 0) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - beginTime;
            // Guards against a clock that did not advance: with a begin of 1000 ms and an end of
            // 1350 ms, a duration of 350 is reported with both endpoints as extras.
            if (duration > 0) {
                HashMap<String, String> params = new HashMap<>();
                params.put("beginTime", "" + beginTime);
                params.put("endTime", "" + endTime);
                params.put("duration", "" + duration);
                SonaReportEvent pullEvent = new SonaReportEvent.Builder()
                        .setContent("login zego room cost time " + duration)
                        .setEventName("AUDIO_LOGIN_DURATION")
                        .setExtras(params)
                        .setType(19)
                        .build();
                SonaReport.INSTANCE.reportEvent(pullEvent);
            }

            SonaRoomData roomData = acquire(SonaRoomData.class);
            if (roomData != null && roomData.streamConfig != null && "1".equals(roomData.streamConfig.getSwitchSpeaker())) {
                liveRoom.setBuiltInSpeakerOn(false);
            }

            // The streams already in the room become the REMOTE list, with ids that are empty
            // dropped.
            List<AudioStream> multiStreams = toAudioStreams(streams);
            SonaLogger.logError("login multiStreams size = " + multiStreams.size());
            // With no ZegoStream the method returns before the callback and the success report.
            if (stream == null) {
                return;
            }
            stream.setStream(SteamType.REMOTE, multiStreams);

            // Re-applies the last mic state requested through switchMic, so a choice made before
            // or between logins carries over.
            liveRoom.enableMic(micEnabled);

            if (callback != null) {
                callback.onSuccess();
            }
            SonaReportEvent successEvent = new SonaReportEvent.Builder()
                    .setCode(11010)
                    .setContent("登录房间成功, 房间内有 " + multiStreams.size() + " 条流")
                    .setType(3)
                    .build();
            SonaReport.INSTANCE.reportEvent(successEvent);
        } else {
            SonaReportEvent event = new SonaReportEvent.Builder()
                    .setCode(-11010)
                    .setSdkCode(stat)
                    .setContent("登录房间失败")
                    .setEventName("LOGIN_FAIL")
                    .setType(23)
                    .build();
            SonaReport.INSTANCE.reportEvent(event);
            if (callback != null) {
                callback.onFailure(60007, "登录房间失败");
            }
        }
    }

    /**
     * Needs the SonaRoomData room id, or "" if it is absent, and a non-null streamConfig. The
     * mixed pull mode uses no room login at all.
     */
    @Override
    protected void enterRoom(String roomHash, RoomInfo.StreamConfig streamConfig, ComponentCallback callback) {
        stream = new ZegoStream(liveRoom, acquire(SonaRoomData.class) == null ? "" : acquire(SonaRoomData.class).roomId);
        stream.setAudioComponent(this);
        // Mixed mode with a stream id: the session becomes MIX, the id is stored as the MIX
        // stream, and success is reported at once. With an empty id nothing further happens here.
        if (StreamModeEnum.MIXED.getModeName().equals(streamConfig.getPullMode())) {
            String mixStreamId = streamConfig.getStreamId();
            if (!TextUtils.isEmpty(mixStreamId)) {
                stream.setAudioSession(AudioSession.MIX);
                AudioStream audioStream = new AudioStream(mixStreamId, "", "");
                stream.setStream(SteamType.MIX, audioStream);
                configureSoundLevel(AudioSession.MIX);
                if (callback != null) {
                    callback.onSuccess();
                }

                SonaReportEvent event = new SonaReportEvent.Builder()
                        .setContent("混流streamId:" + mixStreamId)
                        .setType(3)
                        .build();
                SonaReport.INSTANCE.reportEvent(event);
            }
        } else {
            // Any other pull mode runs as a MULTI session and logs in with roomHash; the callback
            // fires from onLoginRoomResult.
            configureSoundLevel(AudioSession.MULTI);
            loginRoom(roomHash, callback);
        }
    }

    /**
     * In a MULTI session it publishes directly. From any other session it first stops all pulls,
     * switches to MULTI and logs in again, then resumes pulling and publishes in the login
     * callback.
     */
    @Override
    public void pushStream(final String streamId, final ComponentCallback pushCallback) {
        // Set before the login starts, so the login callback can tell whether stopPushStream ran
        // in the meantime.
        pushing = true;

        if (stream == null || AudioSession.MULTI == stream.getSession()) {
            if (stream != null) {
                pushLocalStream(streamId, pushCallback);
            }
            return;
        }

        //流是混流或者其他session 断开重连后 先登陆房间，再推流
        stream.stopPullAllStreams();
        stream.setAudioSession(AudioSession.MULTI);
        SonaRoomData roomData = acquire(SonaRoomData.class);
        // Requires SonaRoomData with a streamConfig whose streamRoomId map has an entry under the
        // ZEGO enum name.
        String streamName = roomData.streamConfig.getStreamRoomId().get(StreamSupplierEnum.ZEGO.name());
        loginRoom(streamName, new ComponentCallback() {
            @Override
            public void onSuccess() {
                // Pull start times are marked before pulling, so reportPullDuration can time the
                // re-pulled streams.
                if (isPulling()) {
                    markPullStartTimes();
                    stream.pullAllStreams();
                }
                if (pushing) {
                    pushLocalStream(streamId, pushCallback);
                }
                configureSoundLevel(AudioSession.MULTI);
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                if (pushCallback != null) {
                    pushCallback.onFailure(errorCode, errMsg);
                }
            }
        });
    }

    /**
     * callback must be non-null. Pending push retries and the retry count are cleared before
     * stopping, so a queued retry cannot publish again after the stop.
     */
    @Override
    public void stopPushStream(ComponentCallback callback) {
        pushing = false;

        handler.removeMessages(pushRetryWhat);
        pushRetryCount = 0;
        setSoundLevelPolling(false);
        if (stream == null) {
            callback.onSuccess();
            return;
        }
        // LOCAL is cleared only when stopPublish reports true; on failure the stream stays
        // registered and 60003 is returned.
        boolean isStopPush = this.stream.stopPublish();
        if (isStopPush) {
            this.stream.setStream(SteamType.LOCAL, null);
            callback.onSuccess();
        } else {
            callback.onFailure(60003, "停止推流失败");
        }
    }

    /**
     * A stream that findStream already returns counts as pulled, and success comes back without a
     * new pull. Otherwise the start time is recorded for reportPullDuration and the callback
     * reflects only whether the pull call was accepted; the real outcome arrives in
     * onPlayStateUpdate.
     */
    @Override
    public void pullStream(String streamId, ComponentCallback callback) {
        if (stream != null) {
            AudioStream streams = stream.findStream(streamId);
            if (streams != null) {
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }
            boolean pullStream = this.stream.pullStream(streamId);
            pullStartTimes.put(streamId, System.currentTimeMillis());
            if (callback != null) {
                if (pullStream) {
                    callback.onSuccess();
                    return;
                }
                callback.onFailure(60005, "拉流失败");
            }
        }
    }

    /**
     * Retry bookkeeping is removed first, so a pending handler tick cannot re-pull the stream
     * after it has been stopped. Ids that findStream does not know count as already stopped.
     */
    @Override
    public void stopPullStream(String streamId, ComponentCallback callback) {
        if (stream != null) {
            pullRetryQueue.removeAll(Collections.singleton(streamId));
            pullRetryEntities.remove(streamId);

            AudioStream streams = stream.findStream(streamId);
            if (streams == null) {
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }
            boolean stopPullStream = this.stream.stopPullStream(streamId);
            if (callback != null) {
                if (stopPullStream) {
                    callback.onSuccess();
                    return;
                }
                callback.onFailure(60006, "停止拉流失败");
            }
        }
    }

    /**
     * Setting the pulling flag makes later re-logins and stream-added events pull automatically.
     * callback must be non-null when a stream exists; with no stream, no callback is made.
     */
    @Override
    public void pullStream(ComponentCallback callback) {
        SonaLogger.logError("execute pull stream");

        setPulling(true);
        if (stream != null) {
            markPullStartTimes();
            if (this.stream.pullAllStreams()) {
                callback.onSuccess();
            } else {
                callback.onFailure(60005, "拉流失败");
            }
        }
    }

    /**
     * Clears the pulling flag and the whole pull-retry loop before stopping, so no queued retry
     * restarts a pull.
     */
    @Override
    public void stopPullStream(ComponentCallback callback) {
        setPulling(false);
        if (stream != null) {
            handler.removeMessages(pullRetryWhat);
            pullRetryQueue.clear();
            pullRetryEntities.clear();

            if (this.stream.stopPullAllStreams()) {
                callback.onSuccess();
            } else {
                callback.onFailure(60006, "停止拉流失败");
            }
        }
    }

    /**
     * micEnabled is stored even if the SDK call fails, and the next login re-applies it. callback
     * must be non-null, and liveRoom must exist.
     */
    @Override
    public void switchMic(boolean enable, ComponentCallback callback) {
        micEnabled = enable;
        boolean isMic = liveRoom.enableMic(enable);
        if (isMic) {
            callback.onSuccess();
            SonaReportEvent openSuccess = new SonaReportEvent.Builder()
                    .setCode(11012)
                    .setContent(enable ? "打开麦克风成功" : "关闭麦克风成功")
                    .setType(3)
                    .build();
            SonaReport.INSTANCE.reportEvent(openSuccess);
        } else {
            callback.onFailure(60002, enable ? "打开麦克风失败" : "关闭麦克风失败");
            SonaReportEvent openFail = new SonaReportEvent.Builder()
                    .setCode(-11012)
                    .setContent(enable ? "打开麦克风失败" : "关闭麦克风失败")
                    .setEventName(enable ? "OPEN_MIC_FAIL" : "")
                    .setType(23)
                    .build();
            SonaReport.INSTANCE.reportEvent(openFail);
        }
    }

    /**
     * Only a failure to open the speaker and a failure to close it differ in the message; the
     * failure report uses type 7.
     */
    @Override
    public void switchHandsfree(boolean isHandsfree, ComponentCallback callback) {
        boolean isSpeak = liveRoom.setBuiltInSpeakerOn(isHandsfree);
        if (isSpeak) {
            callback.onSuccess();
            SonaReportEvent openSuccess = new SonaReportEvent.Builder()
                    .setCode(11017)
                    .setContent(isHandsfree ? "打开免提成功" : "关闭免提成功")
                    .setType(3)
                    .build();
            SonaReport.INSTANCE.reportEvent(openSuccess);
        } else {
            callback.onFailure(60008, isHandsfree ? "打开免提失败" : "关闭免提失败");
            SonaReportEvent openFail = new SonaReportEvent.Builder()
                    .setCode(-11017)
                    .setContent(isHandsfree ? "打开免提失败" : "关闭免提失败")
                    .setType(7)
                    .build();
            SonaReport.INSTANCE.reportEvent(openFail);
        }
    }

    /**
     * The flag goes to setStreamEnabled unchanged, and its boolean result chooses success or 60004
     * with a message that matches the requested direction.
     */
    @Override
    public void silent(String streamId, boolean silent, ComponentCallback callback) {
        if (stream != null) {
            boolean isSuccess = stream.setStreamEnabled(streamId, silent);
            if (callback != null) {
                if (isSuccess) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(60004, silent ? "静音失败" : "取消静音失败");
                }
            }
        }
    }

    /**
     * Already in MULTI: succeeds immediately. Otherwise it takes the same re-login path as
     * pushStream without publishing, resuming pulls if the pulling flag is set.
     */
    @Override
    public void switchListen(final boolean listen, ComponentCallback listenCallback) {
        if (stream != null) {
            if (stream.getSession() == AudioSession.MULTI) {
                if (listenCallback != null) {
                    listenCallback.onSuccess();
                }
                return;
            }
            stream.stopPullAllStreams();
            stream.setAudioSession(AudioSession.MULTI);
            SonaRoomData roomData = acquire(SonaRoomData.class);
            String streamName = roomData.streamConfig.getStreamRoomId().get(StreamSupplierEnum.ZEGO.name());
            loginRoom(streamName, new ComponentCallback() {
                @Override
                public void onSuccess() {
                    if (isPulling()) {
                        stream.pullAllStreams();
                    }
                    configureSoundLevel(AudioSession.MULTI);
                    if (listenCallback != null) {
                        listenCallback.onSuccess();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errMsg) {
                    if (listenCallback != null) {
                        listenCallback.onFailure(errorCode, errMsg);
                    }
                }
            });
        }
    }

    /**
     * Order matters: the user and static options must precede initSdk, and configAvOptions and
     * setupCallbacks need the liveRoom it creates. On SDK init failure it returns false with no
     * callbacks installed.
     */
    @Override
    public boolean initEngine() {
        setUserInfo();
        setSdkConfig();
        boolean success = initSdk();
        if (!success) return success;
        configAvOptions();
        setupCallbacks();

        return true;
    }

    /**
     * Lazily creates the NONE-index player with no video capture; the method is synchronized on
     * this instance.
     */
    @Override
    public synchronized IAudioPlayer getAudioPlayer() {
        if (players.get(IAudioPlayer.Index.NONE) == null) {
            players.put(IAudioPlayer.Index.NONE, new ZegoPlayer(IAudioPlayer.Index.NONE, null));
        }
        return players.get(IAudioPlayer.Index.NONE);
    }

    /**
     * Null before enterRoom; dispatchSoundLevel checks for that.
     */
    @Override
    public List<AudioStream> currentStream() {
        if (stream != null) {
            return stream.getAllStreams();
        } else {
            return null;
        }
    }

    /**
     * When either the account id or the nickname is empty, both are replaced. For example, a model
     * of "A,B" and a clock of 123456 give accId "123456" and nickname "Android_A.B-123456".
     */
    private void setUserInfo() {
        UserData userData = acquire(UserData.class);
        String accId = "";
        String nickname = "";

        if (userData != null) {
            accId = userData.getAccId();
            nickname = userData.getNickname();
        }

        if (TextUtils.isEmpty(accId) || TextUtils.isEmpty(nickname)) {
            accId = String.valueOf(System.currentTimeMillis());
            nickname = "Android_" + Build.MODEL.replaceAll(",", ".") + "-" + accId;
        }
        // setUser is static and runs before initSDK inside initEngine; the outcome is only
        // reported.
        boolean userSetSuccess = ZegoLiveRoom.setUser(accId, nickname);
        SonaReportEvent reportEvent = new SonaReportEvent.Builder()
                .setCode(userSetSuccess ? 11013 : -11013)
                .setContent("设置用户信息")
                .setType(userSetSuccess ? 3 : 7)
                .build();
        SonaReport.INSTANCE.reportEvent(reportEvent);
    }

    /**
     * All static SDK settings applied before the engine is created. The audio device mode follows
     * the same switchSpeaker "1" condition as the speaker handling elsewhere.
     */
    private void setSdkConfig() {
        ZegoLiveRoom.setBusinessType(0);
        SonaRoomData roomData = acquire(SonaRoomData.class);
        if (roomData != null && roomData.streamConfig != null && "1".equals(roomData.streamConfig.getSwitchSpeaker())) {
            ZegoLiveRoom.setAudioDeviceMode(4);
        } else {
            ZegoLiveRoom.setAudioDeviceMode(2);
        }
        boolean debug = EnvironmentService.getInstance().isDebug();
        if (debug) {
            ZegoLiveRoom.setTestEnv(true);
        } else {
            ZegoLiveRoom.setTestEnv(false);
        }
        ZegoLiveRoom.setSDKContext(contextObserver);
        // The play-quality cycle is 10 * 1000 ms, and that cadence drives onPlayQualityUpdate.
        ZegoLiveRoom.setPlayQualityMonitorCycle(10 * 1000);
    }

    /**
     * Creates a fresh engine and calls unInitSDK before initSDK, so initialization starts from an
     * uninitialized SDK. The video capture factory and the render type are registered before init.
     */
    private boolean initSdk() {
        liveRoom = new ZegoLiveRoom();
        liveRoom.unInitSDK();
        videoCapture.getVideoCapture().liveRoom = liveRoom;
        ZegoExternalVideoCapture.setVideoCaptureFactory(videoCapture, 0);
        ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_EXTERNAL_INTERNAL_RGB);
        ZegoLiveRoom.setConfig("av_retry_time=5"); // 推拉流失败后重试时间
        SonaRoomData roomData = acquire(SonaRoomData.class);
        if (roomData != null && roomData.streamConfig != null && "1".equals(roomData.streamConfig.getSwitchSpeaker())) {
            liveRoom.enableAECWhenHeadsetDetected(true); //插耳机模式才生效
        }

        boolean initSuccess = false;
        // Uses the room's app id and sign when the id is non-zero and the sign is non-empty. The
        // sign is split on commas, and each token loses its first two characters, with the rest
        // parsed as base-16 into one byte; "0x1f,0xa0" becomes the two bytes 0x1f and 0xa0.
        if (roomData != null && roomData.streamConfig != null) {
            AppInfo appInfo = roomData.streamConfig.getAppInfo();
            if (appInfo != null && appInfo.getAppId() != 0 && !TextUtils.isEmpty(appInfo.getAppSign())) {
                try {
                    String appSign = appInfo.getAppSign();
                    String[] signKeys = appSign.split(",");
                    if (signKeys != null && signKeys.length > 0) {
                        byte[] signKeyBytes = new byte[signKeys.length];
                        for (int i = 0; i < signKeys.length; i++) {
                            signKeyBytes[i] = Integer.valueOf(signKeys[i].substring(2), 16).byteValue();
                        }
                        initSuccess = liveRoom.initSDK(appInfo.getAppId(), signKeyBytes);

                        SonaReportEvent event = new SonaReportEvent.Builder()
                                .setCode(initSuccess ? 11001 : -11001)
                                .setContent("初始化SDK")
                                .setType(initSuccess ? 3 : 7)
                                .build();
                        SonaReport.INSTANCE.reportEvent(event);
                        // Returns straight after the room-credential init. Any exception from
                        // parsing falls through to the SecurityService credentials below.
                        return initSuccess;
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        initSuccess = liveRoom.initSDK(SecurityService.getInstance().getAppId(), SecurityService.getInstance().getAppSign());
        SonaReportEvent event = new SonaReportEvent.Builder()
                .setCode(initSuccess ? 11001 : -11001)
                .setContent("初始化SDK")
                .setType(initSuccess ? 3 : 7)
                .build();
        SonaReport.INSTANCE.reportEvent(event);

        return initSuccess;
    }

    /**
     * Stereo capture with two channels. The bitrate is taken from streamConfig only when it lies
     * within 64000..128000: 96000 is kept, while 0 or 192000 become 64000.
     */
    private void configAvOptions() {
        ZegoAvConfig avConfig = new ZegoAvConfig(3);
        ZegoAudioDevice.enableCaptureStereo(1);
        liveRoom.setLatencyMode(0);
        liveRoom.setAudioChannelCount(2);

        SonaRoomData roomData = acquire(SonaRoomData.class);
        if (roomData != null && roomData.streamConfig != null) {
            int bitrate = roomData.streamConfig.getBitrate();
            if (bitrate >= 64000 && bitrate <= 128000) {
                liveRoom.setAudioBitrate(bitrate);
            } else {
                liveRoom.setAudioBitrate(64000);
            }
        } else {
            liveRoom.setAudioBitrate(64000);
        }

        liveRoom.setAVConfig(avConfig);
        liveRoom.enableCamera(false);
        liveRoom.enableAEC(true);
        liveRoom.enableAGC(true);
        liveRoom.enableNoiseSuppress(true);
        ZegoLiveRoom.requireHardwareEncoder(false);
        ZegoLiveRoom.requireHardwareDecoder(false);
        liveRoom.enableRateControl(false);

        // Created only here, so sendMediaSideInfo does nothing before initEngine.
        mediaSideInfo = new ZegoMediaSideInfo();
        mediaSideInfo.setMediaSideFlags(true, false, 0, 1, 0);
        setMediaSideCallback();
        setVideoRenderCallback();
    }

    /**
     * Must run after initSdk; the capture strategy starts once every callback is in place.
     */
    private void setupCallbacks() {
        initAudioPrep();
        setPullStreamCallback();
        setPushStreamCallback();
        setRoomCallback();
        catStrategy = new ZegoCatStrategy();
        catStrategy.start();
    }

    /**
     * Never returns null: null or empty input gives an empty list, and entries with an empty
     * stream id are skipped.
     */
    private List<AudioStream> toAudioStreams(ZegoStreamInfo[] streams) {
        List<AudioStream> audioStreams = new ArrayList<>();
        if (streams != null && streams.length > 0) {
            for (ZegoStreamInfo streamInfo : streams) {
                String streamId = streamInfo.streamID;
                String userId = streamInfo.userID;
                String userName = streamInfo.userName;
                if (!TextUtils.isEmpty(streamId)) {
                    AudioStream stream = new AudioStream(streamId, userId, userName);
                    audioStreams.add(stream);
                }
            }
        }
        return audioStreams;
    }

    /**
     * An active publish is reported as success without publishing again. Otherwise the LOCAL
     * stream is set and containsStream decides success. With a null callback, as the push retry
     * passes, the LOCAL entry stays whatever containsStream returns.
     */
    private void pushLocalStream(final String streamId, ComponentCallback pushCallback) {
        if (stream == null) {
            return;
        }
        if (stream.getPublishing()) {
            if (pushCallback != null) {
                pushCallback.onSuccess();
            }
            return;
        }

        AudioStream audioStream = new AudioStream(streamId, "", "");
        stream.setStream(SteamType.LOCAL, audioStream);
        boolean isPushSuccess = stream.containsStream(streamId);
        if (pushCallback != null) {
            if (isPushSuccess) {
                pushCallback.onSuccess();
                return;
            }
            stream.setStream(SteamType.LOCAL, null);
            pushCallback.onFailure(60001, "推流失败");
        }
    }

    /**
     * Pre-processing frames are raw 44100 Hz stereo with 441 samples each, since 44100 / 100 =
     * 441, which is 10 ms per frame.
     */
    private void initAudioPrep() {
        final ZegoExtPrepSet prepSet = new ZegoExtPrepSet();
        prepSet.encode = false;
        prepSet.sampleRate = 44100;
        prepSet.channel = 2;
        prepSet.samples = prepSet.sampleRate / 100;
        liveRoom.setAudioPrepCallback(frame -> {
            return onPrepFrame(frame);
        }, prepSet);
    }

    /**
     * Copies the frame metadata and duplicates the buffer, so the reads and writes below use their
     * own position and limit over the same bytes. The bufLen bytes are then dispatched, written
     * back and flipped, and the returned frame reads them from index 0 up to bufLen.
     */
    private ZegoAudioFrame onPrepFrame(ZegoAudioFrame frame) {
        final ZegoAudioFrame cloneFrame = new ZegoAudioFrame();
        cloneFrame.frameType = frame.frameType;
        cloneFrame.samples = frame.samples;
        cloneFrame.bytesPerSample = frame.bytesPerSample;
        cloneFrame.channels = frame.channels;
        cloneFrame.sampleRate = frame.sampleRate;
        cloneFrame.timeStamp = frame.timeStamp;
        cloneFrame.configLen = frame.configLen;
        cloneFrame.bufLen = frame.bufLen;

        cloneFrame.buffer = frame.buffer.duplicate();
        byte[] sampleBytes = new byte[cloneFrame.bufLen];
        // Needs at least bufLen bytes remaining; otherwise ByteBuffer throws
        // BufferUnderflowException out of the callback.
        cloneFrame.buffer.get(sampleBytes);
        dispatchMessage(ComponentMessage.AUDIO_RECEIVE_FRAME, new AudioMixBuffer(sampleBytes));

        // clear, put and flip leave position 0 and limit bufLen, so the SDK reads exactly the
        // bytes written back.
        cloneFrame.buffer.clear();
        cloneFrame.buffer.put(sampleBytes);
        cloneFrame.buffer.flip();

        return cloneFrame;
    }

    private void setPullStreamCallback() {
        liveRoom.setZegoLivePlayerCallback(new ZegoSampleCallback.PullStreamObserver() {
            @Override
            public void onPlayStateUpdate(int stat, String streamId) {
                // Report code and name follow the session; they stay 0 and empty when no stream
                // exists.
                String eventIds = "";
                int reportId = 0;
                if (stream != null) {
                    if (stream.getSession() == AudioSession.MULTI) {
                        reportId = -11006;
                        eventIds = "PULL_MULTI_STREAM_FAIL";
                    } else {
                        reportId = -11027;
                        eventIds = "PULL_MIX_STREAM_FAIL";
                    }
                }

                int level = 3;
                // A failure queues the id, even if it is already queued. It creates an entry with
                // count 0 and this stat only if none exists, and starts the handler loop only when
                // no tick is pending, so two loops never run at once.
                if (stat != 0) {
                    if (!TextUtils.isEmpty(streamId)) {
                        pullRetryQueue.add(streamId);
                        if (pullRetryEntities.get(streamId) == null) {
                            pullRetryEntities.put(streamId, new PullStreamRetryEntity(streamId, 0, stat, stream.getSession() == AudioSession.MIX));
                        }

                        if (!handler.hasMessages(pullRetryWhat)) {
                            handler.sendEmptyMessage(pullRetryWhat);
                        }
                    }

                    // In a mixed session every failure triggers a config fetch, and retryable
                    // codes raise the report type from 3 to 23.
                    if (stream.getSession() == AudioSession.MIX) {
                        SonaConfigManager.getInstance().fetchConfig();
                        if (isPullRetryErrorCode(stat)) {
                            level = 23;
                        }
                    }
                    SonaReportEvent event = new SonaReportEvent.Builder()
                            .setCode(reportId)
                            .setSdkCode(stat)
                            .setContent("拉流回调失败 streamId " + streamId)
                            .setEventName(eventIds)
                            .setType(level)
                            .build();
                    SonaReport.INSTANCE.reportEvent(event);

                    return;
                }

                // Success clears the retry state, reports the pull time, enables external video
                // rendering for the stream, and announces it if findStream knows it.
                pullRetryQueue.removeAll(Collections.singleton(streamId));
                pullRetryEntities.remove(streamId);
                reportPullDuration(streamId);
                ZegoExternalVideoRender.enableVideoRender(true, streamId);
                if (stream != null) {
                    AudioStream audioStream = stream.findStream(streamId);
                    if (audioStream != null) {
                        dispatchMessage(ComponentMessage.AUDIO_REV_ADD_STREAM, audioStream);
                    }
                }

                SonaReportEvent event = new SonaReportEvent.Builder()
                        .setCode(reportId)
                        .setSdkCode(stat)
                        .setContent("拉流回调成功 streamId " + streamId)
                        .setType(3)
                        .build();
                SonaReport.INSTANCE.reportEvent(event);

            }

            @Override
            public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {
                super.onPlayQualityUpdate(streamID, quality);

                // Only quality -1 or values of 3 and above are reported; 0, 1 and 2 return early.
                int qualityLevel = quality.quality;
                if (qualityLevel != -1 && qualityLevel < 3) {
                    return;
                }

                int rtt = quality.rtt;
                int pktLostRate = quality.pktLostRate;
                double vdjFps = quality.vdjFps;
                double akbps = quality.akbps;
                StringBuilder reportMsg = new StringBuilder();
                reportMsg.append("onPlayQualityUpdate ");
                reportMsg.append("streamId=" + streamID + "&quality=" + qualityLevel + "&rtt=" + rtt + "&pktLostRate=" + pktLostRate + "&vdjFps=" + vdjFps + "&akbps=" + akbps);
                SonaReportEvent event = new SonaReportEvent.Builder()
                        .setContent(reportMsg.toString())
                        .setType(3)
                        .build();
                SonaReport.INSTANCE.reportEvent(event);
            }
        });
    }

    /**
     * Starts at -1, so a first reading of 0 counts as a drop to zero, while a first non-zero
     * reading does not count as a recovery.
     */
    private double lastPublishBitrate = -1;

    private void setPushStreamCallback() {
        liveRoom.setZegoLivePublisherCallback(new ZegoSampleCallback.PushStreamObserver() {
            @Override
            public void onPublishStateUpdate(int stat, String streamId, HashMap<String, Object> info) {
                super.onPublishStateUpdate(stat, streamId, info);

                // A failure marks the stream as not publishing, stops capture-level polling and
                // posts one push-retry message with the id and code. The reported retry count is
                // the value before the handler increments it.
                if (stat != 0) {
                    if (stream != null) {
                        stream.setPublishing(false);
                    }
                    setSoundLevelPolling(false);
                    Message message = Message.obtain();
                    message.what = pushRetryWhat;
                    Bundle data = new Bundle();
                    data.putString("streamId", streamId);
                    data.putInt("code", stat);
                    message.setData(data);
                    handler.sendMessage(message);

                    SonaReportEvent event = new SonaReportEvent.Builder()
                            .setCode(-11003)
                            .setSdkCode(stat)
                            .setContent("推流回调失败 streamId " + streamId + ", retry count = " + pushRetryCount)
                            .setEventName("PUSH_FAIL")
                            .setType(3)
                            .build();
                    SonaReport.INSTANCE.reportEvent(event);
                    return;
                }

                // Success restarts polling, cancels any pending retry, resets the count and, when
                // a room id is known, reports the stream to the server through AudioApi.
                setSoundLevelPolling(true);
                handler.removeMessages(pushRetryWhat);
                pushRetryCount = 0;

                SonaReportEvent event = new SonaReportEvent.Builder()
                        .setCode(11003)
                        .setSdkCode(stat)
                        .setContent("推流回调成功 streamId " + streamId)
                        .setType(3)
                        .build();
                SonaReport.INSTANCE.reportEvent(event);

                SonaRoomData roomData = acquire(SonaRoomData.class);
                if (roomData != null && !TextUtils.isEmpty(roomData.roomId)) {
                    AudioApi.syncPushStream(roomData.roomId, streamId, 1)
                            .subscribe(new ApiSubscriber());
                }
            }

            @Override
            public void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality) {
                // Only zero transitions are signalled. Example: -1 to 0 dispatches an interrupt of
                // true; 0 to 0 does nothing; 0 to 32 dispatches false and calls reportMicRecover;
                // 32 to 48 does nothing.
                double bitrate = quality.akbps;
                if (bitrate == 0) {
                    if (lastPublishBitrate != 0) {
                        //有到0，通知麦克风中断
                        dispatchMessage(ComponentMessage.AUDIO_MICROPHONE_INTERRUPT, true);
                        SonaLogger.logError("onPublishQualityUpdate akbps " + lastPublishBitrate + " ->0");
                    }
                } else if (lastPublishBitrate == 0) {
                    //0到有，通知恢复并调接口
                    dispatchMessage(ComponentMessage.AUDIO_MICROPHONE_INTERRUPT, false);
                    SonaRoomData roomData = acquire(SonaRoomData.class);
                    if (roomData != null && !TextUtils.isEmpty(roomData.roomId)) {
                        AudioApi.reportMicRecover(roomData.roomId).subscribe(new ApiSubscriber());
                    }
                    SonaLogger.logError("onPublishQualityUpdate akbps 0->" + bitrate);
                }
                lastPublishBitrate = bitrate;
            }
        });
    }

    private void setRoomCallback() {
        liveRoom.setZegoRoomCallback(new ZegoSampleCallback.RoomObserver() {
            @Override
            public void onKickOut(int reason, String roomId, String customReason) {
                UserData userData = acquire(UserData.class);
                String uid = "";
                if (userData != null) {
                    uid = userData.getUid();
                }
                PluginEntity params = new PluginEntity(uid, roomId, reason);
                dispatchMessage(ComponentMessage.USER_KICK, params);

                SonaReportEvent event = new SonaReportEvent.Builder()
                        .setCode(-11029)
                        .setContent("即构收到被踢")
                        .setType(3)
                        .build();
                SonaReport.INSTANCE.reportEvent(event);
                LuxToast.show("当前房间不存在或用户在其他端登录");
            }

            @Override
            public void onDisconnect(int errorCode, String roomId) {
                // Events for rooms other than getRoomId() are ignored; a final disconnect also
                // stops capture-level polling.
                if (TextUtils.equals(getRoomId(), roomId)) {
                    setSoundLevelPolling(false);
                    dispatchMessage(ComponentMessage.AUDIO_ERROR, errorCode);

                    SonaReportEvent event = new SonaReportEvent.Builder()
                            .setCode(-11016)
                            .setSdkCode(errorCode)
                            .setContent("房间彻底断开")
                            .setEventName("AUDIO_ROOM_DISCONNECTION")
                            .setType(23)
                            .build();
                    SonaReport.INSTANCE.reportEvent(event);
                }
            }

            @Override
            public void onReconnect(int errorCode, String roomId) {
                if (TextUtils.equals(getRoomId(), roomId)) {
                    dispatchMessage(ComponentMessage.AUDIO_RECONNECT, null);

                    SonaReportEvent event = new SonaReportEvent.Builder()
                            .setCode(11015)
                            .setSdkCode(errorCode)
                            .setContent("房间重连")
                            .setType(3)
                            .build();
                    SonaReport.INSTANCE.reportEvent(event);
                }
            }

            @Override
            public void onTempBroken(int errorCode, String roomId) {
                if (TextUtils.equals(getRoomId(), roomId)) {
                    dispatchMessage(ComponentMessage.AUDIO_DISCONNECT, null);

                    SonaReportEvent event = new SonaReportEvent.Builder()
                            .setCode(-11015)
                            .setSdkCode(errorCode)
                            .setContent("房间断开")
                            .setType(7)
                            .build();
                    SonaReport.INSTANCE.reportEvent(event);
                }
            }

            @Override
            public void onStreamUpdated(int stat, ZegoStreamInfo[] streams, String roomId) {
                if (TextUtils.equals(getRoomId(), roomId)) {
                    SonaLogger.logError("zego room stream update type[" + stat + "]");
                    // 2002: 流删除
                    if (stat == 2002) {
                        if (stream != null) {
                            List<AudioStream> removeStreams = toAudioStreams(streams);
                            // Removed streams go to the DREMOTE list, and each one is stopped and
                            // announced. When the REMOTE list is then an empty List, a config
                            // fetch is triggered.
                            stream.setStream(SteamType.DREMOTE, removeStreams);

                            for (AudioStream removeStream : removeStreams) {
                                stream.stopPullStream(removeStream.getStreamId());
                                dispatchMessage(ComponentMessage.AUDIO_REV_REMOVE_STREAM, removeStream);
                            }

                            Object remoteStreams = stream.getStream(SteamType.REMOTE);
                            if ((remoteStreams instanceof List) && ((List) remoteStreams).isEmpty()) {
                                SonaConfigManager.getInstance().fetchConfig();
                            }
                        }
                    // 2001: 流新增
                    } else if (stat == 2001) {
                        if (stream != null) {
                            List<AudioStream> addStreams = toAudioStreams(streams);
                            // Added streams go to the AREMOTE list and are pulled only while the
                            // pulling flag is set, each with its own recorded start time.
                            stream.setStream(SteamType.AREMOTE, addStreams);
                            if (isPulling()) {
                                for (AudioStream addStream : addStreams) {
                                    pullStartTimes.put(addStream.getStreamId(), System.currentTimeMillis());
                                    stream.pullStream(addStream.getStreamId());
                                }
                            }
                        }
                    }
                    if (streams != null && streams.length > 0) {
                        StringBuilder streamsMsg = new StringBuilder();
                        // The report lists every id followed by ", ", so "a" and "b" produce "a,
                        // b, ".
                        for (ZegoStreamInfo zegoStreamInfo : streams) {
                            streamsMsg.append(zegoStreamInfo.streamID + ", ");
                        }

                        SonaReportEvent event = new SonaReportEvent.Builder()
                                .setCode(11000)
                                .setSdkCode(stat)
                                .setContent("房间内流变化:" + streamsMsg.toString())
                                .setType(3)
                                .build();
                        SonaReport.INSTANCE.reportEvent(event);
                    }
                }
            }
        });
    }

    /**
     * Initialized with the object, so it exists before initSdk gives it liveRoom and registers it
     * as the capture factory. compareAndGet players share it.
     */
    private ZGVideoCaptureForMediaPlayer videoCapture = new ZGVideoCaptureForMediaPlayer(new ZGVideoCaptureForMediaPlayer.ZGMediaPlayerVideoCapture());
    /**
     * Used here only for the mix sound-level callback.
     */
    private ZegoStreamMixer streamMixer = new ZegoStreamMixer();
    private ZegoMediaSideInfo mediaSideInfo;
    /**
     * Defaults to true and is applied after each successful login.
     */
    private boolean micEnabled = true;

    private void setMediaSideCallback() {
        if (mediaSideInfo != null) {
            mediaSideInfo.setZegoMediaSideCallback((s, byteBuffer, i) -> {
                handleMediaSideInfo(s, byteBuffer, i);
            });
        }
    }

    /**
     * A non-zero third argument is required. The protocol is read from absolute indices 0–3,
     * big-endian, so bytes 00 00 03 E9 give 1001. The payload is taken from position to limit with
     * the first four bytes dropped and decoded with the platform default charset; 10 remaining
     * bytes leave 6 characters' worth. Exceptions are printed and swallowed.
     */
    private void handleMediaSideInfo(String s, ByteBuffer byteBuffer, int i) {
        try {
            if (byteBuffer == null || !byteBuffer.hasRemaining()) {
                return;
            }

            if (i == 0) {
                return;
            }

            // 前4字节为大端序的协议号
            int protocol = (byteBuffer.get(0) & 0xFF) << 24 | (byteBuffer.get(1) & 0xFF) << 16 |
                    (byteBuffer.get(2) & 0xFF) << 8 | (byteBuffer.get(3) & 0xFF);
            if (1001 == protocol) {
                int dataLen = byteBuffer.remaining();
                byte[] byteData = new byte[dataLen];
                byteBuffer.get(byteData);
                byte[] source = new byte[dataLen - 4];
                System.arraycopy(byteData, 4, source, 0, source.length);
                AudioConfig.MediaSideInfo sideInfo = new AudioConfig.MediaSideInfo();
                sideInfo.content = new String(source);
                sideInfo.type = 1001;
                sideInfo.streamId = s;

                dispatchMessage(ComponentMessage.AUDIO_SEI, sideInfo);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * The stream id of the last reported render; repeated frames from the same stream are not
     * reported again.
     */
    private String renderStreamId;

    private void setVideoRenderCallback() {
        ZegoExternalVideoRender.setVideoRenderCallback(new IZegoVideoRenderCallback() {
            @Override
            public void onVideoRenderCallback(VideoFrame videoFrame, VideoPixelFormat videoPixelFormat, String streamId) {
                // Frames from streams A, A, B, A dispatch A, B, A: only a change of stream id is
                // reported.
                if (videoFrame.width < 50 || videoFrame.height < 50) {
                    //过滤视频帧宽高低于50,保证视频帧有效
                    return;
                }

                if (TextUtils.equals(renderStreamId, streamId)) {
                    return;
                }
                renderStreamId = streamId;

                SonaReportEvent event = new SonaReportEvent.Builder()
                        .setContent("ZegoAudio onVideoRenderCallback streamId = " + streamId)
                        .setType(3)
                        .build();
                SonaReport.INSTANCE.reportEvent(event);
                dispatchMessage(ComponentMessage.AUDIO_VIDEO_RENDER_FRAME, streamId);
            }

            @Override
            public void setFlipMode(String streamId, int mode) {

            }

            @Override
            public void setRotation(String streamId, int mode) {

            }
        });
    }

    /**
     * At most one capture-level timer exists, because setSoundLevelPolling disposes the old one
     * before it starts another.
     */
    private Disposable soundLevelTimer;

    /**
     * true starts polling only when soundLevelEnabled is set, at soundLevelInterval or 500 ms;
     * false only disposes. The account ids are captured once, when polling starts.
     */
    private void setSoundLevelPolling(boolean polling) {
        if (soundLevelTimer != null) {
            soundLevelTimer.dispose();
        }
        if (polling) {
            AudioConfig audioConfig = acquire(AudioConfig.class);

            UserData userData = acquire(UserData.class);
            String accId = userData != null && !TextUtils.isEmpty(userData.getAccId()) ? userData.getAccId() : "";
            String uid = userData != null ? userData.getUid() : "";

            long pollTime = 500L;
            if (audioConfig != null && audioConfig.soundLevelInterval > 0) {
                pollTime = audioConfig.soundLevelInterval;
            }

            if (audioConfig != null && audioConfig.soundLevelEnabled) {
                // Observable.interval emits on RxJava's computation scheduler by default, so
                // uploads run off the handler's thread.
                soundLevelTimer = Observable.interval(pollTime, TimeUnit.MILLISECONDS)
                        .subscribe(aLong -> {
                            uploadCaptureSoundLevel(accId, uid, aLong);
                        }, e -> {
                            logSoundLevelError(e);
                        });
            }
        }
    }

    /**
     * Dispatches a one-entry list only when the capture level is positive and the account id is
     * non-empty.
     */
    private void uploadCaptureSoundLevel(String finalAccId, String finalUid, Long aLong) throws Exception {
        float captureSoundLevel = liveRoom.getCaptureSoundLevel();
        if (captureSoundLevel > 0) {
            if (!TextUtils.isEmpty(finalAccId)) {
                List<SoundLevelInfoEntity> list = new ArrayList<>();
                list.add(new SoundLevelInfoEntity(finalAccId, finalUid, captureSoundLevel));
                dispatchMessage(ComponentMessage.AUDIO_REV_SOUND_LEVEL_INFO, list);
            }
        }
    }

    private static void logSoundLevelError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * Does nothing when sound levels are disabled. MIX switches to throttled mixer callbacks and
     * stops the per-stream monitor; MULTI clears the mixer callback and restarts the monitor with
     * the configured cycle.
     */
    private void configureSoundLevel(AudioSession session) {
        AudioConfig audioConfig = acquire(AudioConfig.class);
        if (audioConfig == null || !audioConfig.soundLevelEnabled) {
            return;
        }

        if (session == AudioSession.MIX) {
            startMixSoundLevelMonitor();
            ZegoSoundLevelMonitor.getInstance().stop();
            ZegoSoundLevelMonitor.getInstance().setCallback(null);
            streamMixer.setSoundLevelInMixStreamCallback((list) -> {
                pushMixSoundLevel(list);
            });
        } else {
            streamMixer.setSoundLevelInMixStreamCallback(null);
            long pollTime = 500L;
            if (audioConfig != null && audioConfig.soundLevelInterval > 0) {
                pollTime = audioConfig.soundLevelInterval;
            }
            ZegoSoundLevelMonitor.getInstance().setCycle((int) pollTime);
            // Stopping before setting the callback and starting again makes the new cycle and
            // callback take effect.
            ZegoSoundLevelMonitor.getInstance().stop();
            ZegoSoundLevelMonitor.getInstance().setCallback(new IZegoSoundLevelCallback() {
                @Override
                public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {
                    dispatchSoundLevel(zegoSoundLevelInfos);
                }

                @Override
                public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo) {

                }
            });
            ZegoSoundLevelMonitor.getInstance().start();
        }
    }

    /**
     * Mixer callbacks feed the subject, and throttleFirst passes at most one list per window: with
     * 500 ms, callbacks at 0, 100 and 600 ms forward those at 0 and 600.
     */
    private PublishSubject<ArrayList<ZegoSoundLevelInMixStreamInfo>> mixSoundLevelSubject;
    private Disposable mixSoundLevelSubscription;

    /**
     * Lists are dropped until startMixSoundLevelMonitor has created the subject.
     */
    private void pushMixSoundLevel(ArrayList list) {
        if (mixSoundLevelSubject != null) {
            mixSoundLevelSubject.onNext(list);
        }
    }

    /**
     * Each call disposes the previous subscription and creates a new subject, so only the latest
     * subject is consumed.
     */
    private void startMixSoundLevelMonitor() {
        if (mixSoundLevelSubscription != null) {
            mixSoundLevelSubscription.dispose();
        }

        mixSoundLevelSubject = PublishSubject.create();

        AudioConfig audioConfig = acquire(AudioConfig.class);
        long pollTime = 500L;
        if (audioConfig != null && audioConfig.soundLevelInterval > 0) {
            pollTime = audioConfig.soundLevelInterval;
        }
        mixSoundLevelSubscription = mixSoundLevelSubject.throttleFirst(pollTime, TimeUnit.MILLISECONDS)
                .subscribe((list) -> {
                    handleMixSoundLevel(list);
                }, (e) -> {
                    logMixSoundLevelError(e);
                });
    }

    private void handleMixSoundLevel(ArrayList list) throws Exception {
        dispatchMixSoundLevel(list);
    }

    private static void logMixSoundLevelError(Throwable e) throws Exception {
        e.printStackTrace();
    }

    /**
     * Empty input or lists with no positive level dispatch nothing; the mixer's soundLevelID, as a
     * string, takes the user-id slot.
     */
    private void dispatchMixSoundLevel(ArrayList<ZegoSoundLevelInMixStreamInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        List<SoundLevelInfoEntity> liveInfoList = new ArrayList<>();
        for (ZegoSoundLevelInMixStreamInfo level : list) {
            if (level.soundLevel > 0) {
                liveInfoList.add(new SoundLevelInfoEntity("" + level.soundLevelID, null, (float) level.soundLevel));
            }
        }
        if (!liveInfoList.isEmpty()) {
            dispatchMessage(ComponentMessage.AUDIO_REV_SOUND_LEVEL_INFO, liveInfoList);
        }
    }

    /**
     * Maps each positive level to the user id of the first current stream with the same id. For
     * example, stream "s1" at level 12 owned by "u7" gives an entry ("u7", null, 12). Unmatched or
     * null entries are skipped.
     */
    private void dispatchSoundLevel(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {
        List<SoundLevelInfoEntity> liveInfoList = new ArrayList<>();
        List<AudioStream> streams = currentStream();

        if (zegoSoundLevelInfos != null && streams != null) {
            for (int i = 0; i < zegoSoundLevelInfos.length; i++) {
                ZegoSoundLevelInfo info = zegoSoundLevelInfos[i];
                if (info == null) {
                    continue;
                }

                if (info.soundLevel > 0) {
                    for (int j = 0; j < streams.size(); j++) {
                        AudioStream audioStream = streams.get(j);
                        if (TextUtils.equals(info.streamID, audioStream.getStreamId())) {
                            liveInfoList.add(new SoundLevelInfoEntity(audioStream.getUserId(), null, info.soundLevel));
                            break;
                        }
                    }
                }
            }
        }

        if (!liveInfoList.isEmpty()) {
            dispatchMessage(ComponentMessage.AUDIO_REV_SOUND_LEVEL_INFO, liveInfoList);
        }
    }

    /**
     * Stops both the mixed and the per-stream feeds.
     */
    private void stopSoundLevelMonitor() {
        if (mixSoundLevelSubscription != null) {
            mixSoundLevelSubscription.dispose();
        }
        streamMixer.setSoundLevelInMixStreamCallback(null);

        ZegoSoundLevelMonitor.getInstance().stop();
        ZegoSoundLevelMonitor.getInstance().setCallback(null);
    }

    /**
     * One player per index, created on demand and released in unAssembling.
     */
    private HashMap<IAudioPlayer.Index, ZegoPlayer> players = new HashMap<>();

    /**
     * Unlike getAudioPlayer, players created here get the shared video capture.
     */
    @Override
    public IAudioPlayer compareAndGet(IAudioPlayer.Index index) {
        if (players.get(index) == null) {
            players.put(index, new ZegoPlayer(index, videoCapture));
        }
        return players.get(index);
    }

    @Override
    public IAudioKTV getAudioKTV() {
        if (audioKTV == null) {
            audioKTV = new ZegoAudioKTV(liveRoom);
        }
        return audioKTV;
    }

    /**
     * Sends the content bytes in the platform default charset from a direct buffer flipped to
     * position 0; null content sends nothing.
     */
    @Override
    public void sendMediaSideInfo(AudioConfig.MediaSideInfo sideInfo) {
        if (mediaSideInfo != null) {
            if (sideInfo.content != null) {
                byte[] data = sideInfo.content.getBytes();
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(data.length);
                byteBuffer.put(data);
                byteBuffer.flip();
                mediaSideInfo.sendMediaSideInfo(byteBuffer, data.length, false, 0);
            }
        }
    }

    /**
     * For mixed sessions, these codes keep the pull retrying past the limit and raise the failure
     * report's type to 23.
     */
    private boolean isPullRetryErrorCode(int code) {
        return code == 12200006 || code == 12200201 || code == 12102001;
    }

    /**
     * The mix flag is fixed when the entry is created, so a later session change does not alter
     * how that stream is retried.
     */
    private class PullStreamRetryEntity {
        public String streamId;
        public int count;
        public int code;
        public boolean mix;

        public PullStreamRetryEntity(String streamId, int count, int code, boolean mix) {
            this.streamId = streamId;
            this.count = count;
            this.code = code;
            this.mix = mix;
        }
    }

    /**
     * Needs a start time recorded by a pull call. The entry stays until unAssembling clears the
     * map, so a later success measures from the newest mark; for example, 1000 to 1420 reports
     * 420.
     */
    private void reportPullDuration(String uniqueStreamId) {
        Long beginTime = pullStartTimes.get(uniqueStreamId);
        if (beginTime != null && stream != null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - beginTime;
            if (duration <= 0) {
                return;
            }
            String eventIds = stream.getSession() == AudioSession.MULTI ? "PULL_MULTI_DURATION" : "PULL_MIXED_DURATION";
            HashMap<String, String> params = new HashMap<>();
            params.put("beginTime", "" + beginTime);
            params.put("endTime", "" + endTime);
            params.put("duration", "" + duration);
            SonaReportEvent reportEvent = new SonaReportEvent.Builder()
                    .setContent("pull stream " + uniqueStreamId + " cost time " + duration)
                    .setEventName(eventIds)
                    .setExtras(params)
                    .setType(19)
                    .build();
            SonaReport.INSTANCE.reportEvent(reportEvent);
        }
    }

    /**
     * Stream id mapped to the millisecond time its pull was last requested.
     */
    private Map<String, Long> pullStartTimes = new HashMap();

    /**
     * MULTI marks every REMOTE stream; any other session marks only the MIX stream.
     */
    private void markPullStartTimes() {
        if (stream == null) {
            return;
        }

        if (stream.getSession() == AudioSession.MULTI) {
            Object multiStreams = stream.getStream(SteamType.REMOTE);
            if (multiStreams instanceof List) {
                for (AudioStream multiStream : (List<AudioStream>) multiStreams) {
                    pullStartTimes.put(multiStream.getStreamId(), System.currentTimeMillis());
                }
            }
        } else {
            Object mixStream = stream.getStream(SteamType.MIX);
            if (mixStream instanceof AudioStream) {
                pullStartTimes.put(((AudioStream) mixStream).getStreamId(), System.currentTimeMillis());
            }
        }
    }

    /**
     * Lazily created with this wrapper, and released in unAssembling only if it was created.
     */
    @Override
    public IAudioPCMPlayer getAudioPCMPlayer() {
        if (pcmPlayer == null) {
            pcmPlayer = new ZegoPCMPlayer(this);
        }
        return pcmPlayer;
    }

    /**
     * Lazily created with this wrapper; unAssembling releases it only when it exists.
     */
    @Override
    public IAudioMusicPlayer getAudioMusicPlayer() {
        if (musicPlayer == null) {
            musicPlayer = new AMEZegoMusicPlayer(this);
        }
        return musicPlayer;
    }
}
