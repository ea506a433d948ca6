package com.bx.im.vm;

import androidx.annotation.Nullable;

import com.bx.core.utils.PreferenceUtils;
import com.bx.im.model.ExtEmojiBean;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.util.base.JsonUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class EmoticonManager$6 extends ResultSubscriber<ArrayList<ExtEmojiBean>> {
    public EmoticonManager manager;

    /**
     * Listeners are told first, also for an empty or null list. Only a non-empty list replaces the
     * per-user cache, so an empty reply keeps the earlier one.
     */
    public void onEmojisLoaded(ArrayList<ExtEmojiBean> list) {
        AppMethodBeat.i(45195);
        super.onSuccesses(list);
        EmoticonManager.postEmoticonsChanged(manager, list);
        if (list != null && list.size() > 0) {
            EmoticonManager.getSpService(manager).put(EmoticonManager.getStorageKey(manager), JsonUtil.toJson(list));
            PreferenceUtils.getInstance(manager.getContext6()).putBoolean2("p2pEmojiVersionNum", false);
        }

        AppMethodBeat.o(45195);
    }

    @Override
    public void onFailure(@Nullable String code, @Nullable String msg) {
        AppMethodBeat.i(45196);
        super.onFailure(code, msg);
        // Failure reaches listeners as null, the same as a null success.
        EmoticonManager.postEmoticonsChanged(manager, null);
        AppMethodBeat.o(45196);
    }

    @Override
    public void onError(@NotNull Throwable throwable) {
        AppMethodBeat.i(45197);
        super.onError(throwable);
        EmoticonManager.postEmoticonsChanged(manager, null);
        AppMethodBeat.o(45197);
    }

    @Override
    public void onSuccesses(ArrayList<ExtEmojiBean> list) {
        AppMethodBeat.i(45198);
        onEmojisLoaded(list);
        AppMethodBeat.o(45198);
    }
}
