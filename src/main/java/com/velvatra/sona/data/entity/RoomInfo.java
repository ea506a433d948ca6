package com.velvatra.sona.data.entity;

import java.util.List;
import java.util.Map;

/**
 * A created or entered room as the server answers it: its ids, its message channel (imConfig),
 * its streams (streamConfig), its game settings and the player's parameters.
 */
public class RoomInfo {
    public String roomId;
    public String bizRoomId;
    public String productCode;
    public String imRoomId;
    public String independentId;
    public String linkAddress;
    public String nickname;
    /** The entering user's IM account and avatar in the room. */
    public String accId;
    public String avatar;
    public String sceneId;
    public String key;
    public String vendorKey;
    public String licenseKey;
    public ImConfig imConfig;
    public StreamConfig streamConfig;
    public GameConfig gameConfig;
    public Map<String, Object> playerParams;

    /** A message channel of the room by its supplier's name. */
    public static class ImType {
        public String imType;
    }

    /** The room's message channel: its supplier (type), chat room or team (module), and its settings. */
    public static class ImConfig {
        public String type;
        public String module;
        public List<ImType> imTypeList;
        public int clientQueueSize;
        public long messageExpireTime;
        public boolean arrivalMessageSwitch;
        public long pollTime;
        public Integer imSendType;
    }

    /** A room's game settings. */
    public static class GameConfig {
        public String gameId;
        public String gameUrl;
    }

    /** A room's stream settings; fromSyncConfig marks one that came from the sync call. */
    public static class StreamConfig {
        private boolean fromSyncConfig;
        private String supplier;
        private String pushMode;
        private String pullMode;
        private String streamId;
        private Map<String, String> streamRoomId;
        private String switchSpeaker;
        private int bitrate;
        private AppInfo appInfo;

        public boolean isFromSyncConfig() {
            return fromSyncConfig;
        }

        public void setFromSyncConfig(boolean fromSyncConfig) {
            this.fromSyncConfig = fromSyncConfig;
        }

        public String getSupplier() {
            return supplier;
        }

        public void setSupplier(String supplier) {
            this.supplier = supplier;
        }

        public String getPushMode() {
            return pushMode;
        }

        public void setPushMode(String pushMode) {
            this.pushMode = pushMode;
        }

        public String getPullMode() {
            return pullMode;
        }

        public void setPullMode(String pullMode) {
            this.pullMode = pullMode;
        }

        public String getStreamId() {
            return streamId;
        }

        public void setStreamId(String streamId) {
            this.streamId = streamId;
        }

        public Map<String, String> getStreamRoomId() {
            return streamRoomId;
        }

        public void setStreamRoomId(Map<String, String> streamRoomId) {
            this.streamRoomId = streamRoomId;
        }

        public String getSwitchSpeaker() {
            return switchSpeaker;
        }

        public void setSwitchSpeaker(String switchSpeaker) {
            this.switchSpeaker = switchSpeaker;
        }

        public int getBitrate() {
            return bitrate;
        }

        public void setBitrate(int bitrate) {
            this.bitrate = bitrate;
        }

        public AppInfo getAppInfo() {
            return appInfo;
        }

        public void setAppInfo(AppInfo appInfo) {
            this.appInfo = appInfo;
        }
    }
}
