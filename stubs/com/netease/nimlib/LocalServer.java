/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose servers cannot be had: works locally, in-process. */
package com.netease.nimlib;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.misc.MiscService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IM server and client in one process. Accounts are registered by their first login (the token
 * then has to match); a sent message is stored in the sender's history, gets its status, and is
 * delivered to its receiver: at once when the receiver is the logged-in account, else on its next
 * login. Teams are made and joined on the backend's call, and their members hear it as a
 * notification message of the team session.
 */
public final class LocalServer implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve,
        MiscService {
    public static final LocalServer INSTANCE = new LocalServer();

    /** Code of a call that needs a logged-in account. */
    public static final int CODE_NOT_LOGGED_IN = 1000;
    /** Code of a login with a missing account or a wrong token. */
    public static final int CODE_BAD_LOGIN = 302;

    StatusCode status = StatusCode.UNLOGIN;
    String account;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, List<LocalMessage>> history = new HashMap<>();
    private final Map<String, List<Object>> pending = new HashMap<>();
    private final Map<String, List<String>> teams = new HashMap<>();
    private MsgAttachmentParser attachmentParser;

    private final List<Observer<StatusCode>> onlineObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<MessageReceipt>>> receiptObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<AttachmentProgress>> progressObservers = new CopyOnWriteArrayList<>();

    private LocalServer() {
    }

    public StatusCode getStatus() {
        return status;
    }

    static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    static <T> void dispatch(List<Observer<T>> observers, T event) {
        for (Observer<T> observer : observers) {
            observer.onEvent(event);
        }
    }

    private void setStatus(StatusCode code) {
        status = code;
        dispatch(onlineObservers, code);
    }

    // ---- auth

    @Override
    public synchronized InvocationFuture<LoginInfo> login(LoginInfo info) {
        InvocationFuture<LoginInfo> future = new InvocationFuture<>();
        if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
            future.fail(CODE_BAD_LOGIN);
            return future;
        }
        String known = tokens.get(info.getAccount());
        if (known != null && !known.equals(info.getToken())) {
            setStatus(StatusCode.PWD_ERROR);
            future.fail(CODE_BAD_LOGIN);
            return future;
        }
        tokens.put(info.getAccount(), info.getToken());
        account = info.getAccount();
        setStatus(StatusCode.LOGINING);
        setStatus(StatusCode.LOGINED);
        future.success(info);
        deliverPending();
        return future;
    }

    @Override
    public synchronized void logout() {
        account = null;
        setStatus(StatusCode.UNLOGIN);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe(onlineObservers, observer, register);
    }

    // ---- messages

    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        InvocationFuture<Void> future = new InvocationFuture<>();
        LocalMessage sent = (LocalMessage) message;
        if (status != StatusCode.LOGINED) {
            sent.setStatus(MsgStatusEnum.fail);
            dispatch(statusObservers, message);
            future.fail(CODE_NOT_LOGGED_IN);
            return future;
        }
        sent.fromAccount = account;
        if (!resend || !historyOf(account, sent.getSessionType(), sent.getSessionId()).contains(sent)) {
            historyOf(account, sent.getSessionType(), sent.getSessionId()).add(sent);
        }
        sent.setStatus(MsgStatusEnum.success);
        dispatch(statusObservers, message);
        future.success(null);
        if (sent.getSessionType() == SessionTypeEnum.P2P) {
            LocalMessage received = sent.copyFor(account, received(sent));
            historyOf(sent.getSessionId(), SessionTypeEnum.P2P, account).add(received);
            deliver(sent.getSessionId(), received);
        }
        return future;
    }

    /**
     * A one-to-one custom message that the backend sends for an account (the server's send API):
     * kept in both histories and delivered to both sides, the sender's own devices getting it as
     * their sent message.
     */
    public synchronized void sendCustomAs(String uuid, String from, String to, String attachJson) {
        MsgAttachment attachment = attachmentParser == null ? send -> attachJson : attachmentParser.parse(attachJson);
        sendAs(from, to, new LocalMessage(uuid, to, SessionTypeEnum.P2P, MsgTypeEnum.custom, "", attachment), attachment);
    }

    /** What the receiver gets as the attachment: a custom one travels as its JSON and is parsed back. */
    private MsgAttachment received(LocalMessage sent) {
        MsgAttachment attachment = sent.getAttachment();
        if (attachment == null || sent.getMsgType() != MsgTypeEnum.custom || attachmentParser == null) {
            return attachment;
        }
        return attachmentParser.parse(attachment.toJson(true));
    }

    /**
     * A one-to-one text that the backend sends for an account (the server's send API), with its
     * extension: kept in both histories and delivered to both sides, the sender's own devices
     * getting it as their sent message.
     */
    public synchronized void sendTextAs(String uuid, String from, String to, String text, Map<String, Object> extension) {
        LocalMessage sent = new LocalMessage(uuid, to, SessionTypeEnum.P2P, MsgTypeEnum.text, text, null);
        sent.setRemoteExtension(extension);
        sendAs(from, to, sent, null);
    }

    /** Keeps a message the backend sends for an account (under the backend's id) in both histories and delivers it to both sides. */
    private void sendAs(String from, String to, LocalMessage sent, MsgAttachment received) {
        sent.fromAccount = from;
        sent.time = System.currentTimeMillis();
        sent.setStatus(MsgStatusEnum.success);
        historyOf(from, SessionTypeEnum.P2P, to).add(sent);
        deliver(from, sent);
        LocalMessage copy = sent.copyFor(from, received);
        historyOf(to, SessionTypeEnum.P2P, from).add(copy);
        deliver(to, copy);
    }

    public synchronized InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        InvocationFuture<Void> future = new InvocationFuture<>();
        if (status != StatusCode.LOGINED) {
            future.fail(CODE_NOT_LOGGED_IN);
            return future;
        }
        if (notification.getFromAccount() == null) {
            notification.setFromAccount(account);
        }
        future.success(null);
        deliver(notification.getSessionId(), notification);
        return future;
    }

    @Override
    public synchronized InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        InvocationFuture<Void> future = new InvocationFuture<>();
        if (status != StatusCode.LOGINED || message == null) {
            future.fail(CODE_NOT_LOGGED_IN);
            return future;
        }
        for (LocalMessage own : historyOf(sessionId, SessionTypeEnum.P2P, account)) {
            if (own.getTime() <= message.getTime()) {
                own.remoteRead = true;
            }
        }
        future.success(null);
        deliver(sessionId, new MessageReceipt(account, message.getTime()));
        return future;
    }

    @Override
    public synchronized IMMessage queryLastMessage(String sessionId, SessionTypeEnum sessionType) {
        if (account == null) {
            return null;
        }
        List<LocalMessage> messages = historyOf(account, sessionType, sessionId);
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    private List<LocalMessage> historyOf(String owner, SessionTypeEnum type, String sessionId) {
        String key = owner + "|" + type + "|" + sessionId;
        List<LocalMessage> messages = history.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            history.put(key, messages);
        }
        return messages;
    }

    private void deliver(String receiver, Object event) {
        List<Object> queue = pending.get(receiver);
        if (queue == null) {
            queue = new ArrayList<>();
            pending.put(receiver, queue);
        }
        queue.add(event);
        if (receiver != null && receiver.equals(account)) {
            deliverPending();
        }
    }

    @SuppressWarnings("unchecked")
    private void deliverPending() {
        List<Object> queue = pending.remove(account);
        if (queue == null) {
            return;
        }
        List<IMMessage> messages = new ArrayList<>();
        List<MessageReceipt> receipts = new ArrayList<>();
        for (Object event : queue) {
            if (event instanceof IMMessage) {
                messages.add((IMMessage) event);
            } else if (event instanceof MessageReceipt) {
                receipts.add((MessageReceipt) event);
            } else {
                dispatch(notificationObservers, (CustomNotification) event);
            }
        }
        if (!messages.isEmpty()) {
            dispatch(receiveObservers, Collections.unmodifiableList(messages));
        }
        if (!receipts.isEmpty()) {
            dispatch(receiptObservers, Collections.unmodifiableList(receipts));
        }
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(notificationObservers, observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        observe(receiptObservers, observer, register);
    }

    @Override
    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        observe(progressObservers, observer, register);
    }

    // ---- teams (the server side, which the backend calls: the app's code makes no team call)

    /**
     * Makes a team with its owner and members (the owner among them); each member gets the
     * team's invite notice in the team session, with the accounts that were added.
     */
    public synchronized void createTeam(String teamId, String owner, List<String> members) {
        teams.put(teamId, new ArrayList<>(members));
        notifyTeam(teamId, owner, NotificationType.InviteMember, members);
    }

    /** Adds an account to a team; every member, the new one too, gets the notice of it. */
    public synchronized void addTeamMember(String teamId, String operator, String account) {
        List<String> members = teams.get(teamId);
        if (members == null || members.contains(account)) {
            return;
        }
        members.add(account);
        notifyTeam(teamId, operator, NotificationType.PassTeamApply, Collections.singletonList(account));
    }

    /** A team's members, in the order they joined (empty for a team that doesn't exist). */
    public synchronized List<String> teamMembers(String teamId) {
        List<String> members = teams.get(teamId);
        return members == null ? Collections.<String>emptyList() : new ArrayList<>(members);
    }

    private void notifyTeam(String teamId, String operator, NotificationType type, List<String> targets) {
        MemberChangeAttachment change = new MemberChangeAttachment();
        change.setType(type);
        try {
            change.parse(new JSONObject().put("ids", new JSONArray(targets)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        LocalMessage notice = new LocalMessage(teamId, SessionTypeEnum.Team, MsgTypeEnum.notification, "", change);
        notice.fromAccount = operator;
        for (String member : teams.get(teamId)) {
            LocalMessage copy = notice.copyFor(teamId, change);
            historyOf(member, SessionTypeEnum.Team, teamId).add(copy);
            deliver(member, copy);
        }
    }

    // ---- misc

    @Override
    public InvocationFuture<String> getSdkLogUpload(boolean cut, String roomId, String message) {
        InvocationFuture<String> future = new InvocationFuture<>();
        future.fail(CODE_NOT_LOGGED_IN);
        return future;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
