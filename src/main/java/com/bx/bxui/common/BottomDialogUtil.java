package com.bx.bxui.common;

import androidx.annotation.ColorInt;

public class BottomDialogUtil {
    /**
     * One row's text and colour; a colour of zero selects the default.
     */
    public static class DialogItem {
        @ColorInt
        public int textColor;
        public String text;

        public DialogItem(@ColorInt int textColor, String text) {
            this.textColor = textColor;
            this.text = text;
        }
    }
}
