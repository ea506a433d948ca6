/*
 * Abstract activity base that adds lifecycle hooks: initData2 runs right after the superclass
 * onCreate, and onFirstResume runs once on the first onResume. Glide requests pause in onPause and
 * resume in onResume, and disposables2 is disposed in onDestroy before the superclass teardown.
 */
package com.bx.core.base;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.app.imageloader.glide.GlideApp;
import com.elralix.ui.base.BaseAppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;

@Deprecated
public abstract class BaseActivity extends BaseAppCompatActivity {
    public static final String TAG = BaseActivity.class.getSimpleName();
    public final CompositeDisposable disposables2 = new CompositeDisposable();
    public boolean firstResume = true;

    public BaseActivity() {

    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After state is saved, popping the fragment back stack would fail with
        // IllegalStateException, so the activity is finished directly; API 21 and up use
        // finishAfterTransition to keep any exit transition.
        if (fragmentManager.isStateSaved()) {
            if (Build.VERSION.SDK_INT >= 21) {
                finishAfterTransition();
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    public void initData2() {
    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData2();
    }

    @Override
    public void onDestroy() {
        disposables2.dispose();
        super.onDestroy();
    }

    public void onFirstResume() {
    }

    @Override
    public void onPause() {
        GlideApp.with(this).pauseRequests();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GlideApp.with(this).resumeRequests();
        if (firstResume) {
            firstResume = false;
            onFirstResume();
        }
    }

}
