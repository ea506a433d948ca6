/*
 * Sends, recalls and uploads chat messages through IMApi and YppUploadManager, and builds an
 * IMessageImpl from an IMessage's remote extension map. Each send path builds or takes an
 * XxqIMessage, starts a network call and reports to two listeners. The caller's per-call callback
 * is invoked right after subscribing. The single static statusCallback receives the network
 * outcome. Image sending has two steps: the file is uploaded first, and only after the upload
 * succeeds is the URL put on the message's ImageContent and the message passed to sendMessage.
 * Every method first offers its arguments to PatchDispatcher and returns at once if the dispatch
 * reports isSupported.
 */
package com.ixrovio.im.msg;

import android.net.Uri;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.data.api.IMApi;
import com.ixrovio.live.pages.api.bean.res.EmoticonsInfo;
import com.ixrovio.im.msg.msg.IMessageImpl;
import com.ixrovio.im.msg.msg.ImageContent;
import com.ixrovio.im.msg.msg.XxqIMessage;
import com.ixrovio.network.XxqResultSubscriber;
import com.mivomex.common.SimpleCallback;
import com.mivomex.common.util.CommonUtils;
import com.velvatra.android.message.data.P2PChatExt;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.fileupload.UploadResultSubscriber;
import com.velvatra.fileupload.YppUploadManager;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.imservice.IMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

public class MessageHelper {
    /**
     * Only one status listener is held for the whole process, and each set replaces the previous
     * one. Every subscriber below reads it when its callback fires, so a listener cleared in the
     * meantime is simply skipped.
     */
    private static SimpleCallback<String> statusCallback;//消息发送状态监听

    /**
     * Returns the raw SimpleCallback type, so callers get no compile-time check that the result
     * value is a String.
     */
    public static SimpleCallback getStatusCallback() {
        return statusCallback;
    }

    /**
     * When set is false the field is cleared whatever listener is passed, so a caller can
     * unregister by passing itself with false. When set is true the argument replaces any listener
     * already held, even if the argument is null.
     */
    public static void setStatusCallback(SimpleCallback<String> statusCallback, boolean set) {
        if (set) {
            MessageHelper.statusCallback = statusCallback;
        } else {
            MessageHelper.statusCallback = null;
        }
    }

    /**
     * 发送文字消息
     *
     * @param contact  联系人
     * @param text     内容
     * @param callback 回调
     */
    public static void sendTextMessage(P2PChatExt contact, String text, SimpleCallback<XxqIMessage> callback) {
        // A supported dispatch replaces the whole method, so no message is built and the callback
        // is not called.
        if (PatchDispatcher.dispatch(new Object[]{contact, text, callback}, null, true, 1349, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(40348);
        // Text goes straight to sendMessage, with no upload step as image messages have.
        XxqIMessage xxqIMessage = MessageBuilder.buildTextMessage(contact, text);
        sendMessage(xxqIMessage, callback);
        AppMethodBeat.o(40348);
    }

    public static void sendEmoticonMessage(P2PChatExt contact, EmoticonsInfo emoticonsInfo, SimpleCallback<XxqIMessage> callback) {
        if (PatchDispatcher.dispatch(new Object[]{contact, emoticonsInfo, callback}, null, true, 1349, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(40350);
        // Only the contact's uid goes into the emoticon message, whereas buildTextMessage receives
        // the whole contact.
        XxqIMessage xxqIMessage = MessageBuilder.buildEmoticonMessage(contact.getUid(), emoticonsInfo);
        recallMessage(xxqIMessage, callback);
        AppMethodBeat.o(40350);
    }


    /**
     * Starts the send request and then, without waiting for the subscriber, reports true with the
     * same message to callback. The server outcome reaches only statusCallback: false with the
     * local message id on error, or true with the string the server returned on success.
     */
    public static void sendMessage(final XxqIMessage xxqIMessage, SimpleCallback<XxqIMessage> callback) {
        if (PatchDispatcher.dispatch(new Object[]{xxqIMessage, callback}, null, true, 1349, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(40354);
        IMApi.INSTANCE.sendMessage(xxqIMessage)
                .subscribe(new XxqResultSubscriber<String>(null, true, "", true) {
                    @Override
                    public void reportError(String msg) {
                        if (PatchDispatcher.dispatch(new Object[]{msg}, this, false, 1346, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(40326);
                        // The base error handling runs before the listener check, so it still
                        // happens when no status listener is registered.
                        super.reportError(msg);
                        // Every exit calls AppMethodBeat.o with the same number as the entry,
                        // which is why the early return repeats it.
                        if(getStatusCallback()==null){
                            AppMethodBeat.o(40326);
                            return;
                        }
                        // A failure is identified to the listener by the message's local id.
                        getStatusCallback().onResult(false, xxqIMessage.getLocalMessageId());
                        AppMethodBeat.o(40326);
                    }

                    @Override
                    public void onSuccesses(String data) {
                        AppMethodBeat.i(40328);
                        // onSuccesses only brackets the trace and delegates, so the patch check
                        // sits in onSendSuccess.
                        onSendSuccess(data);
                        AppMethodBeat.o(40328);
                    }

                    public void onSendSuccess(String data) {
                        if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 1346, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(40324);
                        if(getStatusCallback()==null){
                            AppMethodBeat.o(40324);
                            return;
                        }
                        // On success the listener receives the server's data string, not the local
                        // id it receives on error, so the boolean flag tells the listener which
                        // kind of value it has.
                        getStatusCallback().onResult(true, data);
                        AppMethodBeat.o(40324);
                    }
                });
        // A null callback is allowed; the upload success path below passes null, so in that case
        // only statusCallback hears back.
        if (callback != null) {
            callback.onResult(true, xxqIMessage);
        }
        AppMethodBeat.o(40354);
    }

    /**
     * Mirrors sendMessage but calls IMApi.recallMessage. On success it reports the local message
     * id rather than the server's data string, so both outcomes of a recall carry the same id.
     */
    public static void recallMessage(final XxqIMessage xxqIMessage, SimpleCallback<XxqIMessage> callback) {
        if (PatchDispatcher.dispatch(new Object[]{xxqIMessage, callback}, null, true, 1349, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(40357);
        IMApi.INSTANCE.recallMessage(xxqIMessage)
                .subscribe(new XxqResultSubscriber<String>(null, true, "", true) {
                    @Override
                    public void reportError(String msg) {
                        if (PatchDispatcher.dispatch(new Object[]{msg}, this, false, 1347, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(40331);
                        super.reportError(msg);
                        if(getStatusCallback()==null){
                            AppMethodBeat.o(40331);
                            return;
                        }
                        getStatusCallback().onResult(false, xxqIMessage.getLocalMessageId());
                        AppMethodBeat.o(40331);
                    }

                    @Override
                    public void onSuccesses(String data) {
                        AppMethodBeat.i(40333);
                        onRecallSuccess(data);
                        AppMethodBeat.o(40333);
                    }

                    public void onRecallSuccess(String data) {
                        if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 1347, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(40330);
                        if(getStatusCallback()==null){
                            AppMethodBeat.o(40330);
                            return;
                        }
                        String localMsgId = xxqIMessage.getLocalMessageId();
                        getStatusCallback().onResult(true, localMsgId);
                        AppMethodBeat.o(40330);
                    }
                });
        // As in sendMessage, the caller is told true right after subscribing, before the recall
        // outcome is known.
        if (callback != null) {
            callback.onResult(true, xxqIMessage);
        }
        AppMethodBeat.o(40357);
    }

    /**
     * 上传图片，并且发送图片消息
     *
     * @param xxqIMessage imageMessage
     * @param file        图片文件
     * @param callback    回调
     */
    public static void uploadImage(final XxqIMessage xxqIMessage, File file, SimpleCallback<XxqIMessage> callback) {
        if (PatchDispatcher.dispatch(new Object[]{xxqIMessage, file, callback}, null, true, 1349, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(40360);
        // Progress stays on, so the caller is not told true up front; it hears from onProgress as
        // the upload advances.
        uploadImageFile(xxqIMessage, file, callback, true);
        AppMethodBeat.o(40360);
    }

    //发送图片消息时使用，这里需要隐藏进度条
    public static void createAndUploadImage(P2PChatExt contact, File file, SimpleCallback<XxqIMessage> callback) {
        if (PatchDispatcher.dispatch(new Object[]{contact, file, callback}, null, true, 1349, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(40364);
        // The image message is built before the upload, with an empty third argument; its URL is
        // filled in only after the upload succeeds.
        XxqIMessage xxqIMessage = MessageBuilder.buildImageMessage(contact.getUid(), file, "");
        // Progress is passed as off, so the caller receives true with the new message at once and
        // can show it before the upload finishes.
        uploadImageFile(xxqIMessage, file, callback, false);
        AppMethodBeat.o(40364);
    }

    private static void uploadImageFile(final XxqIMessage xxqIMessage, File file, SimpleCallback<XxqIMessage> callback, boolean showProgress) {
        if (PatchDispatcher.dispatch(new Object[]{xxqIMessage, file, callback, new Boolean(showProgress)}, null, true, 1349, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(40366);
        // The upload runs on the IO scheduler and its callbacks arrive on the main thread, so the
        // content changes and listener calls below happen there.
        YppUploadManager.uploadFileDefault("xxqUser", Uri.fromFile(file).getPath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UploadResultSubscriber() {
                    @Override
                    public void onSingleFileUploadFailure(UploadResult uploadResult) {
                        // An upload failure sends nothing and reports false with the local id, the
                        // same signal as a failed send.
                        if (MessageHelper.getStatusCallback() != null) {
                            MessageHelper.getStatusCallback().onResult(false, xxqIMessage.getLocalMessageId());
                        }
                    }


                    @Override
                    public void onSingleFileUploadSuccess(UploadResult uploadResult) {
                        if (PatchDispatcher.dispatch(new Object[]{uploadResult}, this, false, 1348, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(40338);
                        // A null upload result ends the flow with no send and no status report.
                        if (uploadResult != null) {
                            // The cast requires the message to carry ImageContent; any other
                            // content type throws ClassCastException here.
                            ImageContent content = (ImageContent) xxqIMessage.getContent();
                            content.setUrl(uploadResult.url);
                            // Sending with a null callback means the send result reaches only
                            // statusCallback.
                            MessageHelper.sendMessage(xxqIMessage, null);
                        }
                        AppMethodBeat.o(40338);
                    }

                    @Override
                    public void onProgress(UploadResult uploadResult) {
                        if (PatchDispatcher.dispatch(new Object[]{uploadResult}, this, false, 1348, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(40339);
                        super.onProgress(uploadResult);
                        double percent = uploadResult.percent;
                        // percent is treated as a fraction and truncated. For example, 0.426
                        // becomes 42.6, is cast to 42 and is shown as "42%"; 0.999 shows "99%".
                        int progress = (int) (percent * 100.0);
                        ImageContent content = (ImageContent) xxqIMessage.getContent();
                        content.setImgProgress(progress + "%");
                        // false marks a progress update, while true is used when the message is
                        // first handed back.
                        callback.onResult(false, xxqIMessage);
                        AppMethodBeat.o(40339);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Stream errors are reported the same way as upload failures: false with
                        // the local id.
                        if (MessageHelper.getStatusCallback() != null) {
                            MessageHelper.getStatusCallback().onResult(false, xxqIMessage.getLocalMessageId());
                        }
                    }
                });
        // showProgress decides only this immediate call; onProgress above calls callback in both
        // modes.
        if (!showProgress) {
            callback.onResult(true, xxqIMessage);
        }
        AppMethodBeat.o(40366);
    }

    /**
     * @param imMessage 有些方法参数是IMessage转xxqMessage
     */
    public static XxqIMessage convertToXxqMessage(IMessage imMessage) {
        // A supported dispatch supplies the converted message itself.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{imMessage}, null, true, 1349, 7);
        if (result.isSupported) {
            return (XxqIMessage) result.result;
        }
        AppMethodBeat.i(40368);
        // Only the header fields below are set on the new object, each read by key from the remote
        // extension map. Content and the other IMessage fields are not carried over.
        IMessageImpl messageImpl = new IMessageImpl();
        Map<String, Object> extension = imMessage.getRemoteExtension();
        messageImpl.setSessionId(CommonUtils.getString(extension, "sessionId"));
        messageImpl.setMessageId(CommonUtils.getString(extension, "messageId"));
        // The sender id is read from the key userId, while the receiver id comes from toUserId.
        messageImpl.setFromUserId(CommonUtils.getString(extension, "userId"));
        messageImpl.setFromName(CommonUtils.getString(extension, "fromName"));
        messageImpl.setFromAvatar(CommonUtils.getString(extension, "fromAvatar"));
        messageImpl.setToUserId(CommonUtils.getString(extension, "toUserId"));
        messageImpl.setToNickName(CommonUtils.getString(extension, "toNickName"));
        messageImpl.setToAvatar(CommonUtils.getString(extension, "toAvatar"));
        AppMethodBeat.o(40368);
        return messageImpl;
    }

}
