package com.velvatra.sona.data.entity;

/**
 * A created or entered room; only its stream config is read.
 */
public class RoomInfo {

    /** A room's stream settings; fromSyncConfig marks one that came from the sync call. */
    public static class StreamConfig {
        private boolean fromSyncConfig;

        public boolean isFromSyncConfig() {
            return fromSyncConfig;
        }

        public void setFromSyncConfig(boolean fromSyncConfig) {
            this.fromSyncConfig = fromSyncConfig;
        }
    }
}
