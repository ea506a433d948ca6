/*
 * Fragment base that drives lazy loading from the resume and pause lifecycle: each onResume
 * reports the fragment visible and each onPause invisible through dispatchVisibility. That method
 * calls lazyLoad only the first time it sees visible, then pauses or resumes Glide requests. It
 * also optionally registers with the default EventBus between onCreate and onDestroy, runs
 * initView before the superclass onCreateView, and gathers subscriptions through addDisposable
 * into disposables4, disposed in onDestroy.
 */
package com.bx.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.imageloader.glide.GlideApp;
import com.elralix.ui.base.BaseFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseCropFragmentV2 extends BaseFragment {

    public final String TAG = this.getClass().getSimpleName();
    public final CompositeDisposable disposables4;
    public boolean firstResume = true;
    /**
     * Set once lazyLoad has run; nothing in this class clears it, so lazyLoad runs at most once
     * per instance from dispatchVisibility.
     */
    public boolean dataLoaded = false;

    public BaseCropFragmentV2() {
        disposables4 = new CompositeDisposable();
    }

    /**
     * 是否使用 eventbus
     */
    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    /**
     * 注册/取消事件分发
     *
     * @param register true 注册；false 取消
     */
    private void registerEventBus(boolean register) {
        if (!isEventBusEnabled()) {
            return;
        }

        if (register) {
            // Guarded because EventBus throws on a second registration of the same subscriber.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Deprecated
    @Override
    public void dispatchVisibleChange(boolean visible) {
        // Does nothing, so a call to it has no effect in this class.
        return;
    }

    /**
     * fragment不可见
     */
    @Override
    public void dispatchInvisible() {
        GlideApp.with(this).pauseRequests();
    }

    /**
     * fragment已经可见
     */
    @Override
    public void dispatchVisible() {
        GlideApp.with(this).resumeRequests();
    }


    /**
     * 添加到 CompositeDisposable 统一管理
     */
    public void addDisposable(Disposable disposable){
        // Once disposables4 has been disposed in onDestroy, a CompositeDisposable disposes
        // anything added later right away.
        disposables4.add(disposable);
    }

    public void initView() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        registerEventBus(false);
        //取消订阅
        disposables4.dispose();
        super.onDestroy();
    }

    public void onFirstResume() {

    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisibility(false);
        markLazyLoaded();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            onFirstResume();
        }
        // Comes after onFirstResume, so on the first resume that hook runs before lazyLoad.
        dispatchVisibility(true);
        resetLazyLoad();
    }

    /**
     * 分发可见性变化，首次可见时触发懒加载
     */
    public void dispatchVisibility(boolean visible) {
        if (visible) {
            if (!dataLoaded){
                dataLoaded = true;
                lazyLoad();
            }
            dispatchVisible();
        } else {
            dispatchInvisible();
        }
    }

}
