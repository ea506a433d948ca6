/*
 * Supplies the shared plumbing for customization tabs: a container view to search, the bound
 * CustomizationTab data, and pass-through access to a Provider store of shared objects such as
 * CustomGiftInfo. Subclasses expect bindTab and container to be set before they are shown. They
 * use getGiftInfo and observe to read and publish gift changes, and register Rx subscriptions
 * through addToComposite. release drops the view and data, clears those subscriptions and removes
 * the gift and preview entries from Provider.instance.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import com.ixrovio.baselive.base.IProvider
import com.ixrovio.baselive.base.Provider
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.CustomizationTab
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.PreviewStatus
import com.ixrovio.live.liveroom.giftcontainer.gift.CustomGiftInfo
import com.mivomex.common.util.ResourceUtil
import com.velvatra.pattern.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseTab : IProvider {
    open var container: ViewGroup? = null
        set(value) {
            field = value
        }

    /**
     * Subclasses can read this, but it is written only through bindTab, which they may override.
     */
    var tab: CustomizationTab? = null
        get() = field
        private set(value) {
            field = value
        }

    /**
     * Resolved on first use; the IProvider methods below delegate to it unchanged.
     */
    private val provide: Provider by lazy {
        Provider.instance
    }

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * 设置Tab数据
     */
    open fun bindTab(info: CustomizationTab) {
        tab = info
    }

    open fun getTabType(): TabType = TabType.SCULPT

    /**
     * 选中Tab显示
     */
    open fun onShow() {

    }

    /**
     * Tab隐藏
     */
    open fun onHide() {

    }

    /**
     * 通过id查找view
     */
    fun <T : View> findView(@IdRes id: Int): T? {
        return container?.findViewById<T>(id)
    }

    /**
     * Collects a subscription so that release can clear it along with the others.
     */
    fun Disposable.addToComposite(): Disposable {
        disposables.add(this)
        return this
    }

    /**
     * 获取自定义礼物
     */
    fun getGiftInfo(): CustomGiftInfo {
        // Never returns null: when no CustomGiftInfo has been provided, a fresh default is
        // returned, and that object is not itself provided.
        return acquire(CustomGiftInfo::class.java) ?: CustomGiftInfo()
    }

    override fun <T : Any> acquire(clz: Class<T>): T? {
        return provide.acquire(clz)
    }

    override fun provide(`object`: Any) {
        provide.provide(`object`)
    }

    override fun <T : Any> observe(clz: Class<T>): Observable<T> {
        return provide.observe(clz)
    }

    override fun <T : Any> remove(clz: Class<T>) {
        provide.remove(clz)
    }

    open fun release() {
        container = null
        tab = null
        disposables.clear()
        // The gift and preview entries are removed only after the subscriptions have been cleared.
        Provider.instance.remove(CustomGiftInfo::class.java)
        Provider.instance.remove(PreviewStatus::class.java)
    }

    fun getResourceValue(id: Int): Int {
        return ResourceUtil.getColor(id)
    }

    fun getActivity2(): FragmentActivity? {
        var context: Context? = container?.context
        // Walks the ContextWrapper chain through baseContext until it finds a FragmentActivity. A
        // null container, or a chain without one, yields null.
        while (context != null && context is ContextWrapper) {
            if (context is FragmentActivity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }
}
