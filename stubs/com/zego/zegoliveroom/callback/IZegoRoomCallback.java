// Stand-in for the Zego live room SDK (not served by the registry): what happens in a logged-in
// room (2001: streams added, 2002: streams removed).
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoRoomCallback {
    void onKickOut(int reason, String roomID, String customReason);

    void onDisconnect(int errorCode, String roomID);

    void onReconnect(int errorCode, String roomID);

    void onTempBroken(int errorCode, String roomID);

    void onStreamUpdated(int type, ZegoStreamInfo[] streams, String roomID);

    void onStreamExtraInfoUpdated(ZegoStreamInfo[] streams, String roomID);

    void onRecvCustomCommand(String userID, String userName, String content, String roomID);

    void onRoomInfoUpdated(com.zego.zegoliveroom.entity.ZegoRoomInfo roomInfo, String roomID);

    void onNetworkQuality(String userID, int txQuality, int rxQuality);

    void onCustomTokenWillExpired(String roomID, int remainTimeInSecond);
}
