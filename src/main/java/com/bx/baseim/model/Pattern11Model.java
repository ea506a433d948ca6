/*
 * Serializable emoji payload with static and dynamic URLs, size, a local path and a play flag that
 * defaults to true.
 */
package com.bx.baseim.model;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class Pattern11Model implements Serializable {

    public int emojiType;
    public String emojiUrl;//静态图URL
    public String dynamicUrl;//动态图URL
    public int height;
    public int width;
    public String emojiLocalPath;//本地路径
    public boolean needPlayDynamicUrl = true;

    public boolean needPlayDynamicUrl() {
        AppMethodBeat.i(28955);
        // The flag counts only when a dynamic URL exists: a null or empty dynamicUrl returns false
        // even if the flag is true.
        if (TextUtils.isEmpty(dynamicUrl)){
            AppMethodBeat.o(28955);
            return false;
        } else {
            boolean object = needPlayDynamicUrl;
            AppMethodBeat.o(28955);
            return object;
        }
    }
}
