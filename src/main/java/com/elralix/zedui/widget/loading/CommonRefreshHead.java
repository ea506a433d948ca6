/*
 * Header view for a SmartRefresh layout, built in code as one ImageView that shows a still frame
 * at 70% scale. While the user drags, onMoving grows the image with the pull distance. When the
 * base class calls a, the image is replaced by a frame animation. onFinish stops the animation and
 * restores the still frame and the 70% scale. Each method first asks PatchDispatcher and returns
 * its result instead of running when isSupported is true.
 */
package com.elralix.zedui.widget.loading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.elralix.zedui.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.ResourceUtils;

public class CommonRefreshHead extends InternalAbstract implements RefreshHeader {

    private ImageView imageView;
    /**
     * Loaded once in initView and reused across refreshes; it is stopped on load, so it runs only
     * after startAnimation.
     */
    private AnimationDrawable animationDrawable;

    public CommonRefreshHead(Context context) {
        this(context, null);
    }

    public CommonRefreshHead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRefreshHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(19527);
        initView(context);
        AppMethodBeat.o(19527);
    }

    private void initView(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 95, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(19530);
        setGravity(Gravity.CENTER_HORIZONTAL);

        imageView = new ImageView(context);
        imageView.setScaleX(0.7f);
        imageView.setScaleY(0.7f);
        imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.zedui_pull_down_00018));
        animationDrawable = (AnimationDrawable) ResourceUtils.getDrawable(R.drawable.zedui_icon_refresh_loading);
        if (animationDrawable != null){
            animationDrawable.stop();
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DensityUtil.dp2px(15), 0, DensityUtil.dp2px(10));
        addView(imageView,layoutParams);
        AppMethodBeat.o(19530);
    }


    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(isDragging), new Float(percent), new Integer(offset), new Integer(height), new Integer(extendHeight)}, this, false, 95, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(19532);
        super.onMoving(isDragging, percent, offset, height, extendHeight);
        // delta is the pull offset as a fraction of the header height; for example, offset 90 with
        // height 120 gives 0.75. A zero height makes delta infinite or NaN, and NaN fails every
        // comparison below, so in that case the scale is left unchanged.
        float delta = offset * 1.0f / height;
        // While dragging, the scale follows delta between 0.7 and 1.0 and is capped at 1.0 beyond
        // full height; at a delta of 0.7 or less the previous scale is kept.
        if (isDragging){
            if (delta > 0.7f && delta <= 1.0f){
                imageView.setScaleX(delta);
                imageView.setScaleY(delta);
            }else if (delta > 1.0f){
                imageView.setScaleX(1.0f);
                imageView.setScaleY(1.0f);
            }
        }else {
            // After release, only a delta below 0.7 resets the scale, so a header released above
            // that point keeps its last dragged scale.
            if (delta < 0.7f){
                imageView.setScaleX(0.7f);
                imageView.setScaleY(0.7f);
            }
        }
        AppMethodBeat.o(19532);
    }

    @Override
    public void a(RefreshLayout layout, int height, int extendHeight) {
        if (PatchDispatcher.dispatch(new Object[]{layout, new Integer(height), new Integer(extendHeight)}, this, false, 95, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(19536);
        super.a(layout, height, extendHeight);
        startAnimation();
        AppMethodBeat.o(19536);
    }

    private void startAnimation() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 95, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(19538);
        // start has no effect on an AnimationDrawable that is already running, so it is stopped
        // first in order to restart it.
        if (animationDrawable.isRunning()){
            animationDrawable.stop();
        }
        imageView.setImageDrawable(animationDrawable);
        animationDrawable.start();
        AppMethodBeat.o(19538);
    }


    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{layout, new Boolean(success)}, this, false, 95, 4);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(19541);
        // Restores the state initView set up, so the next pull starts from the still frame at 0.7
        // scale.
        animationDrawable.stop();
        imageView.setScaleX(0.7f);
        imageView.setScaleY(0.7f);
        imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.zedui_pull_down_00018));
        int a = super.onFinish(layout, success);
        AppMethodBeat.o(19541);
        return a;
    }
}
