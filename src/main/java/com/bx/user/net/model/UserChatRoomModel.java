package com.bx.user.net.model;

import java.io.Serializable;

/** A user's chat room as the chat flow names it. */
public class UserChatRoomModel implements Serializable {
}
