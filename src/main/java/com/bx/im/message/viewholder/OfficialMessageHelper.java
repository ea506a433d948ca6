/*
 * Maps an official message to view-type key 1, 2 or 3, the keys OfficialMessageAdapter registers
 * its delegates under.
 */
package com.bx.im.message.viewholder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bx.im.model.OfficialMessageModel;
import com.bx.im.model.Pattern;
import com.bx.soraka.trace.core.AppMethodBeat;

public class OfficialMessageHelper {
    /**
     * Pattern 12 gives 3. Pattern 10 gives 2 only with a non-empty msgIcon, and 1 otherwise,
     * including a null pattern. Any other id falls back to 1.
     */
    public static int getViewType(@NonNull OfficialMessageModel officialMessageModel) {
        AppMethodBeat.i(43721);
        if (officialMessageModel.patternId == 12) {
            AppMethodBeat.o(43721);
            return 3;
        }
        if (officialMessageModel.patternId == 10) {
            Pattern pattern = officialMessageModel.pattern;
            if (pattern == null || TextUtils.isEmpty(pattern.msgIcon)) {
                // 固定格式文本
                AppMethodBeat.o(43721);
                return 1;
            } else {
                // 带头像,固定格式文本
                AppMethodBeat.o(43721);
                return 2;
            }
        }
        AppMethodBeat.o(43721);
        return 1;
    }
}
