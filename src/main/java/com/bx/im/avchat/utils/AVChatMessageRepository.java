/*
 * Builds audio/video chat invite and notice requests and sends each one as a custom message
 * through MessageApi. Every public method ends in sendMessage, which subscribes to the send and
 * returns at once, so callers get no result or error back.
 */
package com.bx.im.avchat.utils;

import com.bx.baseim.net.MessageApi;
import com.bx.baseim.request.MessageRequest;
import com.bx.im.repository.request.AVChatRequest;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;

public class AVChatMessageRepository {

    public static void sendCancelNotice(String uid,int type){
        AppMethodBeat.i(40801);
        sendAVChatRequest(uid,"已取消", "已取消", "对方已取消",type);
        AppMethodBeat.o(40801);
    }

    public static void sendAVChatInvite(String title, String from, String to,String content,int type) {
        AppMethodBeat.i(40800);
        // The content goes third and the recipient fourth, the reverse of this method's parameter
        // order; sendAVChatRequest keeps the same order and the same fixed last argument.
        sendMessage(new AVChatRequest(title, from, content, to, type, "0"));
        AppMethodBeat.o(40800);
    }

    /**
     * 发送消息
     * @param sendType 消息类型
     */
    public static void sendAVChatRequest(String title, String from, String to, String tip, int sendType) {
        AppMethodBeat.i(40805);
        sendMessage(new AVChatRequest(title, from, tip, to, sendType, "0"));
        AppMethodBeat.o(40805);
    }

    /**
     * 发送消息接口
     * @param sendRequest 消息请求
     */
    public static void sendMessage(MessageRequest sendRequest) {
        AppMethodBeat.i(40806);
        MessageApi.sendCustomMessage(sendRequest).subscribeWith(new ResultSubscriber<>(false));
        AppMethodBeat.o(40806);
    }

}
