/*
 * Base for activities that builds the screen in a fixed order and cleans up on destroy. onCreate
 * optionally registers with the default EventBus, applies status bar modes through
 * LuxStatusBarHelper, sets and binds the layout from getLayoutId, then calls initView. onDestroy
 * unregisters and disposes every Rx subscription collected through addDisposable. Subclasses tune
 * behaviour by overriding the boolean hooks, and call setTitleRes, setTitle2 or applyToolbar to
 * fill a toolbar in their layout.
 */
package com.elralix.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.elralix.ui.R;
import com.velvatra.lux.utils.LuxStatusBarHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 业务 Activity 基类
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {
    static {
        // Runs once when the class is loaded, so the AppCompat vector-resource setting is switched
        // on for the whole process before any subclass creates its views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public final String tag = this.getClass().getSimpleName();
    public final CompositeDisposable disposables = new CompositeDisposable();

    private void onToolbarNavigationClick(View v) {
        onBackPressed();
    }

    /**
     * 初始化 contentView，继承类可覆盖此方法
     */
    public void initContentView() {
        // ButterKnife.bind must follow setContentView, since it looks up views in the hierarchy
        // that call has just inflated; a subclass that overrides this must keep both steps in this
        // order.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toggleEventBus(true);
        // Status bar modes are applied before the content view is set.
        if (isLightStatusBar()) {
            LuxStatusBarHelper.setStatusBarLightMode(this);
        }
        if (isStatusBarTranslucent()) {
            LuxStatusBarHelper.translucent(this);
        }
        initContentView();
        initView();
    }

    /**
     * 状态栏是否透明
     */
    public boolean isStatusBarTranslucent() {
        return true;
    }

    /**
     * 状态栏是否为浅色
     */
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public void onDestroy() {
        toggleEventBus(false);
        // Disposing here cancels every subscription added through addDisposable; a
        // CompositeDisposable also disposes at once anything added to it after this point.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * 初始化 view，继承类可覆盖此方法
     */
    public void initView() {}

    /**
     * 返回内容视图 ID
     */
    public abstract int getLayoutId();

    /**
     * 设置 title，资源
     *
     * @param resId 资源 ID
     */
    public void setTitleRes(@StringRes int resId) {
        setTitleRes(resId, true);
    }

    /**
     * 设置 title，资源
     *
     * @param resId            资源 ID
     * @param isShowBackButton 是否显示返回按钮，true 显示
     */
    public void setTitleRes(@StringRes int resId, boolean isShowBackButton) {
        applyToolbar(getString(resId), isShowBackButton, true);
    }

    /**
     * 设置 title，字符串
     *
     * @param title 标题
     */
    public void setTitle2(String title) {
        applyToolbar(title, true, true);
    }


    /**
     * 应用 Toolbar
     *
     * @param title            标题
     * @param isShowBackButton 是否显示返回按钮，true 显示
     * @param isNeedElevation  是否显示 Toolbar 阴影
     */
    public void applyToolbar(String title, boolean isShowBackButton, boolean isNeedElevation) {
        final Toolbar toolbar = findViewById(R.id.E);
        // Layouts without a view with id R.id.E get no title or back button and raise no error.
        // When that view is present, it must contain a view with id R.id.F, because that lookup's
        // result is used without a null check.
        if (toolbar == null) {
            return;
        }
        if (isShowBackButton) {
            toolbar.setNavigationIcon(R.drawable.c);
            toolbar.setNavigationOnClickListener(this::onToolbarNavigationClick);
        }
        if (!isNeedElevation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        TextView titleView = toolbar.findViewById(R.id.F);
        titleView.setText(title);
    }

    public void addDisposable(Disposable disposable) {
        this.disposables.add(disposable);
    }

    /**
     * 是否使用 EventBus
     */
    public boolean isEventBusEnabled() {
        return false;
    }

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
