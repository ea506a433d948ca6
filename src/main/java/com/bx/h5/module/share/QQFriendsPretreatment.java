/*
 * Share pretreatment for a single channel. filter accepts one channel string, and pretreatModel
 * passes that same string as the platform to pretreatWithChannel after a null check.
 */
package com.bx.h5.module.share;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.share.share.model.ShareModel;

import javax.annotation.Nullable;

public class QQFriendsPretreatment implements SharePretreatment {

    @Override
    public void pretreat(@Nullable Object o, @Nullable JSONObject data) {
        AppMethodBeat.i(5159);
        pretreatModel((ShareModel) o, data);
        AppMethodBeat.o(5159);
    }

    public void pretreatModel(@Nullable ShareModel shareModel, @Nullable JSONObject data) {
        AppMethodBeat.i(5158);
        // A missing model or missing data skips the pretreatment silently rather than failing.
        if (shareModel == null || data == null) {
            AppMethodBeat.o(5158);
            return;
        }
        pretreatWithChannel(shareModel, data, "qqFriends");
        AppMethodBeat.o(5158);
    }

    @Override
    public boolean filter(@Nullable String channel) {
        AppMethodBeat.i(5157);
        boolean equals = TextUtils.equals(channel, "qqFriends");
        AppMethodBeat.o(5157);
        return equals;
    }
}
