/*
 * Binds the standard title-and-message dialog. Each text field is shown when it is non-empty. When
 * cancel is present, the confirm button shares its row with it. The frame's top margin is cleared
 * when exactly one of title and message is present. Confirm and cancel always get click handlers.
 * The close icon gets a CLOSEICON dismiss handler only when it is shown.
 */
package com.velvatra.lux.widget.dialog.luxdialog.style;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.R;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.dialog.LuxDialog;
import com.velvatra.lux.widget.dialog.Utils;
import com.velvatra.lux.widget.dialog.luxdialog.ILuxDialogClickListener;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogDismissEventSource;

public class LuxDialogNormalStyle implements ILuxDialogStyle {

    @Override
    public void bindView(View rootView, LuxDialog.Builder builder, final ILuxDialogClickListener listener) {
        AppMethodBeat.i(40726);
        if (rootView == null || builder == null) {
            AppMethodBeat.o(40726);
            return;
        }
        LuxButton btnConfirm = (LuxButton) rootView.findViewById(R.id.n);
        TextView txtCancel = (TextView) rootView.findViewById(R.id.m);
        TextView txtTitle = (TextView) rootView.findViewById(R.id.K0);
        TextView txtMessage = (TextView) rootView.findViewById(R.id.I0);
        FrameLayout frameContainer = (FrameLayout) rootView.findViewById(R.id.A);
        LuxIconFont iconClose = rootView.findViewById(R.id.M);

        // There is no else branch here. With empty confirmText, the button keeps whatever
        // visibility it already had.
        if (!TextUtils.isEmpty(builder.confirmText)) {
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setText(builder.confirmText);
        }

        if (!TextUtils.isEmpty(builder.cancelText)) {
            txtCancel.setVisibility(View.VISIBLE);
            txtCancel.setText(builder.cancelText);
            Utils.setLayoutWeightAndBias(btnConfirm, 0.47F, 1.0F);
        } else {
            txtCancel.setVisibility(View.GONE);
            Utils.setLayoutWeightAndBias(btnConfirm, 0.72F, 0.5F);
        }

        if (!TextUtils.isEmpty(builder.title)) {
            txtTitle.setText(builder.title);
            txtTitle.setVisibility(View.VISIBLE);
        } else {
            txtTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(builder.message)) {
            txtMessage.setVisibility(View.VISIBLE);
            // Without a dialogStyle, the message keeps the gravity it already has.
            if (builder.dialogStyle != null) {
                txtMessage.setGravity(builder.dialogStyle.messageGravity);
            }
            txtMessage.setText(builder.message);
        } else {
            txtMessage.setVisibility(View.GONE);
        }

        btnConfirm.setOnClickListener(v -> {
            AppMethodBeat.i(40737);
            if (listener != null) {
                listener.onConfirm(v);
            }
            AppMethodBeat.o(40737);
        });

        txtCancel.setOnClickListener(v -> {
            AppMethodBeat.i(40735);
            if (listener != null) {
                listener.onDismiss(v, LuxDialogDismissEventSource.CANCEL);
            }
            AppMethodBeat.o(40735);
        });

        // With a message but no title, the message is recolored and the frame's top margin is
        // zeroed. With a title but no message, only the margin is zeroed. For example, title "A"
        // with an empty message takes the second branch. When both or neither are present, the
        // margin is kept.
        if (!hasText(builder.title) && hasText(builder.message)) {
            txtMessage.setTextColor(LuxResourcesKt.getColor(R.color.g));
            clearTopMargin(frameContainer);
        }

        if (hasText(builder.title) && !hasText(builder.message)) {
            clearTopMargin(frameContainer);
        }

        // Unlike the other styles, the close handler is attached only when the icon is visible.
        if (builder.isShowCloseIcon) {
            iconClose.setVisibility(View.VISIBLE);
            iconClose.setOnClickListener(v -> {
                AppMethodBeat.i(40733);
                if (listener != null) {
                    listener.onDismiss(v, LuxDialogDismissEventSource.CLOSEICON);
                }
                AppMethodBeat.o(40733);
            });
        } else {
            iconClose.setVisibility(View.GONE);
        }

        AppMethodBeat.o(40726);
    }

    /**
     * This casts to MarginLayoutParams, so the view's parent must supply margin-capable params, or
     * a ClassCastException is thrown. setLayoutParams is called so that the zeroed margin takes
     * effect in the next layout.
     */
    public final void clearTopMargin(View view) {
        AppMethodBeat.i(40731);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        params.topMargin = 0;
        view.setLayoutParams(params);
        AppMethodBeat.o(40731);
    }

    /**
     * This accepts a CharSequence, so styled text from the builder can be checked directly. It
     * returns false only for null or zero length.
     */
    public final boolean hasText(CharSequence text) {
        AppMethodBeat.i(40730);
        boolean result = !TextUtils.isEmpty(text);
        AppMethodBeat.o(40730);
        return result;
    }
}
