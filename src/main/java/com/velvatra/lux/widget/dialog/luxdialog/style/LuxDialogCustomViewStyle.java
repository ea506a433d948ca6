/*
 * Binds the dialog layout that hosts caller-supplied content. It moves builder.customView into the
 * frame container, shows or hides the confirm button, cancel text, title, bottom bar and close
 * icon according to builder fields, and limits the heights. It then wires the close icon, confirm
 * button and cancel text to the listener, tagging each dismiss with its source. rootView must
 * contain every looked-up id, and builder.customView must be non-null, because its parent is read
 * without a check.
 */
package com.velvatra.lux.widget.dialog.luxdialog.style;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.R;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.dialog.LuxDialog;
import com.velvatra.lux.widget.dialog.Utils;
import com.velvatra.lux.widget.dialog.luxdialog.ILuxDialogClickListener;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogDismissEventSource;

public class LuxDialogCustomViewStyle implements ILuxDialogStyle {

    @Override
    public void bindView(View rootView, LuxDialog.Builder builder, final ILuxDialogClickListener listener) {
        AppMethodBeat.i(40706);
        if (rootView == null || builder == null) {
            AppMethodBeat.o(40706);
            return;
        }
        LuxButton btnConfirm = (LuxButton) rootView.findViewById(R.id.n);
        TextView txtCancel = (TextView) rootView.findViewById(R.id.m);
        TextView txtTitle = (TextView) rootView.findViewById(R.id.K0);
        FrameLayout frameContainer = (FrameLayout) rootView.findViewById(R.id.A);
        ConstraintLayout layoutBottom = (ConstraintLayout) rootView.findViewById(R.id.j);
        ConstraintLayout layoutRoot = (ConstraintLayout) rootView.findViewById(R.id.C);
        LuxIconFont iconClose = (LuxIconFont) rootView.findViewById(R.id.M);

        /**设置root-layout最大高度*/
        layoutRoot.setMaxHeight((int) (LuxScreenUtil.getScreenHeight() * 0.75));

        // A View can have only one parent, and adding one that already has a parent throws
        // IllegalStateException. The view is therefore detached first, for example when the same
        // builder is bound again.
        if (builder.customView.getParent() != null) {
            ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
        }
        // Clearing the frame first ensures it holds only this customView.
        frameContainer.removeAllViews();
        frameContainer.addView(builder.customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (!TextUtils.isEmpty(builder.confirmText)) {
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setText(builder.confirmText);
        } else {
            btnConfirm.setVisibility(View.GONE);
        }

        // When cancel is shown, the confirm button is set to 0.47 and 1.0. When confirm stands
        // alone, it is set to 0.72 and 0.5.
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
            Utils.setPaddingTop(layoutRoot, 0);
        }

        // There is no else branch here. When hideBottomBtn is false, the bottom bar and the bottom
        // padding are left as they were before.
        if (builder.hideBottomBtn) {
            layoutBottom.setVisibility(View.GONE);
            Utils.setPaddingBottom(layoutRoot, 0);
        }

        // The constraints are copied from the root, the frame's maximum height is set on the copy,
        // and the copy is applied back. A maxHeight of 0 or less skips this step, so only the 75%
        // cap above applies.
        if (builder.dialogStyle != null && builder.dialogStyle.maxHeight > 0) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(layoutRoot);
            constraintSet.constrainMaxHeight(frameContainer.getId(), builder.dialogStyle.maxHeight);
            constraintSet.applyTo(layoutRoot);
        }

        if (builder.isShowCloseIcon) {
            iconClose.setVisibility(View.VISIBLE);
        } else {
            iconClose.setVisibility(View.GONE);
        }

        // The listener may be null, in which case clicks do nothing. The close-icon handler is
        // attached even when the icon is hidden.
        iconClose.setOnClickListener(v -> {
            AppMethodBeat.i(40713);
            if (listener != null) {
                listener.onDismiss(v, LuxDialogDismissEventSource.CLOSEICON);
            }
            AppMethodBeat.o(40713);
        });

        btnConfirm.setOnClickListener(v -> {
            AppMethodBeat.i(40711);
            if (listener != null) {
                listener.onConfirm(v);
            }
            AppMethodBeat.o(40711);
        });

        txtCancel.setOnClickListener(v -> {
            AppMethodBeat.i(40709);
            if (listener != null) {
                listener.onDismiss(v, LuxDialogDismissEventSource.CANCEL);
            }
            AppMethodBeat.o(40709);
        });
        AppMethodBeat.o(40706);
    }
}
