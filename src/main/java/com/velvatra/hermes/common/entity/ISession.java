/*
 * Describes one serializable conversation entry: the contact or group it points to, facts about
 * its last message (content, sender, type, attachment, read and send status, id), and per-session
 * user state such as draft, pin flag, do-not-disturb flag, unread count and an extension map. The
 * writable state is the draft, the pin flag, the send status and the extension map, plus clearing
 * the unread count. Every other value must come from the implementing class.
 */
package com.velvatra.hermes.common.entity;

import androidx.annotation.Nullable;

import com.velvatra.hermes.common.consts.MsgTypeEnum;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

import java.io.Serializable;
import java.util.Map;

public interface ISession extends Serializable {
    /**
     * Both fields are non-final statics, so any code can reassign them. defaultType is never
     * assigned here and starts at the int default 0. baseType 1000 is the lower bound of the extra
     * session-scope type range described below.
     */
    class Type{
        public static int defaultType;
        //会话作用域种类基类（对多端消息无法同步的部分，就额外规定一些类型范围）
        public static int baseType = 1000;
    }

    IMessage getLastMessage();

    /**
     * 会话对方账号(点对点聊天中如果是陌生人会话就是该陌生人id, 群聊中指的是群id)
     */
    String getContactId();

    /**
     * 会话类型
     */
    SessionTypeEnum getSessionType();

    /**
     * 获取对方名称
     *
     * @return
     */
    String getAnotherName();

    String lastContent();

    /**
     * 获取对方头像
     *
     * @return
     */
    String getAnotherAvatar();

    /**
     * 获取消息内容
     *
     * @return
     */
    String getContent();

    void setDraft(String draft);

    String getDraft();

    void setIsTop(boolean isTop);
    /**
     * 是否置顶
     *
     * @return
     */
    boolean isTop();

    /**
     * 获取时间
     *
     * @return
     */
    long getTime();

    /**
     * 未读数量
     *
     * @return
     */
    int getUnreadCount();

    /**
     * 清零
     */
    void clearUnreadCount();

    /**
     * 消息来源ID
     *
     * @return
     */
    String getFromAccount();

    /**
     * 消息来源名称
     * @return
     */
    String getFromNick();

    /**
     * 消息类型
     *
     * @return
     */
    MsgTypeEnum getMsgType();

    /**
     * msg附件
     *
     * @return
     */
    MsgAttachment getAttachment();

    boolean isNoDisturb();

    /**
     * 是否阅读
     *
     * @return
     */
    boolean msgHasRead();

    /**
     * 发送状态
     * @return int sendStatus
     */
    int getMsgSendStatus();

    /**
     * Pairs with getMsgSendStatus; this interface does not define the int codes.
     */
    void setMsgSendStatus(int sendStatus);

    String getRecentMessageId();

    /**
     * 被@消息
     */
    @Nullable
    String getTeamAtMsg();

    /**
     *
     * @return 获取业务相关信息
     */
    ISessionInfo getSessionInfo();

    /**
     * 设置扩展字段
     * @return
     */
    void setExtension(Map<String, Object> extension);

    /**
     * 获取扩展字段
     * @return
     */
    Map<String, Object> getExtension();

    /**
     * 获取活动类型
     * @return
     */
    int getSetType();

    /**
     *
     * @return 获取联系人类型
     */
    int getContactType();

    /**
     *
     * @return 获取联系人设置类型
     */
    int getContactSetType();
}
