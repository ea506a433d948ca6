/*
 * Builds custom-view toasts and shows them for strings that arrive at its subscribers. Each
 * subscriber's onNext passes the string to its showMessage, which calls newCompatToast or newToast
 * with the EnvironmentService context and then calls show(). Both build paths inflate a layout and
 * make the text white at 14sp. While keepCurrent is false, each build also cancels the toast held
 * in lastToast and stores the new one, so a fresh message replaces the one on screen instead of
 * waiting behind it. newCompatToast goes through ToastCompat with an icon layout and optional
 * centering, while newToast uses a plain Toast with the drawable as its background and a gravity
 * chosen by the caller.
 */
package com.bx.bxui.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bx.bxui.R;
import com.bx.bxui.toast.SafeToastContext;
import com.bx.bxui.toast.ToastCompat;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.base.ScreenUtil;
import com.velvatra.util.base.rx.SimpleSubscriber;

@Deprecated
public class BxToast {

    /**
     * Holds the most recent toast built while keepCurrent was false, and the next build cancels
     * it. It is static, so every caller and every subscriber shares it.
     */
    private static Toast lastToast;

    /**
     * When true, builds skip both the cancel and the update of lastToast, so earlier toasts stay
     * up and the new one is not tracked.
     */
    private static boolean keepCurrent;

    /**
     * Returns a toast that is not shown yet, so callers must call show(). The real work is in
     * buildToast, and paired AppMethodBeat calls with the same number wrap it.
     */
    static Toast newToast(Context context, String content, Drawable drawable, int duration, int gravity) {
        AppMethodBeat.i(41656);
        Toast toast = buildToast(context, content, drawable, duration, gravity);
        AppMethodBeat.o(41656);
        return toast;
    }

    /**
     * Returns a ToastCompat-backed toast from buildCompatToast that is not shown yet. Passing
     * showCenter as true centers it.
     */
    static Toast newCompatToast(Context context, String content, Drawable drawable, int duration, boolean showCenter) {
        AppMethodBeat.i(41655);
        Toast toast = buildCompatToast(context, content, drawable, duration, showCenter);
        AppMethodBeat.o(41655);
        return toast;
    }

    private static Toast buildCompatToast(Context context, String content, Drawable drawable, int duration, boolean showCenter) {
        AppMethodBeat.i(41649);
        // The text is empty here because the view set further down replaces the default one and
        // carries the real content.
        ToastCompat compat = ToastCompat.makeText(context, "", duration);
        View view;
        // A drawable selects the picture layout and fills its toast_icon. A null drawable selects
        // the common layout, which has text only.
        if (drawable != null) {
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            view = ((LayoutInflater) context.getSystemService("layout_inflater"))
                    .inflate(R.layout.toast_pic_layout, null);
            ((ImageView) view.findViewById(R.id.toast_icon)).setImageDrawable(drawable);
        } else {
            view = ((LayoutInflater) context.getSystemService("layout_inflater"))
                    .inflate(R.layout.toast_common_layout, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.toast_text);
        textView.setText(content);
        textView.setTextColor(ResourceUtils.getColor(R.color.white));
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 14sp.
        textView.setTextSize(2, 14);
        if (showCenter) {
            // 17 is Gravity.CENTER with no offset. Without showCenter the toast keeps its default
            // placement.
            compat.setGravity(17, 0, 0);
        }
        compat.setView(view);
        // Cancel the previously shown toast and remember this one
        if (!keepCurrent) {
            Toast previous = BxToast.lastToast;
            if (previous != null) {
                previous.cancel();
            }
            BxToast.lastToast = compat;
        }
        AppMethodBeat.o(41649);
        return compat;
    }

    private static Toast buildToast(Context context, String content, Drawable drawable, int duration, int gravity) {
        AppMethodBeat.i(41651);
        Toast toast = Toast.makeText(context, "", duration);
        View view = ((LayoutInflater) context.getSystemService("layout_inflater"))
                .inflate(R.layout.toast_common_layout, null);
        // Here the drawable becomes the background of the whole view rather than an icon, unlike
        // in buildCompatToast.
        if (drawable != null) {
            view.setBackground(drawable);
        }
        TextView textView = (TextView) view.findViewById(R.id.toast_text);
        textView.setText(content);
        textView.setTextColor(ResourceUtils.getColor(R.color.white));
        textView.setTextSize(2, 14);
        // 48 is Gravity.TOP, and a top toast is moved 100dp down. For example, gravity 48 gives a
        // y offset of dp2px(100), while 17 or 80 give 0.
        int yOffset = gravity == 48 ? ScreenUtil.dp2px(100.0F) : 0;
        // A bitmap background zeroes the text's top and bottom margins. The cast needs the text
        // view to sit in a LinearLayout, and any other parent throws ClassCastException.
        if (drawable instanceof BitmapDrawable) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
        }
        toast.setGravity(gravity, 0, yOffset);
        // Wraps the context and this toast in a SafeToastContext and attaches it to the text view
        // through ToastCompat.
        ToastCompat.setContextCompat(textView, new SafeToastContext(context, toast));
        toast.setView(view);
        // Cancel the previously shown toast and remember this one
        if (!keepCurrent) {
            Toast previous = BxToast.lastToast;
            if (previous != null) {
                previous.cancel();
            }
            BxToast.lastToast = toast;
        }
        AppMethodBeat.o(41651);
        return toast;
    }

    /**
     * It has only a private constructor and a flag, so no code outside BxToast can create one.
     */
    public static class Builder {
        private boolean enabled = false;

        private Builder() {
        }
    }

    /**
     * Shows each emitted string as a short compat toast with no icon and no centering.
     */
    static final class ShortToastSubscriber extends SimpleSubscriber<String> {

        @Override
        public void onNext(String content) {
            AppMethodBeat.i(41552);
            showMessage(content);
            AppMethodBeat.o(41552);
        }

        public void showMessage(String content) {
        AppMethodBeat.i(41550);
        BxToast.newCompatToast(EnvironmentService.getInstance().getContext(), content, null, Toast.LENGTH_SHORT, false)
                .show();
        AppMethodBeat.o(41550);

    }
    }

    /**
     * Uses the plain newToast path, where icon becomes the background and gravity the placement.
     * If the fields are left unset, icon is null, so there is no background, and gravity is 0,
     * which gives a y offset of 0.
     */
    static final class IconGravityToastSubscriber extends SimpleSubscriber<String> {

        Drawable icon;
        int gravity;

        @Override
        public void onNext(String content) {
            AppMethodBeat.i(41590);
            showMessage(content);
            AppMethodBeat.o(41590);
        }

        public void showMessage(String content) {
        AppMethodBeat.i(41589);
        BxToast.newToast(EnvironmentService.getInstance().getContext(), content, icon, Toast.LENGTH_SHORT,
                gravity).show();
        AppMethodBeat.o(41589);

    }
    }

    /**
     * Looks up iconResId through ResourceUtils on every message and shows a centered compat toast
     * with that icon.
     */
    static final class IconResToastSubscriber extends SimpleSubscriber<String> {

        int iconResId;

        @Override
        public void onNext(String content) {
            AppMethodBeat.i(41595);
            showMessage(content);
            AppMethodBeat.o(41595);
        }

        public void showMessage(String content) {
        AppMethodBeat.i(41594);
        BxToast.newCompatToast(EnvironmentService.getInstance().getContext(), content,
                ResourceUtils.getDrawable(iconResId), Toast.LENGTH_SHORT, true).show();
        AppMethodBeat.o(41594);

    }
    }

    /**
     * Shows a centered compat toast with text only.
     */
    static final class CenteredToastSubscriber extends SimpleSubscriber<String> {

        @Override
        public void onNext(String content) {
            AppMethodBeat.i(41608);
            showMessage(content);
            AppMethodBeat.o(41608);
        }

        public void showMessage(String content) {
        AppMethodBeat.i(41606);
        BxToast.newCompatToast(EnvironmentService.getInstance().getContext(), content, null, Toast.LENGTH_SHORT, true).show();
        AppMethodBeat.o(41606);

    }
    }

    /**
     * Shows a centered compat toast with the toast_correct icon.
     */
    static final class CorrectToastSubscriber extends SimpleSubscriber<String> {

        @Override
        public void onNext(String content) {
            AppMethodBeat.i(41617);
            showMessage(content);
            AppMethodBeat.o(41617);
        }

        public void showMessage(String content) {
        AppMethodBeat.i(41615);
        BxToast.newCompatToast(EnvironmentService.getInstance().getContext(), content,
                ResourceUtils.getDrawable(R.drawable.toast_correct), Toast.LENGTH_SHORT, true).show();
        AppMethodBeat.o(41615);

    }
    }

    /**
     * Works like CorrectToastSubscriber but with the toast_error icon.
     */
    static final class ErrorToastSubscriber extends SimpleSubscriber<String> {

        @Override
        public void onNext(String content) {
            AppMethodBeat.i(41623);
            showMessage(content);
            AppMethodBeat.o(41623);
        }

        public void showMessage(String content) {
        AppMethodBeat.i(41621);
        BxToast.newCompatToast(EnvironmentService.getInstance().getContext(), content, ResourceUtils.getDrawable(R.drawable.toast_error),
                Toast.LENGTH_SHORT, true).show();
        AppMethodBeat.o(41621);

    }
    }
}
