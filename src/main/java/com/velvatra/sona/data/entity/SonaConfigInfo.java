package com.velvatra.sona.data.entity;

/**
 * The synced stream config of a room.
 */
public class SonaConfigInfo {
    private RoomInfo.StreamConfig streamConfig;

    public RoomInfo.StreamConfig getStreamConfig() {
        return streamConfig;
    }

    public void setStreamConfig(RoomInfo.StreamConfig streamConfig) {
        this.streamConfig = streamConfig;
    }
}
