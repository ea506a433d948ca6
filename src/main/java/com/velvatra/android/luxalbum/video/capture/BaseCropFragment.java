/*
 * Base fragment that ties shared resources to the fragment lifecycle: optional EventBus
 * registration from onCreate to onDestroy, Glide requests paused and resumed with visibility, and
 * a CompositeDisposable disposed on destroy. It also offers two empty hooks, onPrepareView just
 * before the view is built and onFirstResume on the first resume only. Subclasses opt into
 * EventBus by overriding isEventBusEnabled.
 */
package com.velvatra.android.luxalbum.video.capture;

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

public abstract class BaseCropFragment extends BaseFragment {

    public boolean firstResume = true;
    /**
     * Subclasses add their Rx subscriptions here; onDestroy disposes them all, and anything added
     * to a disposed CompositeDisposable is disposed at once.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public BaseCropFragment() {
        String simpleName = getClass().getSimpleName();
    }

    private void updateEventBusRegistration(boolean r) {
        if (!isEventBusEnabled()) {
            return;
        }
        if (r) {
            // The isRegistered check keeps a repeated call from registering the same fragment
            // twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        // Off by default, so updateEventBusRegistration does nothing unless a subclass returns
        // true.
        return false;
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

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        updateEventBusRegistration(true);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        onPrepareView();
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroy() {
        updateEventBusRegistration(false);
        disposables.dispose();
        super.onDestroy();
    }

    public void onPrepareView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            onFirstResume();
        }
    }

    public void onFirstResume() {
    }

}
