/*
 * Acts as a process-wide hub for two kinds of message listeners. notifyMessageChanged passes one
 * changed message to every IMMessageChangedListener. dispatchMessage and dispatchMessages convert
 * incoming IMessage objects to IMMessageBase with IMMessageHelper and offer them to every
 * IMMessageComingJumpListener. Listeners join and leave through the two update methods, and both
 * registries are concurrent collections, so registration may run alongside dispatch.
 */
package com.bx.baseim;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.baseim.listener.IMMessageChangedListener;
import com.bx.baseim.listener.IMMessageComingJumpListener;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.util.base.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Desc : IM消息管理，维护消息变化监听{@link IMMessageChangedListener}与消息到达监听{@link IMMessageComingJumpListener}
 */
public class IMMessageManager {
    /**
     * Desc : 获取单例
     *
     * @return {@link IMMessageManager}
     */
    @NonNull
    public static IMMessageManager getInstance() {
        AppMethodBeat.i(27327);
        IMMessageManager messageManager = SingletonHelper.getInstance();
        AppMethodBeat.o(27327);
        return  messageManager;
    }

    /**
     * Desc : 处理静态实例
     */
    public static final class SingletonHelper {
        /**
         * Created once when SingletonHelper is first loaded, which happens on the first
         * getInstance call.
         */
        public static final IMMessageManager INSTANCE;

        static {
            AppMethodBeat.i(27322);
            INSTANCE = new IMMessageManager();
            AppMethodBeat.o(27322);
        }

        public static IMMessageManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Desc : 消息到达监听集合，以监听的hashCode为键
     */
    public final ConcurrentHashMap<Integer, IMMessageComingJumpListener> jumpListeners;

    /**
     * Desc : 消息变化监听集合
     */
    public final List<IMMessageChangedListener> changedListeners;

    private IMMessageManager() {
        AppMethodBeat.i(27325);
        jumpListeners = new ConcurrentHashMap<>();
        // This is a copy-on-write list: adding the same listener twice notifies it twice, and each remove
        // drops only one occurrence.
        changedListeners = new CopyOnWriteArrayList<>();
        AppMethodBeat.o(27325);
    }

    /**
     * Desc :
     *
     * @param message 通知Message发生变化
     */
    public void notifyMessageChanged(@NonNull IMessage message) {
        AppMethodBeat.i(27336);
        // Iterates a snapshot of the copy-on-write list, so a listener that adds or removes
        // listeners during its callback does not change this round.
        for (IMMessageChangedListener listener : changedListeners) {
            listener.onMessageChanged(message);
        }
        AppMethodBeat.o(27336);
    }

    /**
     * Desc : 分发单条到达的消息
     *
     * @param message 到达的消息
     */
    public void dispatchMessage(@NonNull IMessage message) {
        AppMethodBeat.i(27338);
        // Wraps the message in a one-element immutable list and reuses the batch path.
        this.dispatchMessages(Collections.singletonList(message));
        AppMethodBeat.o(27338);
    }

    /**
     * Desc : 将消息分发给各个到达监听，收集其处理过的消息
     *
     * @param messageList 消息集合
     */
    public final void dispatchMessages(List<IMessage> messageList) {
        AppMethodBeat.i(27331);
        final List<IMMessageBase> list = IMMessageHelper.createBaseMessages(messageList);

        List<IMMessageBase> jumpList = new ArrayList<>();
        // Values come in the map's own order, not registration order. Each listener receives the
        // full converted list plus jumpList, which holds what earlier listeners returned.
        for (IMMessageComingJumpListener starter : jumpListeners.values()) {
            final List<IMMessageBase> tempList = starter.filterJumpMessages(list, jumpList);
            // check jump messages have handled
            if (!ListUtils.isEmpty(tempList)) {
                jumpList.addAll(tempList);
            }
        }
        AppMethodBeat.o(27331);
    }

    /**
     * Desc : 添加或移除消息变化监听
     *
     * @param listener 消息变化监听
     * @param add      添加
     */
    @SuppressLint("LambdaLast")
    public void updateChangedListener(@Nullable IMMessageChangedListener listener, boolean add) {
        AppMethodBeat.i(27334);
        // A null listener is ignored for both adding and removing.
        if (listener == null) {
            AppMethodBeat.o(27334);
            return;
        }

        if (add) {
            changedListeners.add(listener);
        } else {
            changedListeners.remove(listener);
        }
        AppMethodBeat.o(27334);
    }


    /**
     * Desc : 添加或移除消息到达监听
     *
     * @param add 是否添加
     */
    @SuppressLint("LambdaLast")
    public void updateComingJumpListener(@Nullable IMMessageComingJumpListener listener, boolean add) {
        AppMethodBeat.i(27328);
        if (listener == null) {
            AppMethodBeat.o(27328);
            return;
        }

        if (add) {
            // Keys by hashCode, so registering one listener twice keeps a single entry, and two
            // different listeners with equal hash codes leave only the later one. Removal drops
            // whatever listener holds that hash code.
            jumpListeners.put(listener.hashCode(), listener);
        } else {
            jumpListeners.remove(listener.hashCode());
        }
        AppMethodBeat.o(27328);
    }
}
