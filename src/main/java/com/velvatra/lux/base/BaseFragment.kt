/*
 * A base fragment that runs a fixed setup order across the fragment lifecycle and keeps
 * per-fragment state (subscriptions, state layout, toolbar), which the UIInitLifecycle default
 * methods reach through the getters and setters here. onCreate runs initPresenter and then
 * handleArguments. onCreateView either builds a root with createRootView and inflates the page
 * layout into the state layout, or inflates the layout directly. onViewCreated then calls
 * initToolbar, beforeInitView, initView and initData in that order, and onActivityCreated calls
 * loadData. The show* helpers turn a null model into a named default state, and the lifecycle
 * callbacks also report to AutoTrackerHelper.
 */
package com.velvatra.lux.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.android.statemanager.state.StateProperty
import com.velvatra.lux.base.state.BaseEmptyState
import com.velvatra.lux.base.state.BaseLoadingState
import com.velvatra.lux.base.state.BaseNetErrorState
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmOverloads

/**
 * 基础 Fragment
 */
abstract class BaseFragment : Fragment(), UIInitLifecycle {

    /**
     * Taken from the runtime class, so each subclass reports its own simple name; it is computed
     * once at construction and returned by getClassName.
     */
    private val className = this::class.java.simpleName

    /**
     * Holds this fragment's Rx subscriptions; onDestroyView calls clear() rather than dispose(),
     * so the same container still accepts new subscriptions after the view is recreated.
     */
    private val disposables = CompositeDisposable()

    override fun getDisposables() = disposables

    /**
     * Backing field for the state layout; setStateLayout is the only writer here, and onCreateView
     * and the default showState paths read it back through getStateLayout.
     */
    private var stateLayout: StateLayout? = null

    override fun getStateLayout() = stateLayout

    override fun setStateLayout(stateLayout: StateLayout?) {
        this.stateLayout = stateLayout
    }

    /**
     * Backing field for the toolbar, null when the page shows none.
     */
    private var toolbar: LuxToolbar? = null

    override fun getToolbar() = toolbar

    override fun setToolbar(toolbar: LuxToolbar?) {
        this.toolbar = toolbar
    }

    /**
     * Layout resource that onCreateView inflates, either straight into the container or as a child
     * of the state layout.
     */
    abstract fun getLayoutId(): Int

    override fun adjustContentTopMargin(auto: Boolean) {
        super.adjustContentTopMargin(auto)
    }

    override fun <T : AndroidViewModel> getViewModel(owner: ViewModelStoreOwner, clazz: Class<T>): T {
        return super.getViewModel(owner, clazz)
    }

    override fun initPresenter() {
        super.initPresenter()
    }

    fun getClassName() = className

    override fun createRootView(inflater: LayoutInflater, container: ViewGroup?): ViewGroup {
        return super.createRootView(inflater, container)
    }

    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
    }

    override fun shouldShowToolbar(): Boolean {
        return super.shouldShowToolbar()
    }

    override fun beforeInitView() {
        super.beforeInitView()
    }

    override fun initView() {
        super.initView()
    }

    override fun loadData() {
        super.loadData()
    }

    override fun isCoreStateEnabled(): Boolean {
        return super.isCoreStateEnabled()
    }

    /**
     * Sets up the page's toolbar once the view exists; subclasses style it (the toolbar is null
     * when the page has none).
     */
    open fun initToolbar() {}

    /** The page's data and listeners, once its view is built (after [initView]). */
    open fun initData() {}

    /**
     * Hands back navigation to the host activity; when the fragment is detached, activity is null
     * and nothing happens.
     */
    open fun goBack() {
        activity?.onBackPressed()
    }

    override fun addDisposable(disposable: Disposable?) {
        super.addDisposable(disposable)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated has finished the whole init chain, so loadData can rely on
        // initView and initData having run.
        loadData()
    }

    @TrackerDataInstrumented
    override fun onCreate(savedInstanceState: Bundle?) {
        // Reported before super.onCreate, so tracking sees the creation before any setup here.
        AutoTrackerHelper.onFragmentCreate(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // initPresenter runs before handleArguments so a presenter exists while arguments are
        // read; with no arguments, handleArguments is skipped entirely.
        initPresenter()
        if (bundle != null) {
            handleArguments(bundle)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View?
        if (shouldShowToolbar() || isCoreStateEnabled()) {
            rootView = createRootView(inflater, container)
            // Inflates the page layout as a child of the state layout; the returned view is
            // ignored because the root from createRootView is what the fragment shows.
            inflater.inflate(getLayoutId(), getStateLayout())
            // 切换，否则什么都不显示
            getStateLayout()?.showState("CoreState")
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(getLayoutId(), container, false)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so every subscription made for this view stops with it.
        getDisposables().clear()
        clearCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This order is fixed, so a subclass's initView can already use the toolbar, and initData
        // sees the finished views.
        initToolbar()
        beforeInitView()
        initView()
        initData()
    }

    /**
     * JvmOverloads adds a no-argument overload, so Java callers can call showEmpty() as well.
     */
    @JvmOverloads
    open fun showEmpty(emptyMo: BaseEmptyState.BaseEmptyMo? = null) {
        // A null model selects the default state by name, so showEmpty() shows "LuxEmptyState"; a
        // model is passed to showState as it is.
        if (emptyMo == null) {
            showState("LuxEmptyState")
        } else {
            showState(emptyMo)
        }
    }

    @JvmOverloads
    open fun showError(netErrorMo: BaseNetErrorState.BaseNetErrorMo? = null) {
        if (netErrorMo == null) {
            showState("LuxNetErrorState")
        } else {
            showState(netErrorMo)
        }
    }

    @JvmOverloads
    open fun showLoading(loadingMo: BaseLoadingState.BaseLoadingMo? = null) {
        if (loadingMo == null) {
            showState("LuxLoadingState")
        } else {
            showState(loadingMo)
        }
    }

    @JvmOverloads
    open fun showNormal(stateProperty: StateProperty? = null) {
        if (stateProperty == null) {
            // "CoreState" is the page content, the same state that onCreateView selects after
            // inflating.
            showState("CoreState")
        } else {
            showState(stateProperty)
        }
    }

    /**
     * Subclasses override these two entry points to send states to another layout, as
     * BaseListFragment does.
     */
    override fun showState(stateProperty: StateProperty) {
        super.showState(stateProperty)
    }

    override fun showState(stateProperty: String) {
        super.showState(stateProperty)
    }

    @TrackerDataInstrumented
    override fun onDestroy() {
        super.onDestroy()
        AutoTrackerHelper.trackFragmentDestroy(this)
    }

    @TrackerDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden)
    }

    @TrackerDataInstrumented
    override fun onPause() {
        super.onPause()
        AutoTrackerHelper.trackFragmentPause(this)
    }

    @TrackerDataInstrumented
    override fun onResume() {
        super.onResume()
        AutoTrackerHelper.trackFragmentResume(this)
    }

    @TrackerDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    private var viewCache: HashMap<*, *>? = null

    /**
     * Called from onDestroyView; open so that subclasses can clear their own caches.
     */
    open fun clearCache() {
        viewCache?.clear()
    }

}
