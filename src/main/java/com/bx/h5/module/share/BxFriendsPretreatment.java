/*
 * Share pretreatment for the friends channel. filter accepts two channel names, and pretreat casts
 * the raw argument to ShareModel. When both the model and data are non-null, it hands them to
 * pretreatWithChannel under the single platform name bxFriends.
 */
package com.bx.h5.module.share;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.share.share.model.ShareModel;

import javax.annotation.Nullable;

public class BxFriendsPretreatment implements SharePretreatment {

    @Override
    public void pretreat(@Nullable Object o, @Nullable JSONObject data) {
        AppMethodBeat.i(5153);
        pretreatModel((ShareModel) o, data);
        AppMethodBeat.o(5153);
    }

    public void pretreatModel(@Nullable ShareModel shareModel, @Nullable JSONObject data) {
        AppMethodBeat.i(5152);
        if (shareModel == null || data == null) {
            AppMethodBeat.o(5152);
            return;
        }
        pretreatWithChannel(shareModel, data, "bxFriends");
        AppMethodBeat.o(5152);
    }


    @Override
    public boolean filter(@Nullable String channel) {
        AppMethodBeat.i(5151);
        // Both accepted names reach the same platform name in pretreatModel.
        boolean equals = TextUtils.equals(channel, "yppFriends") || TextUtils.equals(channel, "bxFriends");
        AppMethodBeat.o(5151);
        return equals;
    }
}
