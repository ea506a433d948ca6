/*
 * For a room and an account, gives the list of addresses to connect to.
 */
package com.velvatra.imservice.chatroom.model;

import java.util.List;

public interface ChatRoomIndependentCallback {
    List<String> getChatRoomLinkAddresses(String roomId, String account);
}
