/*
 * Share pretreatment for one channel. pretreatModel forwards a non-null model and non-null data to
 * pretreatWithChannel, and filter matches the same platform string it forwards.
 */
package com.bx.h5.module.share;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.share.share.model.ShareModel;

import javax.annotation.Nullable;

public class WechatMomentsPretreatment implements SharePretreatment {

    @Override
    public void pretreat(@Nullable Object o, @Nullable JSONObject data) {
        AppMethodBeat.i(5168);
        // A non-ShareModel argument throws ClassCastException here, while null reaches the guard
        // in pretreatModel.
        pretreatModel((ShareModel) o, data);
        AppMethodBeat.o(5168);
    }

    public void pretreatModel(@Nullable ShareModel shareModel, @Nullable JSONObject data) {
        AppMethodBeat.i(5167);
        if (shareModel == null || data == null) {
            AppMethodBeat.o(5167);
            return;
        }
        pretreatWithChannel(shareModel, data, "wechatMoment");
        AppMethodBeat.o(5167);
    }

    @Override
    public boolean filter(@Nullable String channel) {
        AppMethodBeat.i(5166);
        boolean equals = TextUtils.equals(channel, "wechatMoment");
        AppMethodBeat.o(5166);
        return equals;
    }
}
