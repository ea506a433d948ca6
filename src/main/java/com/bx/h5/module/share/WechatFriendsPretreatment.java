/*
 * Share pretreatment for one channel. filter accepts a single channel string, and pretreat casts
 * its raw argument to ShareModel before pretreatWithChannel runs under that same string.
 */
package com.bx.h5.module.share;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.share.share.model.ShareModel;

import javax.annotation.Nullable;

public class WechatFriendsPretreatment implements SharePretreatment {

    @Override
    public void pretreat(@Nullable Object o, @Nullable JSONObject data) {
        AppMethodBeat.i(5165);
        pretreatModel((ShareModel) o, data);
        AppMethodBeat.o(5165);
    }

    public void pretreatModel(@Nullable ShareModel shareModel, @Nullable JSONObject data) {
        AppMethodBeat.i(5164);
        // Both the model and data must be present; otherwise nothing is forwarded.
        if (shareModel == null || data == null) {
            AppMethodBeat.o(5164);
            return;
        }
        pretreatWithChannel(shareModel, data, "wechatFriends");
        AppMethodBeat.o(5164);
    }

    @Override
    public boolean filter(@Nullable String channel) {
        AppMethodBeat.i(5163);
        boolean equals = TextUtils.equals(channel, "wechatFriends");
        AppMethodBeat.o(5163);
        return equals;
    }
}
