/*
 * Shows a message of an unknown type as a text bubble whose content is the fixed string resource
 * R.string.p, whatever message is passed in.
 */
package com.bx.im.ui.viewholder;

import com.bx.baseim.msg.IMMessageBase;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxResourcesKt;

/**
 * <p>
 * 未知消息显示ViewHolder
 * </p>
 *
 */
public class MsgViewHolderUnknown extends MsgViewHolderText {

    @Override
    public String getContent2(IMMessageBase message) {
        AppMethodBeat.i(44977);
        String res = LuxResourcesKt.getString(R.string.p);
        AppMethodBeat.o(44977);
        return res;
    }

    protected MsgViewHolderUnknown() {
        super(null);
    }
}
