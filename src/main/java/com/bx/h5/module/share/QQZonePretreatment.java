/*
 * Share pretreatment for one channel. The string that filter matches is the same platform name
 * that pretreatModel hands to pretreatWithChannel with the cast model and data.
 */
package com.bx.h5.module.share;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.share.share.model.ShareModel;

import javax.annotation.Nullable;

public class QQZonePretreatment implements SharePretreatment {

    @Override
    public void pretreat(@Nullable Object o, @Nullable JSONObject data) {
        AppMethodBeat.i(5162);
        pretreatModel((ShareModel) o, data);
        AppMethodBeat.o(5162);
    }

    public void pretreatModel(@Nullable ShareModel shareModel, @Nullable JSONObject data) {
        AppMethodBeat.i(5161);
        if (shareModel == null || data == null) {
            AppMethodBeat.o(5161);
            return;
        }
        pretreatWithChannel(shareModel, data, "qqZone");
        AppMethodBeat.o(5161);
    }

    @Override
    public boolean filter(@Nullable String channel) {
        AppMethodBeat.i(5160);
        // TextUtils.equals returns false for a null channel, so a null never selects this class.
        boolean equals = TextUtils.equals(channel, "qqZone");
        AppMethodBeat.o(5160);
        return equals;
    }
}
