package com.elralix.model.chatroom.data;

/**
 * 聊天室自定义消息类型
 */
public interface RoomAttachmentType {
}
