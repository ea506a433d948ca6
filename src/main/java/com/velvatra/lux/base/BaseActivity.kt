/*
 * Base activity that, when a subclass asks for a toolbar or default states, wraps its content in a
 * root view from createRootView and puts that content into the state layout. onCreate runs a fixed
 * sequence: status bar, content view, bindViews, argument handling, state restore, loadData,
 * initView and onViewReady. Empty, error and loading screens go either through a named default
 * state or through a given model. The class tracks the active ActionMode and finishes it on pause.
 * It owns a CompositeDisposable that is disposed in onDestroy.
 */
package com.velvatra.lux.base

import android.os.Build
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelStoreOwner

import com.velvatra.android.statemanager.StateLayout
import com.velvatra.android.statemanager.state.CoreState
import com.velvatra.android.statemanager.state.StateProperty
import com.velvatra.lux.base.state.BaseEmptyState
import com.velvatra.lux.base.state.BaseLoadingState
import com.velvatra.lux.base.state.BaseNetErrorState
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.widget.toolbar.LuxToolbar

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * @desc: Lux 基类 Activity
 */
abstract class BaseActivity : AppCompatActivity(), UIInitLifecycle {

    /**
     * Every wrapping path adds content to this through null-safe calls, so while it is null the
     * content view is silently dropped.
     */
    private var stateLayout: StateLayout? = null
    private var toolbar: LuxToolbar? = null
    /**
     * Set in onActionModeStarted and cleared in onActionModeFinished, so it holds only the mode
     * currently on screen.
     */
    protected var actionMode: ActionMode? = null
    @JvmField
    val className: String = this.javaClass.simpleName
    /**
     * Disposed in onDestroy. RxJava's CompositeDisposable disposes anything added after that at
     * once.
     */
    private val disposables = CompositeDisposable()

    abstract fun getLayoutId(): Int

    override fun getDisposables(): CompositeDisposable {
        return disposables
    }

    /**
     * With no model, the default state registered as "LuxEmptyState" is shown. Otherwise the given
     * model's state is shown. showError and showLoading follow the same pattern.
     */
    @JvmOverloads
    open fun showEmpty(emptyMo: BaseEmptyState.BaseEmptyMo? = null) {
        if (null == emptyMo) {
            "LuxEmptyState"
                    .let { showStateByName(it) }
        } else {
            showState(emptyMo)
        }
    }

    @JvmOverloads
    open fun showError(netErrorMo: BaseNetErrorState.BaseNetErrorMo? = null) {
        if (null == netErrorMo) {
            "LuxNetErrorState"
                    .let { showStateByName(it) }
        } else {
            showState(netErrorMo)
        }
    }

    @JvmOverloads
    open fun showLoading(loadingMo: BaseLoadingState.BaseLoadingMo? = null) {
        if (null == loadingMo) {
            "LuxLoadingState"
                    .let { showStateByName(it) }
        } else {
            showState(loadingMo)
        }
    }

    override fun setStateLayout(stateLayout: StateLayout?) {
        this.stateLayout = stateLayout
    }

    override fun showState(stateProperty: StateProperty) {
        super.showState(stateProperty)
    }

    override fun showStateByName(stateProperty: String) {
        super.showStateByName(stateProperty)
    }

    override fun getToolbar(): LuxToolbar? {
        return toolbar;
    }

    /** Shows or hides the toolbar's back item (its first left item). */
    open fun setBackVisible(visible: Boolean) {
        toolbar?.getLeftItem(0)?.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    override fun adjustContentTopMargin(adjust: Boolean) {
        super.adjustContentTopMargin(adjust)
    }

    override fun addContentView(view: View?, params: ViewGroup.LayoutParams?) {
        if (shouldShowToolbar() || isDefaultStateEnabled()) {
            // Only the first added view builds and installs the root view. Later calls append to
            // the existing state layout, so the root is not rebuilt.
            if (getStateLayout() == null) {
                val rootView = createRootView(layoutInflater, null)
                getStateLayout()?.addView(view, params)
                super.setContentView(rootView)
            } else {
                getStateLayout()?.addView(view, params)
            }
        } else {
            super.addContentView(view, params)
        }
    }

    override fun getStateLayout(): StateLayout? {
        return stateLayout
    }

    override fun initView() {
        super.initView()
    }

    override fun <T : AndroidViewModel> getViewModel(owner: ViewModelStoreOwner, clazz: Class<T>): T {
        return super.getViewModel(owner, clazz)
    }

    override fun bindViews() {
        super.bindViews()
    }

    override fun onActionModeFinished(mode: ActionMode?) {
        super.onActionModeFinished(mode)
        actionMode = null
    }

    override fun onActionModeStarted(mode: ActionMode?) {
        super.onActionModeStarted(mode)
        actionMode = mode
    }

    override fun onBackPressed() {
        val fragments = supportFragmentManager
        // Once the fragment manager has saved state, a back-stack pop is not allowed, so the
        // activity finishes directly instead of going through the normal back handling.
        if (fragments.isStateSaved) {
            // finishAfterTransition exists from API 21 and lets an exit transition play. Older
            // versions just finish.
            if (Build.VERSION.SDK_INT >= 21) {
                finishAfterTransition()
            } else {
                finish()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is null when the intent carries no extras, and handleArguments is then skipped.
        val arguments = intent.extras
        // Order matters here: the status bar is set before content, and bindViews runs only after
        // setContentView so the views exist. Arguments are handled before state restore and
        // loadData.
        setupStatusBar()
        setContentView(getLayoutId())
        bindViews()
        arguments?.let {
            handleArguments(it)
        }
        onRestoreState(savedInstanceState)
        loadData()
        initView()
        onViewReady()
    }

    override fun onDestroy() {
        // Subscriptions are disposed before super.onDestroy, so callbacks stop before teardown.
        getDisposables().dispose()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Finishing triggers onActionModeFinished, which clears actionMode.
        finishActionMode()
    }

    protected fun finishActionMode() {
        actionMode?.finish()
    }

    override fun setToolbar(toolbar: LuxToolbar?) {
        this.toolbar = toolbar
    }

    override fun createRootView(inflater: LayoutInflater, container: ViewGroup?): ViewGroup {
        return super.createRootView(inflater, container)
    }

    override fun handleArguments(params: Bundle) {
        super.handleArguments(params)
    }

    override fun setContentView(layoutResID: Int) {
        // With neither a toolbar nor default states, the layout is set directly with no wrapping.
        if (!shouldShowToolbar() && !isDefaultStateEnabled()) {
            super.setContentView(layoutResID)
            return
        }

        val rootView = createRootView(layoutInflater, null)
        // The state layout is passed only as the parent for layout params. With attachToRoot
        // false, the view is added later as the CoreState and shown by that name.
        val contentView = layoutInflater.inflate(layoutResID, getStateLayout(), false)
        getStateLayout()?.addState(CoreState(contentView))
        getStateLayout()?.showState("CoreState")
        super.setContentView(rootView);
    }

    override fun loadData() {
        super.loadData()
    }

    /**
     * This does nothing unless a subclass overrides it, even though it is called in onCreate.
     */
    override fun onRestoreState(savedInstanceState: Bundle?) {

    }

    override fun onViewReady() {
        super.onViewReady()
    }

    override fun setupStatusBar() {
        // The bar is made translucent only when shouldUseStatusBar is true. Light or dark mode is
        // applied in every case.
        if (shouldUseStatusBar()) {
            LuxStatusBarHelper.translucent(this)
        }
        if (isLightStatusBar()) {
            LuxStatusBarHelper.setStatusBarLightMode(this)
        } else {
            LuxStatusBarHelper.setStatusBarDarkMode(this)
        }
    }

    /**
     * This follows shouldShowToolbar, which is false by default.
     */
    open fun shouldUseStatusBar(): Boolean {
        return shouldShowToolbar()
    }

    /**
     * With this false and default states disabled, every setContentView overload skips wrapping.
     */
    override fun shouldShowToolbar(): Boolean {
        return false;
    }

    override fun isDefaultStateEnabled(): Boolean {
        return super.isDefaultStateEnabled()
    }

    override fun addDisposable(disposable: Disposable?) {
        super.addDisposable(disposable)
    }

    override fun setContentView(view: View?) {
        // A null view is ignored, so no content view is set at all.
        if (view == null) {
            return
        }
        if (!shouldShowToolbar() && !isDefaultStateEnabled()) {
            super.setContentView(view)
            return
        }
        val rootView = createRootView(layoutInflater, null)
        // Unlike the resource overload, the view is added directly rather than registered as the
        // CoreState.
        getStateLayout()?.addView(view);
        super.setContentView(rootView)
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) {
            return
        }
        if (!shouldShowToolbar() && !isDefaultStateEnabled()) {
            super.setContentView(view, params)
            return
        }
        val rootView = createRootView(layoutInflater, null)
        getStateLayout()?.addView(view, params)
        super.setContentView(rootView)
    }

    /**
     * The default of true makes setupStatusBar choose light mode.
     */
    open fun isLightStatusBar(): Boolean {
        return true
    }

    companion object {
        /**
         * This runs once when the class is initialized, before any instance exists, so vector
         * resources are enabled for every subclass.
         */
        init {
            //切换为矢量图
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
