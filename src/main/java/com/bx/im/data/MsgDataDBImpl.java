/*
 * Serves message data for the IM module on top of the Hermes SDK message and session managers.
 * saveMessage handles only two order-card attachment types. It either writes the incoming message
 * straight back or hands its JSON to updateOrderContent, which finds the matching order message in
 * the session's history and replaces its content. queryMessage also loads a session's history,
 * finds the order message for a reference order id and, for one specific code, rewrites its button
 * before reporting it. History loads are asynchronous, so the public methods return before any
 * update or callback happens.
 */
package com.bx.im.data;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.baseim.IMMessageManager;
import com.bx.baseim.model.Button;
import com.bx.baseim.model.Pattern19Model;
import com.bx.baseim.model.PatternModel;
import com.bx.baseim.model.UIPattern19Model;
import com.bx.baseim.model.UIPattern22Model;
import com.bx.baseim.model.UIPattern30Model;
import com.bx.baseim.msgdb.IMsgDataService;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.consts.HermesException;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.ISession;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;
import com.velvatra.hermes.common.impl.ICallback;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.hermes.sdk.adapter.interfaces.MessageDispatchType;
import com.velvatra.lux.utils.LuxResourcesKt;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储在本地的数据
 *
 */
@Route(path = "/message/DBData")
public class MsgDataDBImpl implements IMsgDataService {
    @Override
    public void init(Context context) {

    }

    /**
     * 存储消息到数据库
     *
     */
    @Override
    public void saveMessage(@NonNull IMessage message) {
        AppMethodBeat.i(41099);
        // Only UIPattern22Model and UIPattern30Model attachments are acted on. Any other
        // attachment, including null, makes the method do nothing because instanceof fails.
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof UIPattern22Model) {
            UIPattern22Model model = (UIPattern22Model) attachment;
            String orderUuid = model.getOrderUuid();
            String sessionId = message.getSessionId();
            // Both the order UUID and the session id must be non-empty, otherwise nothing is
            // written.
            if (!TextUtils.isEmpty(orderUuid) && !TextUtils.isEmpty(sessionId)) {
                // With an updated message id present, the incoming message itself is stored under
                // its own session and message id. Without one, the model's JSON becomes the new
                // content of the history message in this session that carries the same order UUID.
                if (!TextUtils.isEmpty(model.getUpdatedMsgId())) {
                    HermesSDK.INSTANCE.getMessageManager().updateMessage(message.getSessionId(), message.getMessageId(), message, MessageDispatchType.MESSAGE);
                } else {
                    updateOrderContent(sessionId, orderUuid, model.toJson(false));
                }
            }
        } else if (attachment instanceof UIPattern30Model) {
            // Same two-way choice as the UIPattern22Model branch above, applied to the other
            // order-card type.
            UIPattern30Model model = (UIPattern30Model) attachment;
            String orderUuid = model.getOrderUuid();
            String sessionId = message.getSessionId();
            if (!TextUtils.isEmpty(orderUuid) && !TextUtils.isEmpty(sessionId)) {
                if (!TextUtils.isEmpty(model.getUpdatedMsgId())) {
                    HermesSDK.INSTANCE.getMessageManager().updateMessage(message.getSessionId(), message.getMessageId(), message, MessageDispatchType.MESSAGE);
                } else {
                    updateOrderContent(sessionId, orderUuid, model.toJson(false));
                }
            }
        }
        AppMethodBeat.o(41099);
    }

    /**
     * 获取会话
     *
     */
    @Override
    public void getSessions(ICallback<List<ISession>> callback) {
        AppMethodBeat.i(41094);
        // The sessions are delivered asynchronously to the caller's callback, not returned.
        HermesSDK.INSTANCE.getSessionManager().loadSessionsByType(11001, 400, callback);
        AppMethodBeat.o(41094);
    }

    @Override
    public void queryMessage(String sessionId, String referenceOrderId, String code, ICallback<IMessage> callback) {
        AppMethodBeat.i(41096);
        // The callback is invoked only on a load error or when a matching message is found. If no
        // message matches, it is never called.
        HermesSDK.INSTANCE.getMessageManager().loadHistoryMessages(0, sessionId, 0, 100, new ICallback<List<IMessage>>() {
            @Override
            public void onSuccess(List<IMessage> data) {
                AppMethodBeat.i(41049);
                findOrderMessage(data);
                AppMethodBeat.o(41049);
            }

            public void findOrderMessage(List<IMessage> data) {
                AppMethodBeat.i(41048);
                // Scanning from the last index backward, and breaking after the first hit, means
                // that if several messages share the reference order id only the one at the
                // highest index is handled.
                for (int i = data.size() - 1; i >= 0; i--) {
                    IMessage message = data.get(i);
                    // Null entries and messages whose attachment is not a UIPattern19Model are
                    // skipped.
                    if (message != null && message.getAttachment() instanceof UIPattern19Model) {
                        UIPattern19Model attachment = (UIPattern19Model) message.getAttachment();
                        if (TextUtils.equals(referenceOrderId, attachment.getReferenceOrderId())) {
                            // Only the code "8052" changes the message. For any other code the
                            // matched message is still announced and returned to the callback,
                            // unchanged.
                            if (TextUtils.equals(code, "8052")) {
                                Button button = new Button();
                                button.name= LuxResourcesKt.getString(R.string.im_order_status_button_name);
                                // A missing pattern is created with an empty Pattern19Model so the
                                // button and texts can be set. An existing pattern keeps its other
                                // fields, but its button list is replaced by the single new
                                // button.
                                if (attachment.pattern == null) {
                                    attachment.pattern = new PatternModel<>();
                                    attachment.pattern.patternData = new Pattern19Model();
                                }
                                List<Button> buttons = new ArrayList<>(1);
                                buttons.add(button);
                                attachment.pattern.patternData.buttons = buttons;
                                // msg and fromMsg both take the button label read from string
                                // resources.
                                attachment.pattern.msg = button.name;
                                attachment.pattern.fromMsg = button.name;
                                // Writes the rewritten message back through the SDK. The notify
                                // and callback below run for every match, whether or not it was
                                // rewritten.
                                HermesSDK.INSTANCE.getMessageManager().updateMessage(message.getSessionId(), message.getMessageId(), message, MessageDispatchType.MESSAGE);
                            }
                            IMMessageManager.getInstance().notifyMessageChanged(message);
                            if (callback != null) {
                                callback.onSuccess(message);
                            }
                            break;
                        }
                    }
                }
                AppMethodBeat.o(41048);
            }

            @Override
            public void onError(@NonNull HermesException error) {
                AppMethodBeat.i(41047);
                // Load errors are passed on only when a callback was supplied.
                if (callback != null) {
                    callback.onError(error);
                }
                AppMethodBeat.o(41047);
            }
        });
        AppMethodBeat.o(41096);
    }

    /**
     * 更新数据
     *
     */
    public void updateOrderContent(@NonNull String sessionId,
                                   @NonNull final String orderUuid,
                                   @Nullable final String content) {
        // content is nullable and is set on the matched message as given, so a null replaces the
        // stored content with null.
        AppMethodBeat.i(41098);
        // Searches the session's history for the message with this order UUID. The new content is
        // applied to a UIPattern22Model or UIPattern30Model match.
        HermesSDK.INSTANCE.getMessageManager().loadHistoryMessages(0, sessionId, 0, 100, new ICallback<List<IMessage>>() {
            @Override
            public void onSuccess(List<IMessage> data) {
                AppMethodBeat.i(41091);
                updateMatchingMessage(data);
                AppMethodBeat.o(41091);
            }

            public void updateMatchingMessage(List<IMessage> data) {
                AppMethodBeat.i(41052);
                // Walks backward and updates at most one message: the first, from the end, whose
                // order UUID equals orderUuid. TextUtils.equals treats two nulls as equal, but
                // saveMessage only calls this with a non-empty UUID.
                for (int i = data.size() - 1; i >= 0; i--) {
                    IMessage message = data.get(i);
                    // For a null message the attachment stays null, so both instanceof tests fail
                    // and the entry is skipped without a separate check.
                    MsgAttachment attachment = null;
                    if (message != null) {
                        attachment = message.getAttachment();
                    }
                    if (attachment instanceof UIPattern22Model) {
                        UIPattern22Model model = (UIPattern22Model) attachment;
                        if (TextUtils.equals(orderUuid, model.getOrderUuid())) {
                            // The match is stored again under its own session and message id with
                            // the new content.
                            message.setContent(content);
                            HermesSDK.INSTANCE.getMessageManager().updateMessage(message.getSessionId(), message.getMessageId(), message, MessageDispatchType.MESSAGE);
                            break;
                        }
                    } else if (attachment instanceof UIPattern30Model) {
                        UIPattern30Model model = (UIPattern30Model) attachment;
                        if (TextUtils.equals(orderUuid, model.getOrderUuid())) {
                            // A UIPattern30Model match is stored again with the new content.
                            message.setContent(content);
                            HermesSDK.INSTANCE.getMessageManager().updateMessage(message.getSessionId(), message.getMessageId(), message, MessageDispatchType.MESSAGE);
                            break;
                        }
                    }
                }
                AppMethodBeat.o(41052);
            }

            @Override
            public void onError(@NonNull HermesException error) {

            }
        });
        AppMethodBeat.o(41098);
    }
}
