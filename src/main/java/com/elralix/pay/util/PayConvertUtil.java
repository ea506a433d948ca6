/*
 * Maps a union channel code to a short code: UNION_WEIXIN gives "01" and UNION_ALIPAY gives "04".
 * Null, empty or any other channel gives an empty string, so callers must treat "" as unmapped.
 */
package com.elralix.pay.util;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.pay.entity.PayChannel;

public class PayConvertUtil {
    public static String toUnionPayCode(String channel) {
        AppMethodBeat.i(636);
        if (TextUtils.isEmpty(channel)) {
            AppMethodBeat.o(636);
            return "";
        }
        // Starts at a sentinel that no branch checks, so unmatched channels reach the empty
        // result.
        char match = 65535;
        if (channel.equals(PayChannel.UNION_WEIXIN)) {
            match = 0;
        } else if (channel.equals("UNION_ALIPAY")) {
            match = 1;
        }
        if (match == 0) {
            AppMethodBeat.o(636);
            return "01";
        } else if (match != 1) {
            AppMethodBeat.o(636);
            return "";
        } else {
            AppMethodBeat.o(636);
            return "04";
        }
    }
}
