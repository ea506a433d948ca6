/*
 * Base for player states that each own one view. The view is inflated lazily from getLayoutId and
 * added to the player's video_root ConstraintLayout. attach stores the context and player, builds
 * the view, adds it tagged with getStateTag and then calls onAttached. That order means stateView
 * and rootLayout are already set inside the onAttached hook. setPlayDelegate only stores the
 * delegate, for subclasses to use.
 */
package com.ixrovio.live.player.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrovio.live.player.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.superplayer.YPPSuperPlayer;

/**
 * 播放器状态抽象类
 */
public abstract class BasePlayerState implements IPlayerState {
    /**
     * View实例
     */
    protected View stateView;

    protected ConstraintLayout rootLayout;
    /**
     * 上下文
     */
    protected Context context;

    /**
     * 播放器实例
     */
    protected YPPSuperPlayer player;

    protected XxqStartPlayDelegate playDelegate;

    /**
     * 获取View实例， View的生命周期与State一致
     */
    @Override
    public final View obtainView(Context context, ViewGroup rootView) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context, rootView}, this, false, 6787, 0);
        if (result.isSupported) {
            return (View) result.result;
        }

        // The view is inflated once and reused on later calls. A layout id of 0 leaves stateView
        // null, so obtainView returns null. Inflating with attachToRoot set to false is needed
        // because attach adds the view itself.
        if (stateView == null) {
            int layoutId = getLayoutId();
            if (layoutId != 0) {
                stateView = LayoutInflater.from(context).inflate(getLayoutId(), rootView, false);
            }
        }
        return stateView;
    }

    @Override
    public String getStateTag() {
        return "NONE";
    }

    @Override
    public void attach(Context context, ViewGroup rootView, YPPSuperPlayer player) {
        if (PatchDispatcher.dispatch(new Object[]{context, rootView, player}, this, false, 6787, 1).isSupported) {
            return;
        }

        this.context = context;
        this.player = player;
        obtainView(context,rootView);
        // If rootView has no video_root child, rootLayout is null and the view is not added.
        // onAttached still runs in that case.
        rootLayout = rootView.findViewById(R.id.video_root);
        if(stateView!=null && rootLayout != null){
            rootLayout.addView(stateView);
            stateView.setTag(getStateTag());
        }
        onAttached();
    }

    /**
     * 实例已被绑定
     */
    public void onAttached() {
        //默认空实现
    }

    public abstract int getLayoutId();

    @Override
    public void clearViews(String except, String except2) {
        if (PatchDispatcher.dispatch(new Object[]{except, except2}, this, false, 6787, 2).isSupported) {
            return;
        }
        // This removes every child of rootLayout, including views added by other states, not only
        // this state's view.
        if(rootLayout != null){
            rootLayout.removeAllViews();
        }
    }

    @Override
    public void setPlayDelegate(XxqStartPlayDelegate delegate) {
        playDelegate = delegate;
    }
}
