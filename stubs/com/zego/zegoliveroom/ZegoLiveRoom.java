// Stand-in for the Zego live room SDK (a media engine that is not rebuilt; the registry doesn't
// serve it). It renders and plays nothing. It keeps, in this process, the rooms that instances log
// in to: who is in each room, which streams publish and who plays them, each instance's mic and
// speaker state, and answers through the callbacks the caller sets, on the main thread, as the SDK
// does. A stream's sound level is what ZegoSoundLevelMonitor is given for it.
package com.zego.zegoliveroom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ZegoLiveRoom {
    /** Failure codes the stand-in answers with. */
    public static final int ERROR_NOT_INITED = 10001001;
    public static final int ERROR_NOT_LOGGED_IN = 10000105;
    public static final int ERROR_NO_STREAM = 12301004;

    public interface SDKContext {
        String getSoFullPath();

        String getLogPath();

        Application getAppContext();
    }

    public interface SDKContextEx extends SDKContext {
        long getLogFileSize();

        String getSubLogFolder();

        IZegoLogHookCallback getLogHookCallback();
    }

    /** Every room of this process, by room id: its members and its published streams. */
    private static final Map<String, Room> ROOMS = new HashMap<>();
    private static String userID = "";
    private static String userName = "";
    private static boolean testEnv;

    private static final class Room {
        final Set<ZegoLiveRoom> members = new LinkedHashSet<>();
        final Map<String, ZegoStreamInfo> streams = new LinkedHashMap<>();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean inited;
    private String roomID;
    private String user = "";
    private String name = "";
    private String publishingStream;
    private final Set<String> playing = new LinkedHashSet<>();
    private final Map<String, Integer> playVolumes = new HashMap<>();
    private boolean micEnabled = true;
    private boolean cameraEnabled = true;
    private boolean speakerOn = true;
    private boolean previewing;
    private IZegoRoomCallback roomCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoLivePublisherCallback publisherCallback;

    // ---- process-wide settings ----

    public static boolean setUser(String id, String userName) {
        if (id == null || id.isEmpty()) return false;
        ZegoLiveRoom.userID = id;
        ZegoLiveRoom.userName = userName == null ? "" : userName;
        return true;
    }

    /**
     * Only stored here and read nowhere in this stub, while the SDK switches to its test
     * environment.
     */
    public static void setTestEnv(boolean test) {
        testEnv = test;
    }

    public static void setBusinessType(int type) {
    }

    public static void setAudioDeviceMode(int mode) {
    }

    /**
     * Empty here, while the SDK takes its native library path, log path and application from this
     * context.
     */
    public static void setSDKContext(SDKContext context) {
    }

    public static void setPlayQualityMonitorCycle(long cycle) {
    }

    public static void setConfig(String config) {
    }

    public static void requireHardwareEncoder(boolean require) {
    }

    public static void requireHardwareDecoder(boolean require) {
    }

    /**
     * Empty here, while the SDK uploads its log files to its service.
     */
    public static void uploadLog() {
    }

    /** The streams that publish in a room now (for a caller that checks what the room holds). */
    public static synchronized List<ZegoStreamInfo> streamsOf(String roomID) {
        Room room = ROOMS.get(roomID);
        return room == null ? new ArrayList<>() : new ArrayList<>(room.streams.values());
    }

    /** Whether a stream publishes in any room now. */
    public static synchronized boolean isPublished(String streamID) {
        for (Room room : ROOMS.values()) {
            if (room.streams.containsKey(streamID)) return true;
        }
        return false;
    }

    /** The user ids of the instances logged in to a room now. */
    public static synchronized List<String> membersOf(String roomID) {
        List<String> users = new ArrayList<>();
        Room room = ROOMS.get(roomID);
        if (room != null) {
            for (ZegoLiveRoom member : room.members) users.add(member.user);
        }
        return users;
    }

    // ---- engine ----

    public boolean initSDK(long appID, byte[] appSign) {
        // appID is ignored and any non-empty appSign counts as success, whereas the SDK checks the
        // pair with its service.
        inited = appSign != null && appSign.length > 0;
        return inited;
    }

    public boolean initSDK(long appID, byte[] appSign, IZegoInitSDKCompletionCallback callback) {
        boolean ok = initSDK(appID, appSign);
        if (callback != null) main.post(() -> callback.onInitSDK(ok ? 0 : ERROR_NOT_INITED));
        return ok;
    }

    /**
     * The context is ignored here.
     */
    public boolean initSDK(long appID, byte[] appSign, android.content.Context context) {
        return initSDK(appID, appSign);
    }

    public boolean unInitSDK() {
        logoutRoom();
        inited = false;
        return true;
    }

    public boolean loginRoom(String roomID, int role, IZegoLoginCompletionCallback callback) {
        if (!inited || roomID == null || roomID.isEmpty()) {
            if (callback != null) main.post(() -> callback.onLoginCompletion(ERROR_NOT_INITED, new ZegoStreamInfo[0]));
            return false;
        }
        if (this.roomID != null && !this.roomID.equals(roomID)) logoutRoom();
        ZegoStreamInfo[] streams;
        synchronized (ZegoLiveRoom.class) {
            this.roomID = roomID;
            this.user = userID;
            this.name = userName;
            Room room = ROOMS.get(roomID);
            if (room == null) {
                room = new Room();
                ROOMS.put(roomID, room);
            }
            room.members.add(this);
            streams = room.streams.values().toArray(new ZegoStreamInfo[0]);
        }
        if (callback != null) main.post(() -> callback.onLoginCompletion(0, streams));
        return true;
    }

    public boolean loginRoom(String roomID, String roomName, int role, IZegoLoginCompletionCallback callback) {
        return loginRoom(roomID, role, callback);
    }

    public boolean logoutRoom() {
        if (roomID == null) return true;
        stopPublishing();
        for (String stream : new ArrayList<>(playing)) stopPlayingStream(stream);
        synchronized (ZegoLiveRoom.class) {
            Room room = ROOMS.get(roomID);
            if (room != null) {
                room.members.remove(this);
                if (room.members.isEmpty() && room.streams.isEmpty()) ROOMS.remove(roomID);
            }
        }
        roomID = null;
        return true;
    }

    public void setRoomConfig(boolean audienceCreateRoom, boolean userStateUpdate) {
    }

    // ---- publishing ----

    public boolean startPublishing(String streamID, String title, int flag) {
        return startPublishing(streamID, title, flag, null);
    }

    public boolean startPublishing(String streamID, String title, int flag, String extraInfo) {
        if (roomID == null || streamID == null || streamID.isEmpty()) return false;
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.streamID = streamID;
        info.userID = user;
        info.userName = name;
        info.extraInfo = extraInfo == null ? "" : extraInfo;
        List<ZegoLiveRoom> others;
        synchronized (ZegoLiveRoom.class) {
            Room room = ROOMS.get(roomID);
            room.streams.put(streamID, info);
            others = new ArrayList<>(room.members);
            others.remove(this);
        }
        publishingStream = streamID;
        String room = roomID;
        IZegoLivePublisherCallback publisher = publisherCallback;
        if (publisher != null) {
            main.post(() -> publisher.onPublishStateUpdate(0, streamID, new HashMap<>()));
        }
        for (ZegoLiveRoom other : others) other.tellStreams(2001, info, room);
        return true;
    }

    public boolean stopPublishing() {
        if (publishingStream == null) return true;
        String streamID = publishingStream;
        publishingStream = null;
        ZegoStreamInfo info = null;
        List<ZegoLiveRoom> others = new ArrayList<>();
        synchronized (ZegoLiveRoom.class) {
            Room room = roomID == null ? null : ROOMS.get(roomID);
            if (room != null) {
                info = room.streams.remove(streamID);
                others.addAll(room.members);
                others.remove(this);
            }
        }
        if (info != null) {
            for (ZegoLiveRoom other : others) other.tellStreams(2002, info, roomID);
        }
        return true;
    }

    /** The stream this instance publishes now, or null. */
    public String publishingStream() {
        return publishingStream;
    }

    private void tellStreams(int type, ZegoStreamInfo info, String room) {
        if (type == 2002) playing.remove(info.streamID);
        IZegoRoomCallback callback = roomCallback;
        if (callback != null) main.post(() -> callback.onStreamUpdated(type, new ZegoStreamInfo[]{info}, room));
    }

    // ---- playing ----

    public boolean startPlayingStream(String streamID, View view) {
        return startPlayingStream(streamID, view, (ZegoStreamExtraPlayInfo) null);
    }

    public boolean startPlayingStream(String streamID, Object view, ZegoStreamExtraPlayInfo info) {
        if (!inited || streamID == null || streamID.isEmpty()) return false;
        boolean exists;
        synchronized (ZegoLiveRoom.class) {
            exists = false;
            for (Room room : ROOMS.values()) {
                if (room.streams.containsKey(streamID)) exists = true;
            }
        }
        if (exists) playing.add(streamID);
        IZegoLivePlayerCallback player = playerCallback;
        int state = exists ? 0 : ERROR_NO_STREAM;
        if (player != null) main.post(() -> player.onPlayStateUpdate(state, streamID));
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        playing.remove(streamID);
        return true;
    }

    /** The streams this instance plays now. */
    public List<String> playingStreams() {
        return new ArrayList<>(playing);
    }

    public boolean setPlayVolume(int volume, String streamID) {
        if (volume < 0 || volume > 200) return false;
        playVolumes.put(streamID, volume);
        return true;
    }

    /** The play volume set for a stream (100 unless set). */
    public int playVolume(String streamID) {
        Integer volume = playVolumes.get(streamID);
        return volume == null ? 100 : volume;
    }

    public boolean updatePlayView(String streamID, View view) {
        return playing.contains(streamID);
    }

    public boolean setViewMode(int mode, String streamID) {
        return true;
    }

    // ---- devices ----

    public boolean enableMic(boolean enable) {
        micEnabled = enable;
        return true;
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }

    public boolean enableCamera(boolean enable) {
        cameraEnabled = enable;
        return true;
    }

    public boolean enableCamera(boolean enable, int channel) {
        return enableCamera(enable);
    }

    public boolean setBuiltInSpeakerOn(boolean on) {
        speakerOn = on;
        return true;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    /** Hearing oneself: nothing is played here. */
    public boolean enableLoopback(boolean enable) {
        return inited;
    }

    public boolean startPreview() {
        previewing = true;
        return true;
    }

    public boolean stopPreview() {
        previewing = false;
        return true;
    }

    /** What the microphone hears now: the level given for the published stream, 0 with the mic off. */
    public float getCaptureSoundLevel() {
        if (!micEnabled || publishingStream == null) return 0f;
        return ZegoSoundLevelMonitor.getInstance().levelOf(publishingStream);
    }

    /** The level given for a stream this instance plays, 0 for one it doesn't play. */
    public float getSoundLevelOfStream(String streamID) {
        if (!playing.contains(streamID)) return 0f;
        return ZegoSoundLevelMonitor.getInstance().levelOf(streamID);
    }

    public boolean enableAEC(boolean enable) {
        return true;
    }

    public void enableAECWhenHeadsetDetected(boolean enable) {
    }

    public boolean enableAGC(boolean enable) {
        return true;
    }

    public boolean enableNoiseSuppress(boolean enable) {
        return true;
    }

    public boolean enableRateControl(boolean enable) {
        return true;
    }

    public boolean setLatencyMode(int mode) {
        return true;
    }

    public boolean setAudioChannelCount(int count) {
        return true;
    }

    public boolean setAudioBitrate(int bitrate) {
        return true;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        return true;
    }

    public boolean enableSelectedAudioRecord(ZegoAudioRecordConfig config) {
        return true;
    }

    public void pauseModule(int module) {
    }

    public void resumeModule(int module) {
    }

    // ---- callbacks ----

    public void setAudioPrepCallback(IZegoAudioPrepCallback2 callback, ZegoExtPrepSet set) {
    }

    public boolean setZegoAudioRecordCallback(IZegoAudioRecordCallback2 callback) {
        return true;
    }

    public boolean setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
        return true;
    }

    public boolean setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
        return true;
    }

    public boolean setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
        return true;
    }

    public boolean setZegoLiveEventCallback(IZegoLiveEventCallback callback) {
        return true;
    }
}
