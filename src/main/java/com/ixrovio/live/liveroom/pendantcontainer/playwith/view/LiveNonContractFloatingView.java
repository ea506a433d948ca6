/*
 * Keeps one process-wide floating view that is built lazily by show(), placed into a FrameLayout
 * held through a weak reference, and taken out again on the main thread by detach().
 * attachToActivity and attachToContainer record the host, either an activity's content frame or
 * any given FrameLayout. show() adds the new view to whichever container is recorded; with none
 * recorded, the view is built but stays unattached until a later attachToContainer. Before each
 * removal, removeMagnetView saves the view's layout params and position so that the next show()
 * rebuilds it in the same place. Every method first asks PatchDispatcher and returns that result
 * instead of running its own body when the result is supported.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxScreenUtil;

import java.lang.ref.WeakReference;

public class LiveNonContractFloatingView implements IFloatingView
{

    /**
     * Weak so that this singleton does not keep a destroyed activity's layout reachable.
     * getContainer yields null both when nothing was recorded and when the layout has been
     * collected.
     */
    private WeakReference<FrameLayout> containerRef;

    /**
     * After initView both fields point at the same object: magnetView drives attach, detach and
     * the listener, and liveView drives the content setters.
     */
    private FloatingMagnetView magnetView;
    private EnLiveFloatingView liveView;

    /**
     * layoutParams starts from createLayoutParams and is replaced by the view's own params on each
     * removal. posX and posY hold the last removed position, with (0,0) meaning that none was
     * saved.
     */
    private int layoutId;
    private ViewGroup.LayoutParams layoutParams;
    private float posX, posY;

    /**
     * volatile so that the unlocked first check in getInstance never sees a partly constructed
     * object.
     */
    private volatile static LiveNonContractFloatingView instance = null;

    private LiveNonContractFloatingView()
    {
        AppMethodBeat.i(5771);
        this.layoutId = R.layout.live_view_noncontract_landscape;
        layoutParams = createLayoutParams();
        AppMethodBeat.o(5771);
    }

    /**
     * Uses double-checked locking. The unlocked check is the fast path once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static LiveNonContractFloatingView getInstance()
    {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 2581, 0);
        if (patchResult.isSupported) {
            return (LiveNonContractFloatingView) patchResult.result;
        }
        AppMethodBeat.i(5772);

        if (instance == null)
        {
            synchronized (LiveNonContractFloatingView.class)
            {
                if (instance == null)
                {
                    instance = new LiveNonContractFloatingView();
                }
            }
        }

        LiveNonContractFloatingView singleton = instance;
        AppMethodBeat.o(5772);
        return singleton;
    }

    /**
     * Posts the removal to the main looper, so it may be called from any thread, but it returns
     * before the view is gone. A show() made before the posted task runs finds magnetView still
     * set and does nothing, and the task then removes that view.
     */
    public LiveNonContractFloatingView detach()
    {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 2581, 1);
        if (patchResult.isSupported) {
            return (LiveNonContractFloatingView) patchResult.result;
        }
        AppMethodBeat.i(5773);
        new Handler(Looper.getMainLooper()).post(() -> {
            removeMagnetView();
        });
        AppMethodBeat.o(5773);
        return this;
    }


    /**
     * Clears magnetView on every path, even when the view was never attached, so the next initView
     * builds a new view. Position and params are saved only when the view is attached to a window
     * and its parent is a ViewGroup.
     */
    private void removeMagnetView()
    {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2581, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(5796);
        if (magnetView == null)
        {
            AppMethodBeat.o(5796);
            return;
        }
        if (ViewCompat.isAttachedToWindow(magnetView))
        {
            if (magnetView.getParent() instanceof ViewGroup)
            {
                // Read from liveView, which is the same object as magnetView, so that
                // restorePosition and initView can reuse these values.
                layoutParams = liveView.getLayoutParams();
                posX = liveView.getX();
                posY = liveView.getY();
                ((ViewGroup) magnetView.getParent()).removeView(magnetView);
            }
        }
        magnetView = null;
        AppMethodBeat.o(5796);
    }

    /**
     * Synchronized on this so that concurrent show() calls build at most one view. The saved
     * params are applied at once, and the saved coordinates are applied through post, after the
     * view has been handed to its container.
     */
    private void initView()
    {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2581, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(5774);

        synchronized (this)
        {
            if (magnetView == null)
            {
                liveView = new EnLiveFloatingView(EnvironmentService.getInstance().getContext(), layoutId);
                magnetView = liveView;

                magnetView.setLayoutParams(layoutParams);
                magnetView.post(() -> {
                    restorePosition();
                });

                // Does nothing when no container is recorded, which leaves the view built but not
                // shown.
                addToContainer((View) liveView);
            }
        }
        AppMethodBeat.o(5774);
    }

    private void restorePosition()
    {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2581, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(5794);
        // A saved position of exactly (0,0) counts as none, so the view keeps the gravity
        // placement from layoutParams: vertically centred at the end edge.
        if (posX != 0 || posY != 0)
        {
            if (magnetView != null)
            {
                magnetView.setX(posX);
                magnetView.setY(posY);
            }
        }
        AppMethodBeat.o(5794);
    }

    /**
     * Repeated calls while a view exists change nothing. Moving an existing view to another
     * container is left to attachToContainer.
     */
    public LiveNonContractFloatingView show()
    {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 2581, 3);
        if (patchResult.isSupported) {
            return (LiveNonContractFloatingView) patchResult.result;
        }
        AppMethodBeat.i(5775);
        initView();
        AppMethodBeat.o(5775);
        return this;
    }

    public LiveNonContractFloatingView attachToActivity(Activity activity)
    {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{activity}, this, false, 2581, 4);
        if (patchResult.isSupported) {
            return (LiveNonContractFloatingView) patchResult.result;
        }
        AppMethodBeat.i(5776);
        attachToContainer(findContentLayout(activity));
        AppMethodBeat.o(5776);
        return this;
    }

    /**
     * If the view exists and is already in this container, it returns without changes. Otherwise
     * the view is moved out of its old parent and into this container. If the view does not exist
     * yet, or the container is null, only the container is recorded; a null container thus means
     * none. For example, attachToActivity before show() records the content frame, and show() then
     * adds the view there.
     */
    public LiveNonContractFloatingView attachToContainer(FrameLayout container)
    {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{container}, this, false, 2581, 5);
        if (patchResult.isSupported) {
            return (LiveNonContractFloatingView) patchResult.result;
        }
        AppMethodBeat.i(5777);
        if (container != null && magnetView != null)
        {
            // 如果要attach的容器和原先的容器一样
            if (magnetView.getParent() == container)
            {
                AppMethodBeat.o(5777);
                return this;
            }
            //如果原先的容器不为null
            if (magnetView.getParent() != null)
            {
                ((ViewGroup) magnetView.getParent()).removeView(magnetView);
            }
            //记录新的容器并添加到容器里
            containerRef = new WeakReference<>(container);
            container.addView(magnetView);
        } else
        {
            containerRef = new WeakReference<>(container);
        }
        AppMethodBeat.o(5777);
        return this;
    }

    public LiveNonContractFloatingView detachFromActivity(Activity activity)
    {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{activity}, this, false, 2581, 6);
        if (patchResult.isSupported) {
            return (LiveNonContractFloatingView) patchResult.result;
        }
        AppMethodBeat.i(5778);
        detachFromContainer(findContentLayout(activity));
        AppMethodBeat.o(5778);
        return this;
    }


    /**
     * Removes the view only while it is attached to a window. The recorded container is forgotten
     * only when it is this one. magnetView stays set, unlike with detach(), so a later
     * attachToContainer can add the same view back.
     */
    public LiveNonContractFloatingView detachFromContainer(FrameLayout container)
    {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{container}, this, false, 2581, 7);
        if (patchResult.isSupported) {
            return (LiveNonContractFloatingView) patchResult.result;
        }
        AppMethodBeat.i(5779);
        if (magnetView != null)
        {
            if (container != null)
            {
                if (ViewCompat.isAttachedToWindow(magnetView))
                {
                    container.removeView(magnetView);
                }
            }
        }
        if (getContainer() == container)
        {
            containerRef = null;
        }
        AppMethodBeat.o(5779);
        return this;
    }


    /**
     * The listener is not stored here, so it reaches only a view that already exists; a view built
     * by a later show() does not get it.
     */
    public LiveNonContractFloatingView setMagnetViewListener(MagnetViewListener magnetViewListener)
    {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{magnetViewListener}, this, false, 2581, 9);
        if (patchResult.isSupported) {
            return (LiveNonContractFloatingView) patchResult.result;
        }
        AppMethodBeat.i(5784);
        if (magnetView != null)
        {
            magnetView.setMagnetViewListener(magnetViewListener);
        }
        AppMethodBeat.o(5784);
        return this;
    }

    /**
     * The content setters act on liveView, which is null only before the first show(); until then
     * their values are dropped.
     */
    public void setStateText(String stateStr)
    {
        if (PatchDispatcher.dispatch(new Object[]{stateStr}, this, false, 2581, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(5787);
        if (liveView != null)
        {
            liveView.setStateStr(stateStr);
        }
        AppMethodBeat.o(5787);
    }

    public void setGameBackground(String bg)
    {
        if (PatchDispatcher.dispatch(new Object[]{bg}, this, false, 2581, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(5788);
        if (liveView != null)
        {
            liveView.setGameBg(bg);
        }
        AppMethodBeat.o(5788);
    }

    public void setGameIcon(String iconUrl)
    {
        if (PatchDispatcher.dispatch(new Object[]{iconUrl}, this, false, 2581, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(5789);
        if (liveView != null)
        {
            liveView.setGameIcon(iconUrl);
        }
        AppMethodBeat.o(5789);
    }

    /**
     * ---------------------------------------------private--------------------------以下是实现细节--------------------------------------
     */
    //添加view到指定容器中
    private void addToContainer(View view)
    {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 2581, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(5790);
        if (getContainer() == null)
        {
            AppMethodBeat.o(5790);
            return;
        }
        getContainer().addView(view);
        AppMethodBeat.o(5790);
    }

    //获取指定容器
    private FrameLayout getContainer()
    {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 2581, 14);
        if (patchResult.isSupported) {
            return (FrameLayout) patchResult.result;
        }
        AppMethodBeat.i(5791);
        if (containerRef == null)
        {
            AppMethodBeat.o(5791);
            return null;
        }
        FrameLayout frameLayout = containerRef.get();
        AppMethodBeat.o(5791);
        return frameLayout;
    }

    /**
     * Called from the constructor, so its result is the placement used until a removal replaces it
     * with the view's own params.
     */
    private FrameLayout.LayoutParams createLayoutParams()
    {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 2581, 15);
        if (patchResult.isSupported) {
            return (FrameLayout.LayoutParams) patchResult.result;
        }
        AppMethodBeat.i(5792);
        // Wrap-content, centred vertically against the end edge, with a right margin of
        // LuxScreenUtil.INSTANCE.dp2px(20.0F).
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        // Arguments are left, top, right and bottom, so only the right side gets the gap.
        params.setMargins(0, 0, LuxScreenUtil.dp2px(20.0F), 0);

        AppMethodBeat.o(5792);
        return params;
    }

    //查找内容布局
    private FrameLayout findContentLayout(Activity activity)
    {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{activity}, this, false, 2581, 16);
        if (patchResult.isSupported) {
            return (FrameLayout) patchResult.result;
        }
        // Returns null for a null activity, and any exception while reaching the window is printed
        // and also gives null. attachToContainer then records that null as no container.
        AppMethodBeat.i(5793);
        if (activity == null)
        {
            AppMethodBeat.o(5793);
            return null;
        }
        FrameLayout frameLayout;
        try
        {
            // android.R.id.content is the frame that holds the activity's own content view, so the
            // floating view sits above that content.
            frameLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e)
        {
            e.printStackTrace();
            frameLayout = null;
        }

        AppMethodBeat.o(5793);
        return frameLayout;
    }
}
