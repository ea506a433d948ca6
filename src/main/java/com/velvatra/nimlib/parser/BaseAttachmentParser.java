/*
 * Bridges the messaging SDK's attachment parsing to a set of app-side parsers held by one
 * process-wide instance. The SDK-facing parse(String) only wraps raw text in a BaseAttachment. The
 * registered parsers turn raw content into a typed attachment through parse(IMessage) for
 * messages, or through the other overloads for raw strings and BaseAttachments. Parsers are added
 * and removed by class name in a concurrent map, so registration may run on other threads while
 * parsing iterates. Most methods first ask PatchDispatcher and return its result when it reports
 * the call as supported.
 */
package com.velvatra.nimlib.parser;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.nimlib.attachment.BaseAttachment;
import com.velvatra.nimlib.model.wrapper.MsgAttachmentImpl;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class BaseAttachmentParser implements MsgAttachmentParser {

    /**
     * Keyed by the parser's class name, so at most one parser per class is held; values() iterates
     * in hash order, not registration order.
     */
    private ConcurrentHashMap<String, com.velvatra.imservice.attchment.MsgAttachmentParser> parsers;

    private BaseAttachmentParser() {
        AppMethodBeat.i(13654);
        parsers = new ConcurrentHashMap<>();
        AppMethodBeat.o(13654);
    }

    public static BaseAttachmentParser getInstance() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 8819, 0);
        if (patchResult.isSupported) {
            return (BaseAttachmentParser) patchResult.result;
        }
        AppMethodBeat.i(13655);
        // The Inner holder class is initialized on first use, so the single instance is created
        // lazily and once, under the JVM's class-initialization rules.
        BaseAttachmentParser instance = Inner.getInstance();
        AppMethodBeat.o(13655);
        return instance;
    }

    private static class Inner {
        private static final BaseAttachmentParser instance;

        static {
            AppMethodBeat.i(13653);
            instance = new BaseAttachmentParser();
            AppMethodBeat.o(13653);
        }

        public static BaseAttachmentParser getInstance() {
            return instance;
        }
    }


    /**
     * 解析附件,自定义暂时不支持
     */
    @Override
    public MsgAttachment parse(String s) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{s}, this, false, 8819, 1);
        if (patchResult.isSupported) {
            return (MsgAttachment) patchResult.result;
        }
        AppMethodBeat.i(13656);
        // No registered parser is consulted here; the raw string is only kept as a BaseAttachment
        // and wrapped for the SDK.
        MsgAttachment msgAttachment = new MsgAttachmentImpl(new BaseAttachment(s));
        AppMethodBeat.o(13656);
        return msgAttachment;
    }

    public BaseAttachmentParser registerMsgAttachmentParser(com.velvatra.imservice.attchment.MsgAttachmentParser attachmentParser) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{attachmentParser}, this, false, 8819, 2);
        if (patchResult.isSupported) {
            return (BaseAttachmentParser) patchResult.result;
        }
        AppMethodBeat.i(13657);
        // A null parser, or a second parser of an already registered class, is ignored; returning
        // this allows chaining, e.g. register(a).register(b).
        if (attachmentParser != null && parsers.get(attachmentParser.getClass().getName()) == null) {
            parsers.put(attachmentParser.getClass().getName(), attachmentParser);
        }
        AppMethodBeat.o(13657);
        return this;
    }

    public BaseAttachmentParser unregisterMsgAttachmentParser(com.velvatra.imservice.attchment.MsgAttachmentParser attachmentParser) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{attachmentParser}, this, false, 8819, 3);
        if (patchResult.isSupported) {
            return (BaseAttachmentParser) patchResult.result;
        }
        AppMethodBeat.i(13658);
        if (attachmentParser != null) {
            // Removal goes by class name, so any instance of the same class removes the registered
            // one.
            parsers.remove(attachmentParser.getClass().getName());
        }
        AppMethodBeat.o(13658);
        return this;
    }

    /**
     * 解析附件
     */
    public void parse(List<IMessage> messages) {
        if (PatchDispatcher.dispatch(new Object[]{messages}, this, false, 8819, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(13659);
        // A null or empty list does nothing; each message is updated in place by parse(IMessage).
        if (messages != null && messages.size() > 0) {
            for (IMessage im : messages) {
                parse(im);
            }
        }
        AppMethodBeat.o(13659);
    }

    public void parse(IMessage message) {
        if (PatchDispatcher.dispatch(new Object[]{message}, this, false, 8819, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(13660);
        // Only custom-type messages are touched; for others setAttachment is never called.
        if (message == null || message.getMsgType() != MsgTypeEnum.custom) {
            AppMethodBeat.o(13660);
            return;
        }
        com.velvatra.imservice.attchment.MsgAttachment msgAttachment = message.getAttachment();
        for (com.velvatra.imservice.attchment.MsgAttachmentParser parser : parsers.values()) {
            // A parser whose filter returns true skips this message.
            if (parser.filter(message)) continue;
            // Without a BaseAttachment there is no raw content to parse, so the loop stops and the
            // attachment stays as it is.
            if (!(msgAttachment instanceof BaseAttachment)) break;
            com.velvatra.imservice.attchment.MsgAttachment parsed = parser.parseMsgAttachment(((BaseAttachment) msgAttachment).getMsgContent());
            // The first non-null result wins; because map order follows hashing, which of two
            // matching parsers wins is not tied to registration order.
            if (parsed != null) {
                msgAttachment = parsed;
                break;
            }
        }
        // Written back even when no parser matched, in which case the same attachment object is
        // set again.
        message.setAttachment(msgAttachment);
        AppMethodBeat.o(13660);
    }

    public com.velvatra.imservice.attchment.MsgAttachment parse(IMessage message, String s) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{message, s}, this, false, 8819, 6);
        if (patchResult.isSupported) {
            return (com.velvatra.imservice.attchment.MsgAttachment) patchResult.result;
        }
        AppMethodBeat.i(13661);
        // This default is returned only when no parser runs, because none is registered or every
        // one filtered the message out.
        com.velvatra.imservice.attchment.MsgAttachment msgAttachment = new BaseAttachment(s);
        for (com.velvatra.imservice.attchment.MsgAttachmentParser parser : parsers.values()) {
            if (parser.filter(message)) continue;
            // Each parser that runs overwrites the result, so if all of them return null the
            // method returns null, not the default BaseAttachment.
            msgAttachment = parser.parseMsgAttachment(s);
            if (msgAttachment != null) break;
        }
        AppMethodBeat.o(13661);
        return msgAttachment;
    }

    public com.velvatra.imservice.attchment.MsgAttachment parse(BaseAttachment attachment) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{attachment}, this, false, 8819, 7);
        if (patchResult.isSupported) {
            return (com.velvatra.imservice.attchment.MsgAttachment) patchResult.result;
        }
        AppMethodBeat.i(13662);
        if (attachment == null) {
            AppMethodBeat.o(13662);
            return null;
        }
        // Unlike the message overloads, no filter applies here: every parser is tried on the
        // content until one returns non-null.
        for (com.velvatra.imservice.attchment.MsgAttachmentParser parser : parsers.values()) {
            com.velvatra.imservice.attchment.MsgAttachment msgAttachment = parser.parseMsgAttachment(attachment.getMsgContent());
            if (msgAttachment != null) {
                AppMethodBeat.o(13662);
                return msgAttachment;
            }
        }
        AppMethodBeat.o(13662);
        return null;
    }

}
