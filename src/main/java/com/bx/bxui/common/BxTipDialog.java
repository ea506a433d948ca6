package com.bx.bxui.common;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain tip dialog whose content is a layout given to its builder; written from its caller
 * (BxLoadingDialog), with the members that it calls.
 */
public class BxTipDialog extends Dialog {

    public BxTipDialog(Context context) {
        super(context);
    }

    public static class CustomBuilder {
        private final Context context;
        private int layoutId;

        public CustomBuilder(Context context) {
            this.context = context;
        }

        public CustomBuilder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public BxTipDialog create() {
            BxTipDialog dialog = new BxTipDialog(context);
            dialog.setContentView(layoutId);
            return dialog;
        }
    }
}
