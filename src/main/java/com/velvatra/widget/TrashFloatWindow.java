/*
 * Trash bar that slides vertically through translationY and changes its look as a dragged window
 * nears it. show() and hide() record the target state in shown, then run one shared animator
 * between 0 and windowHeight. The animator's listener reads shown to decide visibility at the
 * start and end of the slide. TrashTouchListener feeds a 0..1 scale into setScale, which swaps the
 * icon, colour and hint text at 0.5.
 */
package com.velvatra.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.animation.apng.APNGDrawable;
import com.velvatra.animation.loader.ResourceStreamLoader;
import com.velvatra.floatwindow.util.FloatWindowUtils;
import com.velvatra.floatwindow.widget.R;

public class TrashFloatWindow extends LinearLayout {

    public WindowManager.LayoutParams windowParams;
    public int windowHeight;

    public ImageView iconView;
    public View container;
    public TextView hintText;
    public APNGDrawable apngDrawable;

    /**
     * Starts at 0 and, via setScale, only ever holds values between 0 and 1.
     */
    public float scale;
    public ObjectAnimator slideAnimator;
    /**
     * The target state, not the current visual one; the animator listener reads it when a slide
     * begins and ends.
     */
    public boolean shown;

    public static boolean isTrashShown(TrashFloatWindow floatWindow){
        return floatWindow.shown;
    }

    public TrashFloatWindow(Context context) {
        this(context, null);
    }

    public TrashFloatWindow(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TrashFloatWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(3745);
        // The 0..1 range is a placeholder, because show() and hide() set real values before every
        // start.
        slideAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, 1.0f);
        slideAnimator.setDuration(400);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppMethodBeat.i(3480);
                // The view becomes visible as a slide-in starts, and a slide-out leaves visibility
                // alone until it ends.
                if(TrashFloatWindow.isTrashShown(TrashFloatWindow.this)){
                    setVisibility(VISIBLE);
                }
                AppMethodBeat.o(3480);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(3482);
                // GONE is applied only if the window is still meant to be hidden when the slide
                // finishes.
                if(!TrashFloatWindow.isTrashShown(TrashFloatWindow.this)){
                    setVisibility(GONE);
                }
                AppMethodBeat.o(3482);
            }
        });
        LinearLayout.inflate(context, R.layout.trashWindowLayout, this);

        container = findViewById(R.id.trashContainer);
        // windowHeight comes from the container's layout height and stays 0 if the container or
        // its params are missing.
        if (container != null && container.getLayoutParams() != null) {
            windowHeight = container.getLayoutParams().height;
        }
        hintText = (TextView) findViewById(R.id.trashHintText);
        iconView = (ImageView) findViewById(R.id.trashIconView);
        windowParams = new WindowManager.LayoutParams();

        ResourceStreamLoader loader = new ResourceStreamLoader(context, R.raw.trashAnimation);
        apngDrawable = new APNGDrawable(loader);
        AppMethodBeat.o(3745);
    }

    public void hide(){
        AppMethodBeat.i(3754);
        // Both log lines only report the on-screen positions, computed from screen height minus
        // status-bar height, with windowHeight subtracted on the showing side.
        Log.d(getClass().getSimpleName(), "hide from:" + (FloatWindowUtils.getScreenHeight(getContext()) - FloatWindowUtils.getStatusBarHeight(getContext()) - getWindowHeight()));
        Log.d(getClass().getSimpleName(), "hide to:" + (FloatWindowUtils.getScreenHeight(getContext()) - FloatWindowUtils.getStatusBarHeight(getContext())));
        // The flag is set before the null check, so the state is recorded even when no animation
        // runs.
        shown = false;
        if(slideAnimator == null) {
            AppMethodBeat.o(3754);
            return;
        }

        // A slide already running is not restarted; it finishes, and its end callback sees the
        // updated flag.
        if(!slideAnimator.isRunning()){
            // The bar moves down by its own height; for example, windowHeight 200 takes
            // translationY from 0 to 200 over 400 ms.
            slideAnimator.setFloatValues(0, getWindowHeight());
            slideAnimator.start();
        }
        AppMethodBeat.o(3754);
    }

    public void show(){
        AppMethodBeat.i(3750);
        Log.d(getClass().getSimpleName(), "show from:" + (FloatWindowUtils.getScreenHeight(getContext()) - FloatWindowUtils.getStatusBarHeight(getContext())));
        Log.d(getClass().getSimpleName(), "show to:" + (FloatWindowUtils.getScreenHeight(getContext()) - FloatWindowUtils.getStatusBarHeight(getContext()) - getWindowHeight()));
        shown = true;
        if(slideAnimator == null) {
            AppMethodBeat.o(3750);
            return;
        }

        if(!slideAnimator.isRunning()){
            // The slide-in goes the other way, from windowHeight back to 0, the bar's resting
            // position.
            slideAnimator.setFloatValues(getWindowHeight(), 0);
            slideAnimator.start();
        }
        AppMethodBeat.o(3750);
    }

    public float getScale() {
        return scale;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }


    public void setScale(float scale) {
        AppMethodBeat.i(3761);
        // Values outside 0..1 are ignored, and so is a value equal to the current one, so repeated
        // drag events with the same scale change nothing.
        if(scale > 1f || scale < 0 || this.scale == scale ){
            AppMethodBeat.o(3761);
            return;
        }
        // Below 0.5 the bar shows a static icon with the "drag here to close" hint.
        if(scale < 0.5f){
            // small
            iconView.setImageDrawable(getResources().getDrawable(R.drawable.trashIcon));
            container.setBackgroundColor(Color.parseColor("#FF6C6C"));
            hintText.setText("拖到这里关闭");
        }else{
            container.setBackgroundColor(Color.parseColor("#FF4D4D"));
            hintText.setText("松手即可关闭");
            // The animated icon is reset only when crossing up from below 0.5. For example, 0.4 to
            // 0.6 restarts it, while 0.6 to 0.8 lets it keep playing.
            if(this.scale < 0.5f){
                // scaling
                apngDrawable.reset();
                iconView.setImageDrawable(apngDrawable);
            }

        }

        this.scale = scale;
        AppMethodBeat.o(3761);
    }
}
