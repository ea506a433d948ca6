package com.velvatra.sona.data.entity;

import java.util.Map;

/**
 * The room a user is in, as the room's components read it: its ids, the NIM chat room id, the
 * independent-mode id and link address of that chat room, the user's nickname in it, and the
 * room's message channel, streams and game as the server gave them.
 */
public class SonaRoomData {
    public String roomId;
    public String bizRoomId;
    public String productCode;
    public String imRoomId;
    public String independentId;
    public String linkAddress;
    public String nickname;
    public String sceneId;
    public String key;
    public String streamId;
    public String vendorKey;
    public String licenseKey;
    public RoomInfo.ImConfig imConfig;
    public RoomInfo.StreamConfig streamConfig;
    public RoomInfo.GameConfig gameConfig;
    public Map<String, Object> playerParams;

    public SonaRoomData() {
    }

    /** The room's data from the server's answer to an enter. */
    public SonaRoomData(RoomInfo info) {
        roomId = info.roomId;
        bizRoomId = info.bizRoomId;
        productCode = info.productCode;
        imRoomId = info.imRoomId;
        independentId = info.independentId;
        linkAddress = info.linkAddress;
        nickname = info.nickname;
        sceneId = info.sceneId;
        key = info.key;
        vendorKey = info.vendorKey;
        licenseKey = info.licenseKey;
        imConfig = info.imConfig;
        streamConfig = info.streamConfig;
        gameConfig = info.gameConfig;
        playerParams = info.playerParams;
        streamId = streamConfig == null ? null : streamConfig.getStreamId();
    }
}
