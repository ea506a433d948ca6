package com.bx.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * Glide target that finishes a notification once its large icon has loaded or failed to load.
 */
public class BxNotifyManager$1 extends SimpleTarget {
    public NotificationCompat.Builder builder;
    public BxNotifyManager manager;
    public int notifyId;
    public Object token;

    @Override
    public void onLoadFailed(@Nullable Drawable drawable) {
        AppMethodBeat.i(7298);
        // Drops the result if a newer notification has since taken this id.
        if (!BxNotifyManager.isCurrent(this.manager, this.token, this.notifyId)) {
            AppMethodBeat.o(7298);
            return;
        }
        // Falls back to the manager's default large icon, which can be null.
        this.builder.setLargeIcon(this.manager.getLargeIcon());
        this.manager.show(this.builder, this.notifyId);
        AppMethodBeat.o(7298);
    }

    public void onIconLoaded(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        AppMethodBeat.i(7296);
        if (!BxNotifyManager.isCurrent(this.manager, this.token, this.notifyId)) {
            AppMethodBeat.o(7296);
            return;
        }
        this.builder.setLargeIcon(bitmap);
        this.manager.show(this.builder, this.notifyId);
        AppMethodBeat.o(7296);
    }

    @Override
    public void onResourceReady(@NonNull Object obj, @Nullable Transition transition) {
        AppMethodBeat.i(7300);
        // The load must be requested as a Bitmap, otherwise this cast fails.
        onIconLoaded((Bitmap) obj, transition);
        AppMethodBeat.o(7300);
    }
}
