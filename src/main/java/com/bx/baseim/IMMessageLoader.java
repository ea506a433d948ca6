/*
 * Pages backward through a conversation's stored history via the Hermes message manager and hands
 * each page to a MessageLoadListener. lastMessageTime is the only state kept between calls: each
 * successful page moves it to that page's oldest message, and the next loadHistoryPage starts from
 * there. loadP2PHistory and loadHistory are shortcuts that fix the session type to P2P and the
 * page size to 20.
 */
package com.bx.baseim;

import androidx.annotation.NonNull;

import com.bx.baseim.msg.IMMessageBase;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.consts.HermesException;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.impl.ICallback;
import com.velvatra.hermes.sdk.HermesSDK;

import java.util.Collections;
import java.util.List;

public class IMMessageLoader {

    public interface MessageLoadListener {

        /**
         * Desc : 成功加载消息
         *
         * @param loadedMsgBaseList 消息
         * @param noMore            没有消息了，true: 没有更多本地消息
         */
        void onMessagesLoaded(List<IMMessageBase> loadedMsgBaseList, boolean noMore);

        void onLoadFailed();
    }

    @NonNull
    public final MessageLoadListener listener;
    /**
     * Never reset by this class, so reusing a loader for another account continues from the old
     * time.
     */
    public long lastMessageTime = 0;

    public IMMessageLoader(@NonNull MessageLoadListener listener) {
        this.listener = listener;
    }

    public void loadP2PHistory(String account) {
        AppMethodBeat.i(27311);
        loadHistory(account, SessionTypeEnum.P2P);
        AppMethodBeat.o(27311);
    }

    public void loadHistory(String account, SessionTypeEnum type) {
        AppMethodBeat.i(27313);
        loadHistoryPage(account, type, 20);
        AppMethodBeat.o(27313);
    }

    public void loadHistoryPage(final String account, SessionTypeEnum type, final int limit) {
        AppMethodBeat.i(27314);
        HermesSDK.INSTANCE.getMessageManager().loadHistoryMessages(type.getValue(), account, lastMessageTime, limit,
                new ICallback<List<IMessage>>() {

                    @Override
                    public void onError(@NonNull HermesException e) {
                        AppMethodBeat.i(27306);
                        // An error only notifies the listener and leaves lastMessageTime
                        // unchanged, so a retry requests the same page.
                        listener.onLoadFailed();
                        AppMethodBeat.o(27306);
                    }

                    @Override
                    public void onSuccess(List<IMessage> messages) {
                        AppMethodBeat.i(27308);
                        // 接口返回的消息是降序排列的，界面按升序展示
                        handleMessages(messages);
                        AppMethodBeat.o(27308);
                    }

                    // Example with limit 20: a page of 12 messages reports noMore true, and
                    // exactly 20 reports false even when nothing older remains. A page of 0
                    // reports true and leaves lastMessageTime as it was.
                    private void handleMessages(List<IMessage> result) {
                        AppMethodBeat.i(27307);
                        // Reverses the SDK's list in place, so index 0 then holds the oldest
                        // message.
                        Collections.reverse(result);
                        // 记录最早一条消息的时间，作为下次加载的起点
                        if (!result.isEmpty()) {
                            lastMessageTime = result.get(0).getTime();
                        }
                        //如果已经加载到最老的了，就可以不再有加载历史的操作了。
                        boolean isNoMoreMessages = result.size() < limit;
                        // 转换后直接回调给界面展示
                        listener.onMessagesLoaded(IMMessageHelper.createBaseMessages(result), isNoMoreMessages);
                        AppMethodBeat.o(27307);
                    }
                });
        AppMethodBeat.o(27314);
    }

}
