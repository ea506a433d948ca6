package com.elralix.model.home.api;

/**
 * 语聊房相关协议
 */
public class BxChatRoomApi {
}
