// Stand-in for Tencent's TRTC SDK (a real-time audio and video engine that is not rebuilt and that
// the registry doesn't serve): the rooms of this process by room id and who is in each, the local
// audio (started, muted, capture volume), remote audio mutes, the views
// that remote users render into, custom command messages, SEI messages, the encoder's settings, the
// mute image and the mixed stream's layout. A room is entered when the params name
// an app, a user, a signature and a room; the listener hears the entry on the main thread, or its
// error. Nothing is captured, sent over a network or played.
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TRTCCloud {
    /** The error code of an entry whose params name no app, user, signature or room. */
    public static final int ERR_ENTER_ROOM_PARAM_INVALID = -3316;
    /** The error code of a cross-room link to an anchor who is not in the named room. */
    public static final int ERR_CONNECT_OTHER_ROOM = -3330;

    private static final Map<Integer, Set<String>> ROOMS = new HashMap<>();
    private static TRTCCloud instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams params;
    private boolean localAudio;
    private boolean localAudioMuted;
    private boolean customAudioCapture;
    private int captureVolume = 100;
    private final Set<String> mutedRemoteAudio = new HashSet<>();
    private final Map<String, View> remoteViews = new HashMap<>();
    private final List<byte[]> seiMessages = new ArrayList<>();
    private boolean remoteVideoMuted;
    private boolean encoderMirror;
    private TRTCCloudListener.TRTCAudioFrameListener audioFrameListener;
    private Bitmap muteImage;
    private TRTCCloudDef.TRTCVideoEncParam encoderParam;
    private TRTCCloudDef.TRTCTranscodingConfig transcoding;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    /** The users in a room of this process. */
    public static synchronized List<String> membersOf(int roomId) {
        Set<String> users = ROOMS.get(roomId);
        return users == null ? new ArrayList<>() : new ArrayList<>(users);
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = System.currentTimeMillis();
        boolean valid = params != null && params.sdkAppId > 0 && params.roomId > 0
                && params.userId != null && !params.userId.isEmpty()
                && params.userSig != null && !params.userSig.isEmpty();
        if (valid) {
            exitRoom();
            this.params = params;
            synchronized (TRTCCloud.class) {
                ROOMS.computeIfAbsent(params.roomId, id -> new HashSet<>()).add(params.userId);
            }
        }
        main.post(() -> {
            TRTCCloudListener l = listener;
            if (l == null) return;
            if (valid) {
                l.onEnterRoom(System.currentTimeMillis() - start);
            } else {
                l.onError(ERR_ENTER_ROOM_PARAM_INVALID, "invalid room params", new Bundle());
                l.onEnterRoom(ERR_ENTER_ROOM_PARAM_INVALID);
            }
        });
    }

    public void exitRoom() {
        if (params != null) {
            synchronized (TRTCCloud.class) {
                Set<String> users = ROOMS.get(params.roomId);
                if (users != null) {
                    users.remove(params.userId);
                    if (users.isEmpty()) ROOMS.remove(params.roomId);
                }
            }
        }
        params = null;
        remoteViews.clear();
        mutedRemoteAudio.clear();
    }

    public void startLocalAudio(int quality) {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public boolean isLocalAudioStarted() {
        return localAudio;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        if (mute) mutedRemoteAudio.add(userId);
        else mutedRemoteAudio.remove(userId);
    }

    public boolean isRemoteAudioMuted(String userId) {
        return mutedRemoteAudio.contains(userId);
    }

    public void setAudioCaptureVolume(int volume) {
        captureVolume = Math.max(0, Math.min(150, volume));
    }

    public void enableAudioVolumeEvaluation(int interval) {
    }

    public void enableCustomAudioCapture(boolean enable) {
        customAudioCapture = enable;
    }

    /** Taken only while custom capture is on and this cloud is in a room; nothing is sent. */
    public void sendCustomAudioData(TRTCCloudDef.TRTCAudioFrame frame) {
    }

    public void callExperimentalAPI(String json) {
    }

    /** Sent only from inside a room. */
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        return params != null && data != null;
    }

    public void startRemoteView(String userId, int streamType, View view) {
        startRemoteView(userId, view);
    }

    public void stopRemoteView(String userId, int streamType) {
        stopRemoteView(userId);
    }

    public void setAudioFrameListener(TRTCCloudListener.TRTCAudioFrameListener listener) {
        audioFrameListener = listener;
    }

    public void setVideoEncoderMirror(boolean mirror) {
        encoderMirror = mirror;
    }

    /**
     * Links this room with another anchor's ({"roomId", "userId"}): it succeeds (code 0) when that
     * user is in that room of this process, else fails with ERR_CONNECT_OTHER_ROOM; the listener
     * hears it on the main thread.
     */
    public void ConnectOtherRoom(String json) {
        String userId = "";
        boolean found = false;
        try {
            org.json.JSONObject other = new org.json.JSONObject(json);
            userId = other.optString("userId");
            found = params != null && membersOf(other.optInt("roomId")).contains(userId);
        } catch (org.json.JSONException ignored) {
        }
        String user = userId;
        int code = found ? 0 : ERR_CONNECT_OTHER_ROOM;
        String message = found ? "" : "no such anchor";
        TRTCCloudListener l = listener;
        if (l != null) main.post(() -> l.onConnectOtherRoom(user, code, message));
    }

    public void muteAllRemoteVideoStreams(boolean mute) {
        remoteVideoMuted = mute;
    }

    /** The image sent in place of the local video while it is muted. */
    public void setVideoMuteImage(Bitmap image, int fps) {
        muteImage = image;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        encoderParam = param;
    }

    /** Kept as the room's mixed stream; the listener hears the result on the main thread. */
    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
        transcoding = config;
        TRTCCloudListener l = listener;
        if (l != null) main.post(() -> l.onSetMixTranscodingConfig(0, ""));
    }

    /** Sent only from inside a room. */
    public boolean sendSEIMsg(byte[] data, int repeatCount) {
        if (params == null || data == null) return false;
        seiMessages.add(data);
        return true;
    }

    public void sendCustomVideoData(int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
    }

    public void stopPublishing() {
        transcoding = null;
    }

    public void stopScreenCapture() {
    }

    public TRTCCloudDef.TRTCTranscodingConfig getMixTranscodingConfig() {
        return transcoding;
    }

    public TRTCCloudDef.TRTCVideoEncParam getVideoEncoderParam() {
        return encoderParam;
    }

    public Bitmap getVideoMuteImage() {
        return muteImage;
    }

    public boolean isAllRemoteVideoMuted() {
        return remoteVideoMuted;
    }

    public List<byte[]> getSeiMessages() {
        return seiMessages;
    }

    public void startRemoteView(String userId, View view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

}
