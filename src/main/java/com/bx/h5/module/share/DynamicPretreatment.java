/*
 * Share pretreatment for the timeline channel. filter matches only that name, and pretreatModel
 * passes the model and data to pretreatWithChannel under the same name unless either is null.
 */
package com.bx.h5.module.share;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.share.share.model.ShareModel;

import javax.annotation.Nullable;

public class DynamicPretreatment implements SharePretreatment {

    @Override
    public void pretreat(@Nullable Object o, @Nullable JSONObject data) {
        AppMethodBeat.i(5156);
        // The interface is implemented raw, so the argument is an Object. A null passes the cast
        // to the null guard, and any other non-ShareModel type throws ClassCastException.
        pretreatModel((ShareModel) o, data);
        AppMethodBeat.o(5156);
    }

    public void pretreatModel(@Nullable ShareModel shareModel, @Nullable JSONObject data) {
        AppMethodBeat.i(5155);
        if (shareModel == null || data == null) {
            AppMethodBeat.o(5155);
            return;
        }
        pretreatWithChannel(shareModel, data, "timeline");
        AppMethodBeat.o(5155);
    }

    @Override
    public boolean filter(@Nullable String channel) {
        AppMethodBeat.i(5154);
        boolean equals = TextUtils.equals(channel, "timeline");
        AppMethodBeat.o(5154);
        return equals;
    }
}
