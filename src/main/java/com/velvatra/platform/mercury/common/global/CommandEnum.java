/*
 * Maps each access-protocol command to its wire number, which getCommand returns.
 */
package com.velvatra.platform.mercury.common.global;

/** The command (type) of an access message: CLIENT_ ones are sent by the app, SERVER_ ones to it. */
public enum CommandEnum {
    /**
     * Every CLIENT_ number is odd and every SERVER_ number even. The numbers 8, 12, 14, 16, 19, 21
     * and 31 have no constant, and no two constants share a number.
     */
    CLIENT_HAND_SHAKE(1),
    SERVER_HAND_SHAKE(2),
    CLIENT_PROBE(3),
    SERVER_PROBE(4),
    CLIENT_ACK(5),
    SERVER_SEND(6),
    CLIENT_SEND(7),
    CLIENT_PUSH(9),
    SERVER_PUSH(10),
    CLIENT_BIZ(11),
    CLIENT_CHATROOM_JOIN(13),
    CLIENT_WHITEBOARD_CREATE(15),
    CLIENT_WHITEBOARD_JOIN(17),
    SERVER_SIGNAL_JOIN(18),
    SERVER_SIGNAL_LEAVE(20),
    SERVER_SIGNAL_SEND(22),
    CLIENT_IM_P2P(23),
    SERVER_IM_P2P(24),
    CLIENT_IM_RECEIPT(25),
    SERVER_IM_RECEIPT(26),
    CLIENT_IM_RECEIVE_ACK(27),
    SERVER_IM_RECEIVE_ACK(28),
    CLIENT_IM_SYNC_SESSIONS(29),
    SERVER_IM_SYNC_SESSIONS(30),
    SERVER_IM_GROUP(32),
    CLIENT_YUNXIN_CONFIG(33),
    SERVER_YUNXIN_CONFIG(34);

    private final int command;

    CommandEnum(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
