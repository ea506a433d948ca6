package com.velvatra.sona.data.entity;

/**
 * The room a user is in, as the room's components read it: its id, the NIM chat room id, the
 * independent-mode id and link address of that chat room, and the user's nickname in it.
 */
public class SonaRoomData {
    public String roomId;
    public String imRoomId;
    public String independentId;
    public String linkAddress;
    public String nickname;
}
