package com.velvatra.imservice.chatroom;

/**
 * Declares no methods; implementing it requires nothing.
 */
public interface IMChatRoomManager {

}
