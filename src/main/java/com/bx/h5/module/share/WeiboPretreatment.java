/*
 * Share pretreatment for one channel. filter and pretreatModel share one channel string, and the
 * model and data are forwarded to pretreatWithChannel only when neither is null.
 */
package com.bx.h5.module.share;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.share.share.model.ShareModel;

import javax.annotation.Nullable;

public class WeiboPretreatment implements SharePretreatment {

    @Override
    public void pretreat(@Nullable Object o, @Nullable JSONObject data) {
        AppMethodBeat.i(5171);
        pretreatModel((ShareModel) o, data);
        AppMethodBeat.o(5171);
    }

    public void pretreatModel(@Nullable ShareModel shareModel, @Nullable JSONObject data) {
        AppMethodBeat.i(5170);
        if (shareModel == null || data == null) {
            AppMethodBeat.o(5170);
            return;
        }
        pretreatWithChannel(shareModel, data, "sinaWeibo");
        AppMethodBeat.o(5170);
    }

    @Override
    public boolean filter(@Nullable String channel) {
        // A null channel compares unequal, so filter returns false for it.
        AppMethodBeat.i(5169);
        boolean equals = TextUtils.equals(channel, "sinaWeibo");
        AppMethodBeat.o(5169);
        return equals;
    }
}
