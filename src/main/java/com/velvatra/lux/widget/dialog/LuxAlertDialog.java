/*
 * Builds a Material alert dialog from a Builder and either shows it at once (Builder.show) or
 * returns it unshown (Builder.create). The constructor does all the work. It resolves an Activity
 * from the context, puts the builder's message in the dialog title and its title in the body, and
 * wires the buttons and the show and dismiss callbacks. It then makes the window full width, tints
 * the positive button with the theme's primary color and stores the result. A positive button is
 * always present; a negative one appears only with non-empty text. Without an Activity nothing is
 * built and the stored dialog stays null.
 */
package com.velvatra.lux.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.velvatra.lux.R;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;

public class LuxAlertDialog {
    /**
     * Stays null when the context does not resolve to an Activity.
     */
    @Nullable
    private AlertDialog dialog;

    /**
     * Used by Builder.show: builds and shows at once.
     */
    private LuxAlertDialog(Builder builder) {
        this(builder, true);
    }

    private LuxAlertDialog(Builder builder, boolean showNow) {
        AppMethodBeat.i(40621);
        Activity activity = LuxScreenUtil.getActivity(builder.context);
        // Nothing is built here, so create returns null and show does nothing visible.
        if (activity == null) {
            AppMethodBeat.o(40621);
            return;
        }
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(builder.context, R.style.LuxAlertDialogTheme);
        // The Builder sets this to false by default, so back presses and outside touches do not
        // close the dialog unless enabled.
        materialAlertDialogBuilder.setCancelable(builder.cancelable);
        // The builder's message is the dialog's headline, and its title the text below it.
        if (!TextUtils.isEmpty(builder.message)) {
            materialAlertDialogBuilder.setTitle(builder.message);
        }

        if (!TextUtils.isEmpty(builder.title)) {
            materialAlertDialogBuilder.setMessage(builder.title);
        }
        // A listener alone does not add the negative button; it needs non-empty text.
        if (!TextUtils.isEmpty(builder.negativeText)) {
            materialAlertDialogBuilder.setNegativeButton(builder.negativeText, (dialog, which) -> {
                AppMethodBeat.i(40628);
                if (builder.negativeListener != null) {
                    builder.negativeListener.onClick(dialog, which);
                }
                AppMethodBeat.o(40628);
            });
        }
        // The positive button is always added, with the string-resource text unless
        // setPositiveButton supplied non-empty text.
        AlertDialog alertDialog =
                materialAlertDialogBuilder.setPositiveButton(builder.positiveText, (dialog, which) -> {
                    AppMethodBeat.i(40626);
                    if (builder.positiveListener != null) {
                        builder.positiveListener.onClick(dialog, which);
                    }
                    AppMethodBeat.o(40626);
                }).create();
        alertDialog.setOnShowListener(dialog -> {
            AppMethodBeat.i(40625);
            if (builder.showListener != null) {
                builder.showListener.run();
            }
            AppMethodBeat.o(40625);
        });
        alertDialog.setOnDismissListener(dialog -> {
            AppMethodBeat.i(40624);
            if (builder.dismissListener != null) {
                builder.dismissListener.run();
            }
            AppMethodBeat.o(40624);
        });
        if (alertDialog.getWindow() != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height following the
            // content.
            alertDialog.getWindow().setLayout(-1, -2);
        }

        // Builds the dialog's views so that its buttons exist before it is shown.
        alertDialog.create();
        // getButton can return null, so the tint is applied only if the button exists.
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positiveButton != null) {
            int primaryColor = LuxResourcesKt.getAttrColor(R.attr.luxPrimaryColor, builder.context);
            // A color of 0 is read as "attribute not resolved", and the button keeps its theme
            // color.
            if (primaryColor != 0) {
                positiveButton.setTextColor(primaryColor);
            }
        }
        // Stored before the show check, so create can return a dialog that was never shown.
        setDialog(alertDialog);

        // The activity's state is checked right before showing; a destroyed or finishing activity
        // leaves the dialog built but hidden.
        if (!isActivityInvalid(activity) && showNow) {
            alertDialog.show();
        }
        AppMethodBeat.o(40621);
    }

    private boolean isActivityInvalid(Activity activity) {
        AppMethodBeat.i(40622);
        boolean isInvalid = activity == null || activity.isDestroyed() || activity.isFinishing();
        AppMethodBeat.o(40622);
        return isInvalid;
    }

    @Nullable
    public AlertDialog getDialog() {
        return dialog;
    }

    public void setDialog(@Nullable AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static class Builder {
        private Context context;
        private CharSequence message;
        private CharSequence title;
        private CharSequence negativeText;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;
        private Runnable showListener;
        private Runnable dismissListener;
        private boolean cancelable;

        /**
         * Each builder starts with the default positive text and cancelable set to false.
         */
        public Builder(Context context) {
            AppMethodBeat.i(40596);
            this.context = context;
            this.positiveText = LuxResourcesKt.getString(R.string.lux_alert_positive_text);
            this.cancelable = false;
            AppMethodBeat.o(40596);
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Empty or null text keeps the current positive text. The listener is always replaced,
         * even by null.
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            AppMethodBeat.i(40604);
            if (!TextUtils.isEmpty(text)) {
                this.positiveText = text;
            }
            this.positiveListener = listener;
            AppMethodBeat.o(40604);
            return this;
        }

        /**
         * Null or empty text means no negative button is added.
         */
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setShowListener(Runnable showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setDismissListener(Runnable dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        @Nullable
        public AlertDialog create() {
            AppMethodBeat.i(40611);
            AlertDialog create = new LuxAlertDialog(this, false).getDialog();
            AppMethodBeat.o(40611);
            return create;
        }

        /**
         * The dialog is shown but not returned, so the caller has no handle to it.
         */
        public void show() {
            AppMethodBeat.i(40609);
            new LuxAlertDialog(this);
            AppMethodBeat.o(40609);
        }

    }
}
