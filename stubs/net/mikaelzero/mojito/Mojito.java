/*
 * Shows the URLs full screen in a Dialog whose FrameLayout is built in code, one ImageView loaded
 * through Glide. Builder keeps its settings until start(). The shown index lives in a one-element
 * array that the show runnable, the tap handler and the long-press handler all share.
 */
package net.mikaelzero.mojito;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import net.mikaelzero.mojito.interfaces.IIndicator;
import net.mikaelzero.mojito.interfaces.IMojitoListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Mojito image viewer library (not served by the registry): shows the images of
 * a list full screen, one at a time from the chosen position, with the indicator over them; a tap
 * goes to the next image and closes after the last, a long press goes to the listener. Only the
 * members the project calls.
 */
public final class Mojito {

    private Mojito() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<String> urls = new ArrayList<>();
        private int position;
        private IIndicator indicator;
        private IMojitoListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder urls(List<String> urls) {
            this.urls.clear();
            if (urls != null) {
                this.urls.addAll(urls);
            }
            return this;
        }

        public Builder position(int position) {
            this.position = position;
            return this;
        }

        /** The views the images open from; the viewer opens without an animation. */
        public Builder views(View[] views) {
            return this;
        }

        public Builder setIndicator(IIndicator indicator) {
            this.indicator = indicator;
            return this;
        }

        public Builder setOnMojitoListener(IMojitoListener listener) {
            this.listener = listener;
            return this;
        }

        public void start() {
            if (context == null || urls.isEmpty()) {
                return;
            }
            Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            FrameLayout root = new FrameLayout(context);
            root.setBackgroundColor(Color.BLACK);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (indicator != null) {
                indicator.attach(root);
            }
            // An out-of-range position is clamped rather than rejected: with three URLs, position
            // 7 opens index 2 and -1 opens index 0.
            final int[] current = {Math.max(0, Math.min(position, urls.size() - 1))};
            Runnable show = () -> {
                Glide.with(context).load(urls.get(current[0])).into(image);
                image.setContentDescription(urls.get(current[0]));
                if (indicator != null) {
                    indicator.onShow(current[0], urls.size());
                }
            };
            show.run();
            image.setOnClickListener(v -> {
                if (current[0] + 1 < urls.size()) {
                    current[0]++;
                    show.run();
                } else {
                    dialog.dismiss();
                }
            });
            image.setOnLongClickListener(v -> {
                if (listener != null) {
                    // The x and y passed are always the centre of the image view, not where the
                    // press landed. The activity is null when the context chain reaches a plain
                    // Activity or no Activity at all.
                    listener.onLongClick(fragmentActivity(context), v, v.getWidth() / 2f, v.getHeight() / 2f, current[0]);
                }
                return true;
            });
            dialog.setContentView(root);
            dialog.show();
        }

        private static FragmentActivity fragmentActivity(Context context) {
            while (context instanceof ContextWrapper) {
                if (context instanceof FragmentActivity) {
                    return (FragmentActivity) context;
                }
                if (context instanceof Activity) {
                    return null;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }
}
