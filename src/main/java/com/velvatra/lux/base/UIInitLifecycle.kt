/*
 * Interface with default methods for screens whose content sits in a shared root layout with a
 * toolbar and a multi-state layout. createRootView inflates that root and passes the toolbar and
 * state layout it finds to the implementer's setters. It then either shows the toolbar and moves
 * the state layout below it, or hides the toolbar. Implementers hold those views and the
 * CompositeDisposable, and the state helpers and addDisposable reach them through the getters. The
 * other methods are empty or constant hooks for subclasses to override.
 */
package com.velvatra.lux.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.android.statemanager.state.StateProperty
import com.velvatra.lux.R
import com.velvatra.lux.widget.toolbar.LuxToolbar
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * UI 生命周期管理
 */
interface UIInitLifecycle {

    /**
     * 判断当前页面是否要显示Toolbar
     */
    fun shouldShowToolbar(): Boolean {
        return false
    }

    /**
     * 判断当前页面是否支持切换多状态布局
     */
    fun isStateLayoutEnabled(): Boolean {
        return true
    }

    fun <T : AndroidViewModel> getViewModel(owner: ViewModelStoreOwner, clazz: Class<T>): T {
        // ViewModelProvider keeps one instance per class in the owner's store, so repeated calls
        // with the same owner and class return the same model.
        return ViewModelProvider(owner).get(clazz)
    }

    fun createRootView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewGroup {
        // attachToRoot is false, so the caller must add the returned view to the container itself.
        val rootView = inflater.inflate(R.layout.lux_ui_root_layout, container, false) as ViewGroup
        // The views are stored before the toolbar branch because that branch reads them back
        // through getToolbar and getStateLayout.
        setStateLayout(rootView.findViewById(R.id.luxStateLayout))
        setToolbar(rootView.findViewById(R.id.luxToolbar))
        if (shouldShowToolbar()) {
            getToolbar()?.visibility = View.VISIBLE
            // A visible toolbar pushes the content down by its height; a hidden one leaves the
            // margin as the layout defines it.
            setToolbarOverlay(false)
        } else {
            getToolbar()?.visibility = View.GONE
        }
        return rootView
    }

    fun onBundleReceived(bundle: Bundle) {}

    /**
     * Whether an activity builds its content inside the state layout even without a toolbar.
     */
    fun isDefaultStateEnabled(): Boolean {
        return false
    }

    /**
     * Whether a fragment builds its content inside the state layout even without a toolbar.
     */
    fun isCoreStateEnabled(): Boolean {
        // Follows isStateLayoutEnabled, which defaults to true, so fragments use the state layout
        // unless a subclass turns it off.
        return isStateLayoutEnabled()
    }

    fun setupStatusBar() {}

    fun initPresenter() {}

    fun bindViews() {}

    fun handleArguments(params: Bundle) {}

    fun onRestoreState(savedInstanceState: Bundle?) {}

    fun beforeInitView() {}

    fun initView() {}

    fun loadData() {}

    fun onViewReady() {}

    fun getDisposables(): CompositeDisposable

    fun checkToolbarRequired(): Boolean {
        return shouldShowToolbar()
    }

    fun addDisposable(disposable: Disposable?) {
        // Null disposables are ignored.
        disposable ?: return
        getDisposables().add(disposable)
    }

    /**
     * Whether the content lies under the toolbar (overlay) or starts below it.
     */
    fun setToolbarOverlay(isOverlay: Boolean) {
        adjustContentTopMargin(isOverlay)
    }

    fun adjustContentTopMargin(isOverlay: Boolean) {
        // New match-parent params are made when there is no state layout or it has no params; with
        // no state layout they end up set on nothing.
        val params = (getStateLayout()?.layoutParams as ViewGroup.MarginLayoutParams?) ?: FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // overlay 时 topMargin 为 0，否则为 Toolbar 高度
        params.topMargin = if (isOverlay) {
            0
        } else {
            // Example: a toolbar height of 56 gives topMargin 56, and with no toolbar the margin
            // is 0.
            getToolbar()?.getToolbarHeight() ?: 0
        }
        // Setting the params again makes the state layout lay out anew with the new margin.
        getStateLayout()?.layoutParams = params
    }

    /**
     * `StateLayout` 实例，被子类使用，用于设置 loading、error、empty 等状态页。
     */
    fun setStateLayout(mStateLayout: StateLayout?)

    fun getStateLayout(): StateLayout?

    /**
     * `Toolbar` 实例，被子类使用，用于设置标题。
     */
    fun setToolbar(mToolbar: LuxToolbar?)

    fun getToolbar(): LuxToolbar?

    /**
     * 设置多状态界面的状态。
     */
    fun showStateProperty(stateProperty: StateProperty) {
        // With no state layout this does nothing; the same holds for showStateByName.
        getStateLayout()?.setState(stateProperty)
    }

    fun showState(stateProperty: StateProperty) {
        showStateProperty(stateProperty)
    }

    fun showState(stateProperty: String) {
        showStateByName(stateProperty)
    }

    /**
     * 设置多状态界面的状态。
     */
    fun showStateByName(stateProperty: String) {
        getStateLayout()?.setStateByName(stateProperty)
    }

    /**
     * onAttach hook
     */
    fun onAttachHook(){}

    /**
     * onDetach hook
     */
    fun onDetachHook(){}

    /**
     * onStart hook
     */
    fun onStartHook(){}

    /**
     * onStop hook
     */
    fun onStopHook(){}
}
