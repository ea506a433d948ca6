// Stand-in for Tencent's TRTC SDK (a real-time audio and video engine that is not rebuilt and that
// the registry doesn't serve): the rooms of this process by room id and who is in each, the local
// audio (started, muted, capture volume), remote audio mutes, the views
// that remote users render into, and custom command messages. A room is entered when the params name
// an app, a user, a signature and a room; the listener hears the entry on the main thread, or its
// error. Nothing is captured, sent over a network or played.
package com.tencent.trtc;

import android.content.Context;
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

    public void startRemoteView(String userId, View view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

}
