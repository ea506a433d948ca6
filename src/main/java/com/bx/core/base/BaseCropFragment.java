/*
 * Deprecated fragment base over BaseFragment that registers with the default EventBus in onCreate
 * and unregisters in onDestroy when isEventBusEnabled returns true. It pauses Glide when the
 * fragment is dispatched invisible and resumes it when visible, calls initView before the
 * superclass onCreateView, and runs onFirstResume once. disposables3 collects subscriptions and is
 * disposed in onDestroy.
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

import org.greenrobot.eventbus.EventBus;

@Deprecated
public abstract class BaseCropFragment extends BaseFragment {

    private final String TAG = this.getClass().getSimpleName();
    public boolean firstResume = true;
    public final CompositeDisposable disposables3 = new CompositeDisposable();

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    private void registerEventBus(boolean register) {
        // With the default false nothing is registered; a subclass returning true should keep that
        // answer constant, or the onDestroy call skips unregistering what onCreate registered.
        if (!isEventBusEnabled()) {
            return;
        }

        if (register) {
            // Checked first because EventBus throws when the same subscriber registers twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void dispatchInvisible() {
        super.dispatchInvisible();
        GlideApp.with(this).pauseRequests();
    }

    @Override
    public void dispatchVisible() {
        super.dispatchVisible();
        GlideApp.with(this).resumeRequests();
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
        disposables3.dispose();
        super.onDestroy();
    }

    public void onFirstResume() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            onFirstResume();
        }
    }

}
