/*
 * Wraps an ISession and forwards each method it overrides to that session, so a RecentContact
 * reads and writes exactly the state of the session it was built from. Each forwarding method
 * opens with AppMethodBeat.i and closes with AppMethodBeat.o using one id per method, with the
 * delegated call between the two marks. The nested Type class adds two constants on top of
 * ISession.Type. The wrapped session is the only field, so the wrapper holds no state of its own.
 */
package com.velvatra.imservice.sdk;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.consts.MsgTypeEnum;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.ISession;
import com.velvatra.hermes.common.entity.ISessionInfo;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

import java.util.Map;

public class RecentContact implements ISession {

    /** A contact of the list's first level, or one inside a set of sessions. */
    public static class Type extends ISession.Type {
        /**
         * These are compile-time constants, so code that reads Type.NORMAL or Type.SUBSET gets the
         * values 0 and 1 inlined when it is compiled, and changing them means rebuilding those
         * callers.
         */
        public static final int NORMAL = 0;
        public static final int SUBSET = 1;
    }

    /**
     * Only the constructor assigns this field, and every method dereferences it without a check,
     * so a null session makes each call throw NullPointerException.
     */
    private ISession session;

    /**
     * Stores the session by reference, so changes made through either this wrapper or the original
     * session are seen by both.
     */
    public RecentContact(ISession sess) {
        session = sess;
    }

    @Override
    public String getContactId() {
        AppMethodBeat.i(33330);
        // The result goes into a local first so that AppMethodBeat.o runs after the delegated call
        // returns and before this method returns; each getter below repeats this pattern.
        String contactId = session.getContactId();
        AppMethodBeat.o(33330);
        return contactId;
    }

    @Override
    public String getFromAccount() {
        AppMethodBeat.i(33331);
        String fromAccount = session.getFromAccount();
        AppMethodBeat.o(33331);
        return fromAccount;
    }

    @Override
    public String getFromNick() {
        AppMethodBeat.i(33332);
        String fromNick = session.getFromNick();
        AppMethodBeat.o(33332);
        return fromNick;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        AppMethodBeat.i(33333);
        SessionTypeEnum sessionType = session.getSessionType();
        AppMethodBeat.o(33333);
        return sessionType;
    }

    @Override
    public String getRecentMessageId() {
        AppMethodBeat.i(33334);
        String recentMessageId = session.getRecentMessageId();
        AppMethodBeat.o(33334);
        return recentMessageId;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        AppMethodBeat.i(33335);
        MsgTypeEnum msgType = session.getMsgType();
        AppMethodBeat.o(33335);
        return msgType;
    }

    @Override
    public int getUnreadCount() {
        AppMethodBeat.i(33336);
        int unreadCount = session.getUnreadCount();
        AppMethodBeat.o(33336);
        return unreadCount;
    }

    @Override
    public String getContent() {
        AppMethodBeat.i(33337);
        String content = session.getContent();
        AppMethodBeat.o(33337);
        return content;
    }

    @Override
    public long getTime() {
        AppMethodBeat.i(33338);
        long time = session.getTime();
        AppMethodBeat.o(33338);
        return time;
    }

    @Override
    public MsgAttachment getAttachment() {
        AppMethodBeat.i(33339);
        MsgAttachment attachment = session.getAttachment();
        AppMethodBeat.o(33339);
        return attachment;
    }

    @Override
    public Map<String, Object> getExtension() {
        AppMethodBeat.i(33340);
        Map<String, Object> extension = session.getExtension();
        AppMethodBeat.o(33340);
        return extension;
    }

    /**
     * Writes through to the wrapped session rather than to any copy held here; the map is handed
     * on as given, and what gets stored is up to the session.
     */
    @Override
    public void setExtension(Map<String, Object> extension) {
        AppMethodBeat.i(33341);
        session.setExtension(extension);
        AppMethodBeat.o(33341);
    }

    @Override
    public IMessage getLastMessage() {
        AppMethodBeat.i(33342);
        IMessage lastMessage = session.getLastMessage();
        AppMethodBeat.o(33342);
        return lastMessage;
    }

    @Override
    public ISessionInfo getSessionInfo() {
        AppMethodBeat.i(33343);
        ISessionInfo sessionInfo = session.getSessionInfo();
        AppMethodBeat.o(33343);
        return sessionInfo;
    }

    /**
     * Three separate int properties are forwarded unchanged here; this class does not check them
     * against the Type constants above.
     */
    @Override
    public int getContactSetType() {
        AppMethodBeat.i(33344);
        int contactSetType = session.getContactSetType();
        AppMethodBeat.o(33344);
        return contactSetType;
    }

    @Override
    public int getContactType() {
        AppMethodBeat.i(33345);
        int contactType = session.getContactType();
        AppMethodBeat.o(33345);
        return contactType;
    }

    @Override
    public int getSetType() {
        AppMethodBeat.i(33346);
        int setType = session.getSetType();
        AppMethodBeat.o(33346);
        return setType;
    }

    @Override
    public boolean isTop() {
        AppMethodBeat.i(33347);
        boolean top = session.isTop();
        AppMethodBeat.o(33347);
        return top;
    }

    /**
     * Like setExtension, setMsgSendStatus, setDraft and clearUnreadCount, this writes through to
     * the wrapped session and keeps no local copy.
     */
    @Override
    public void setIsTop(boolean top) {
        AppMethodBeat.i(33348);
        session.setIsTop(top);
        AppMethodBeat.o(33348);
    }

    @Override
    public boolean isNoDisturb() {
        AppMethodBeat.i(33349);
        boolean noDisturb = session.isNoDisturb();
        AppMethodBeat.o(33349);
        return noDisturb;
    }

    @Override
    public String getAnotherAvatar() {
        AppMethodBeat.i(33350);
        String anotherAvatar = session.getAnotherAvatar();
        AppMethodBeat.o(33350);
        return anotherAvatar;
    }

    @Override
    public String getAnotherName() {
        AppMethodBeat.i(33351);
        String anotherName = session.getAnotherName();
        AppMethodBeat.o(33351);
        return anotherName;
    }

    /**
     * The status is forwarded without a range check, so any validation is left to the session;
     * getMsgSendStatus below reads it back from the same session.
     */
    @Override
    public void setMsgSendStatus(int status) {
        AppMethodBeat.i(33352);
        session.setMsgSendStatus(status);
        AppMethodBeat.o(33352);
    }

    @Override
    public int getMsgSendStatus() {
        AppMethodBeat.i(33353);
        int msgSendStatus = session.getMsgSendStatus();
        AppMethodBeat.o(33353);
        return msgSendStatus;
    }

    @Override
    public String lastContent() {
        AppMethodBeat.i(33354);
        String lastContent = session.lastContent();
        AppMethodBeat.o(33354);
        return lastContent;
    }

    @Override
    public boolean msgHasRead() {
        AppMethodBeat.i(33355);
        boolean msgHasRead = session.msgHasRead();
        AppMethodBeat.o(33355);
        return msgHasRead;
    }

    /**
     * Forwards the reset to the session; getUnreadCount and msgHasRead on this wrapper read that
     * same session afterwards, so they reflect whatever it changed.
     */
    @Override
    public void clearUnreadCount() {
        AppMethodBeat.i(33356);
        session.clearUnreadCount();
        AppMethodBeat.o(33356);
    }

    /**
     * The value comes straight from the session and may be null, as the annotation states, so
     * callers must check it before use.
     */
    @Nullable
    @Override
    public String getTeamAtMsg() {
        AppMethodBeat.i(33357);
        String teamAtMsg = session.getTeamAtMsg();
        AppMethodBeat.o(33357);
        return teamAtMsg;
    }

    @Override
    public void setDraft(String draft) {
        AppMethodBeat.i(33359);
        session.setDraft(draft);
        AppMethodBeat.o(33359);
    }

    /**
     * Reads from the same session that setDraft writes to, so a draft set through this wrapper or
     * through the original session is returned here if that session keeps it.
     */
    @Override
    public String getDraft() {
        AppMethodBeat.i(33358);
        String draft = session.getDraft();
        AppMethodBeat.o(33358);
        return draft;
    }
}
