/*
 * Shows a dialog fragment whose layout is chosen from what its Builder holds. A custom view comes
 * first, then an image, then the title and message. onViewReady asks the factory for the style of
 * that layout type. The style binds the builder's fields to the views and reports confirm and
 * dismiss events back here. Those events are passed to the builder's listeners, and the dialog
 * then closes.
 */
package com.velvatra.lux.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.velvatra.lux.R;
import com.velvatra.lux.base.LuxBaseDialogFragment;
import com.velvatra.lux.widget.dialog.luxdialog.ILuxDialogClickListener;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogCreateFactory;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogDismissEventSource;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogLayoutType;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogStyle;

/**
 * The lux dialog: a title and message, an image, or the caller's view, over a confirm and a cancel
 * button. A button's listener is told with the dialog, which closes after it.
 */
public class LuxDialog extends LuxBaseDialogFragment implements DialogInterface {

    /**
     * A dialog made without build() keeps this empty builder and shows the normal layout.
     */
    private Builder builder = new Builder();

    public Builder getBuilder() {
        return builder;
    }

    @Override
    public int getLayoutId() {
        // The layout type here and the style in onViewReady come from the same getLayoutType, so
        // layout and binding stay matched.
        switch (builder.getLayoutType()) {
            case IMAGE:
                return R.layout.lux_dialog_image;
            case CUSTOMEVIEW:
                return R.layout.lux_dialog_custom_view;
            default:
                return R.layout.lux_dialog_normal;
        }
    }

    @Override
    public void onViewReady(View view) {
        // One listener serves every layout; the style decides which control reports which event.
        LuxDialogCreateFactory.createStyle(builder.getLayoutType()).bindView(view, builder, new ILuxDialogClickListener() {
            @Override
            public void onConfirm(View v) {
                // The positive listener runs before dismiss, so it still sees the dialog while it
                // is open.
                if (builder.positiveListener != null) {
                    builder.positiveListener.onClick(LuxDialog.this, BUTTON_POSITIVE);
                }
                dismiss();
            }

            @Override
            public void onDismiss(View v, LuxDialogDismissEventSource source) {
                // Each dismiss source goes only to its own listener. A close icon or image tap
                // without a listener calls nothing, because the last branch excludes those two
                // sources. The negative listener only hears the other sources, such as CANCEL.
                if (source == LuxDialogDismissEventSource.CLOSEICON && builder.closeIconListener != null) {
                    builder.closeIconListener.onClick(v);
                } else if (source == LuxDialogDismissEventSource.IMAGE && builder.imageListener != null) {
                    builder.imageListener.onClick(v);
                } else if (source != LuxDialogDismissEventSource.CLOSEICON && source != LuxDialogDismissEventSource.IMAGE
                        && builder.negativeListener != null) {
                    builder.negativeListener.onClick(LuxDialog.this, BUTTON_NEGATIVE);
                }
                // The dialog closes whatever the source, even when no listener was set.
                dismiss();
            }
        });
    }

    @Override
    public void cancel() {
        // As a DialogInterface, cancel does the same as dismiss; no negative listener is told.
        dismiss();
    }

    public LuxDialog showDialog(FragmentManager manager) {
        showSafely(manager);
        return this;
    }

    /**
     * What the dialog shows; the styles read its fields.
     */
    public static class Builder {
        public CharSequence title;
        public CharSequence message;
        public CharSequence confirmText;
        public CharSequence cancelText;
        public View customView;
        public boolean hideBottomBtn;
        public boolean isShowCloseIcon;
        public String imageUrl;
        public int placeholderResId;
        public boolean fitCenter;
        public LuxDialogStyle dialogStyle;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        View.OnClickListener closeIconListener;
        View.OnClickListener imageListener;

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            confirmText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            cancelText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setCustomView(View view) {
            return setCustomView(view, false);
        }

        /** The caller's view in place of the message; hideBottomBtn drops the buttons' row. */
        public Builder setCustomView(View view, boolean hideBottomBtn) {
            customView = view;
            this.hideBottomBtn = hideBottomBtn;
            return this;
        }

        /**
         * The image dialog: the image at the address (none when empty) over the drawable
         * placeholderResId (none when 0); its listener is told of a tap on the image.
         */
        public Builder setImage(String url, int placeholderResId, View.OnClickListener listener) {
            // An empty address becomes null, so setImage("", 0, l) leaves the dialog in the normal
            // layout.
            imageUrl = url == null || url.isEmpty() ? null : url;
            this.placeholderResId = placeholderResId;
            imageListener = listener;
            return this;
        }

        /** Shows the close icon; its listener is told before the dialog closes. */
        public Builder setCloseIcon(View.OnClickListener listener) {
            isShowCloseIcon = true;
            closeIconListener = listener;
            return this;
        }

        LuxDialogLayoutType getLayoutType() {
            // A custom view wins even if an image was also set; an image needs an address or a
            // placeholder id above 0.
            if (customView != null) {
                return LuxDialogLayoutType.CUSTOMEVIEW;
            }
            if (imageUrl != null || placeholderResId > 0) {
                return LuxDialogLayoutType.IMAGE;
            }
            return LuxDialogLayoutType.NORMAL;
        }

        public LuxDialog build() {
            LuxDialog dialog = new LuxDialog();
            // The dialog takes this builder itself, not a copy, so later setter calls on it reach
            // the dialog too.
            dialog.builder = this;
            return dialog;
        }

        public LuxDialog show(FragmentManager manager) {
            return build().showDialog(manager);
        }
    }
}
