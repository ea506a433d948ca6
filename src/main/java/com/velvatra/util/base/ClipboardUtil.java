/*
 * Copies text to the system clipboard as a plain-text clip with a null label. A missing clipboard
 * service is skipped and any exception is printed, so the caller gets no sign that the copy
 * failed.
 */
package com.velvatra.util.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ClipboardUtil {
    public static void copyToClipboard(Context context, CharSequence charSequence) {
        AppMethodBeat.i(9619);
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, charSequence));
            }
            AppMethodBeat.o(9619);
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(9619);
        }
    }
}
