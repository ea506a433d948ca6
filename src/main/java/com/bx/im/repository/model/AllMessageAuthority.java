/*
 * Holds the permission result for one chat session as returned by getMessageAuthority: each chat
 * feature has its own MessageAuthority, beside the session type, the peer's uid and greeting-gift
 * flags.
 */
package com.bx.im.repository.model;

import java.io.Serializable;

public class AllMessageAuthority implements Serializable {
    /**
     * Kept as the raw int from the server; no code here interprets it.
     */
    public int sessionType;
    public MessageAuthority positionAuthority;
    public MessageAuthority pictureAuthority;
    public MessageAuthority voiceAuthority;
    public MessageAuthority couponAuthority;
    public MessageAuthority giftAuthority;
    public MessageAuthority orderAuthority;
    public MessageAuthority photographAuthority;
    public MessageAuthority intimacyPropAuthority;
    public MessageAuthority canChatAuthority;
    /**
     * The uid of the other party in the session.
     */
    public String anotherUid;
    public int sayHiWithGift; // 0 不是打招呼消息  1 是打招呼消息
    /**
     * Raw int sent with sayHiWithGift; this class gives it no meaning.
     */
    public int sayHiWithGiftType;
    public MessageAuthority inviteOrderAuthority;
    /**
     * A MessageAuthority like the feature fields, not a boolean.
     */
    public MessageAuthority blackOpposite;
    public MessageAuthority gameAuthority;
    public MessageAuthority gameCardAuthority;
    public MessageAuthority cardAuthority;
    /**
     * 视频通话是否允许发起
     */
    public MessageAuthority videoCallAuthority;
    /**
     * 语音通话是否允许发起
     */
    public MessageAuthority voiceCallAuthority;
}
