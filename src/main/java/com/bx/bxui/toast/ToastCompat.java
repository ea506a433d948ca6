package com.bx.bxui.toast;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * A toast that shows through a base toast whose view runs in a SafeToastContext on Android 7.1,
 * where a toast shown after its window token is gone fails. Written from its callers (BxToast, the
 * share result toast), with the members that they call.
 */
public class ToastCompat extends Toast {

    private final Toast baseToast;

    private ToastCompat(Context context, Toast baseToast) {
        super(context);
        this.baseToast = baseToast;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        if (toast.getView() != null) {
            setContextCompat(toast.getView(), new SafeToastContext(context, toast));
        }
        return new ToastCompat(context, toast);
    }

    /** On Android 7.1 only, the view's context becomes the given one. */
    public static void setContextCompat(View view, Context context) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(view, context);
        } catch (Exception ignored) {
        }
    }

    public Toast getBaseToast() {
        return baseToast;
    }

    @Override
    public void show() {
        baseToast.show();
    }

    @Override
    public void cancel() {
        baseToast.cancel();
    }

    @Override
    public void setView(View view) {
        baseToast.setView(view);
        setContextCompat(view, new SafeToastContext(view.getContext(), baseToast));
    }

    @Override
    public View getView() {
        return baseToast.getView();
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        baseToast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void setDuration(int duration) {
        baseToast.setDuration(duration);
    }

    @Override
    public void setText(CharSequence s) {
        baseToast.setText(s);
    }
}
