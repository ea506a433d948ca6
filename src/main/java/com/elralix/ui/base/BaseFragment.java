/*
 * Deprecated base fragment that tracks whether it is visible to the user and runs lazyLoad once,
 * the first time it becomes visible after its activity is created. Visibility arrives from
 * setUserVisibleHint, onHiddenChanged and onActivityCreated, all routed through
 * dispatchVisibleChange. That method then walks the child fragment manager, so nested BaseFragment
 * children hide and reappear with their parent. The public flags are shared state that parents
 * write directly on their children. Every lifecycle override also reports to AutoTrackerHelper,
 * and onDestroy unregisters from EventBus and disposes collected subscriptions.
 */
package com.elralix.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @deprecated
 * 业务 Fragment 基类
 */
@Deprecated
public abstract class BaseFragment extends Fragment {
    public final String tag = this.getClass().getSimpleName();
    public boolean isActivityCreated = false;
    public boolean isLoaded = false;
    public boolean isVisibleToUser = false;
    public boolean needsLazyLoad = true;
    /**
     * Set on a child that was visible when its parent went invisible, so that dispatchVisible can
     * make it visible again when the parent returns.
     */
    public boolean pendingVisible = false;
    public View rootView;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    public boolean isVisibleToUser() {
        return isVisibleToUser;
    }

    public void dispatchVisibleChange(boolean isVisibleToUser) {
        // Calls made before onActivityCreated are dropped, and onActivityCreated later replays the
        // current hint; a repeated call with the same value does nothing.
        if (!isActivityCreated) {
            return;
        }
        if (this.isVisibleToUser == isVisibleToUser) {
            return;
        }
        this.isVisibleToUser = isVisibleToUser;

        if (isVisibleToUser) {
            // This class never clears isLoaded, so lazyLoad runs at most once per instance; later
            // visibility changes only call dispatchVisible.
            if (!isLoaded) {
                isLoaded = true;
                lazyLoad();
            }
            dispatchVisible();
        } else {
            if (isLoaded) {
                dispatchInvisible();
            }
        }
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public boolean finishHostActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
        return true;
    }

    /**
     * Children's flags are written directly rather than through dispatchVisibleChange, so no
     * lazyLoad runs here. For example, hiding a parent while child A is visible sets
     * A.pendingVisible to true and A.isVisibleToUser to false, then recurses into A to do the same
     * for A's own children.
     */
    public void dispatchInvisible() {
        if (!isLoaded || !isAdded()) {
            return;
        }
        resetLazyLoad();
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList == null || fragmentList.isEmpty()) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                if (baseFragment.isVisibleToUser()) {
                    baseFragment.pendingVisible = true;
                }
                baseFragment.isVisibleToUser = false;
                if (baseFragment.pendingVisible) {
                    baseFragment.dispatchInvisible();
                }
            }
        }
    }

    public void dispatchVisible() {
        if (!isLoaded || !isAdded()) {
            return;
        }
        if (needsLazyLoad) {
            markLazyLoaded();
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList == null || fragmentList.isEmpty()) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                // Mirrors dispatchInvisible: for child A above, pendingVisible turns back into
                // isVisibleToUser true and the recursion reaches A's children. Children that were
                // not visible when the parent hid stay hidden.
                if (baseFragment.pendingVisible) {
                    baseFragment.isVisibleToUser = true;
                    baseFragment.pendingVisible = false;
                }
                if (baseFragment.isLoaded() && baseFragment.isVisibleToUser()) {
                    baseFragment.dispatchVisible();
                }
            }
        }
    }

    public void resetLazyLoad() {
        needsLazyLoad = true;
    }

    public void lazyLoad() {}

    public void markLazyLoaded() {
        needsLazyLoad = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        // initData runs before the flag is set, so it finishes before the following dispatch can
        // trigger lazyLoad when the hint is already true.
        isActivityCreated = true;
        dispatchVisibleChange(getUserVisibleHint());
    }

    @Override
    @TrackerDataInstrumented
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AutoTrackerHelper.onFragmentCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        toggleEventBus(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // initViews runs before onViewCreated, so ButterKnife fields are still unbound at that
        // point; only rootView, or getView, can be used there to find views.
        rootView = inflater.inflate(layoutId, container, false);
        initViews();
        return rootView;
    }

    /**
     * The view that onCreateView inflated, for lookups that initViews makes before the fragment
     * manager has taken it.
     */
    @Nullable
    @Override
    public View getView() {
        View view = super.getView();
        return view != null ? view : rootView;
    }

    @Override
    @TrackerDataInstrumented
    public void onDestroy() {
        toggleEventBus(false);
        disposables.dispose();
        super.onDestroy();
        AutoTrackerHelper.trackFragmentDestroy(this);
    }

    @Override
    @TrackerDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibleChange(!hidden);
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @TrackerDataInstrumented
    public void onPause() {
        super.onPause();
        // needsLazyLoad is only flipped here, in onResume and by the dispatch methods; changing it
        // never calls lazyLoad.
        if (isVisibleToUser) {
            resetLazyLoad();
        }
        AutoTrackerHelper.trackFragmentPause(this);
    }

    @Override
    @TrackerDataInstrumented
    public void onResume() {
        super.onResume();
        Log.d("FragmentName", getClass().getSimpleName());
        if (isVisibleToUser && needsLazyLoad) {
            markLazyLoaded();
        }
        AutoTrackerHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unless isFullScreen is overridden to return true, the root view is set to fit system
        // windows before its views are bound.
        if (!isFullScreen()) {
            view.setFitsSystemWindows(true);
        }
        bindViews(view);
    }

    @Override
    @TrackerDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // super has already stored the hint, so getUserVisibleHint here returns the same value as
        // the parameter.
        dispatchVisibleChange(getUserVisibleHint());
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * 初始化视图，可覆盖此方法
     */
    public void initViews() {}

    /**
     * 初始化数据，可覆盖此方法
     */
    public void initData() {}

    /**
     * 返回内容视图 ID
     */
    public abstract int getLayoutId();

    /**
     * 是否使用 EventBus
     */
    public boolean isEventBusEnabled() {
        return false;
    }

    /**
     * 是否全屏显示
     */
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Does nothing unless isEventBusEnabled returns true, so that method must give the same answer
     * in onCreate and onDestroy for registration and unregistration to pair up.
     */
    public final void toggleEventBus(boolean register) {
        if (!isEventBusEnabled()) {
            return;
        }
        if (register && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }
}
