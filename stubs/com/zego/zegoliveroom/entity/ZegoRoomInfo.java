// Stand-in for the Zego live room SDK (not served by the registry): a room's id and name.
package com.zego.zegoliveroom.entity;

public class ZegoRoomInfo {
    public String roomID = "";
    public String roomName = "";
}
