/*
 * Exposes an auto-scrolling horizontal image strip to Doric scripts as the view node
 * "BXHorizontalLoopView". Its views are created lazily as a chain: the first getLayout call,
 * reached from build, creates the recycler view, and that in turn creates the single adapter.
 * Script properties arrive through blend and go to applyProperty. There the base node handles
 * common properties first, and the custom names are then mapped onto item spacing, adapter item
 * size, background and scroll step. setData, start and stop are callable from script on the UI
 * thread. setData replaces the images and starts scrolling.
 */
package com.velvatra.briralio.bixincommon.viewnode.looperview

import android.view.Gravity
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSNumber
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JSValue
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.orDefault
import com.velvatra.lux.widget.filtertab.LuxItemDecoration

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.shader.ViewNode
import pub.doric.utils.ThreadMode

@DoricPlugin(name = "BXHorizontalLoopView")
class BxHorizontalLoopView(briralioContext: DoricContext) : ViewNode<RelativeLayout>(briralioContext) {

    companion object {

        /**
         * These helpers let the lazy initializers reach the private getters of a given instance,
         * which ties the layout, recycler view and adapter into one creation chain.
         */
        fun adapterOf(recyclerView: BxHorizontalLoopView): AutoPollAdapter {
            AppMethodBeat.i(36683)
            val adapter = recyclerView.getAdapter()
            AppMethodBeat.o(36683)
            return adapter
        }

        fun recyclerViewOf(view: BxHorizontalLoopView): AutoPollRecyclerView {
            AppMethodBeat.i(36684)
            val recyclerView = view.getRecyclerView()
            AppMethodBeat.o(36684)
            return recyclerView
        }
    }

    private val layoutLazy = lazy {
        AppMethodBeat.i(36649)
        RelativeLayout(briralioContext.context).apply {
            layoutParams
            // Centers the recycler view vertically inside the wrapping layout.
            this.gravity = Gravity.CENTER_VERTICAL
            addView(recyclerViewOf(this@BxHorizontalLoopView))
        }.apply { AppMethodBeat.o(36649) }
    }
    /**
     * One adapter instance serves the recycler view for the whole life of the node, so item size
     * and data set here persist across property updates.
     */
    private val adapterLazy = lazy { AutoPollAdapter() }
    /**
     * The current spacing decoration is remembered so it can be removed before a new one is added.
     * Without this, repeated lineSpace updates would stack spacing.
     */
    private var lineSpaceDecoration: LuxItemDecoration? = null
    /**
     * A horizontal, non-reversed LinearLayoutManager. Creating it also creates the adapter through
     * adapterOf.
     */
    private val recyclerViewLazy = lazy {
        AppMethodBeat.i(36656)
        AutoPollRecyclerView(briralioContext.context, null).apply {
            adapter = adapterOf(this@BxHorizontalLoopView)
            layoutManager = LinearLayoutManager(briralioContext.context, LinearLayoutManager.HORIZONTAL, false)
        }.apply { AppMethodBeat.o(36656) }
    }

    override fun blend(view: RelativeLayout?, name: String?, prop: JSValue?) {
        AppMethodBeat.i(36670)
        applyProperty(view, name, prop)
        AppMethodBeat.o(36670)
    }

    override fun build(): RelativeLayout {
        AppMethodBeat.i(36673)
        val layout = createLayout()
        AppMethodBeat.o(36673)
        return layout
    }

    fun applyProperty(view: RelativeLayout?, name: String?, prop: JSValue?) {
        AppMethodBeat.i(36669)
        // Common view properties are applied by the base node before the custom names below are
        // matched. Unmatched names get only the base handling.
        super.blend(view, name, prop)
        when (name) {
            "lineSpace" -> {
                lineSpaceDecoration?.let { getRecyclerView().removeItemDecoration(it) }
                // A non-number value falls back to 8. For example, lineSpace 12 becomes
                // LuxItemDecoration(0, dpToPx(12)).
                lineSpaceDecoration = LuxItemDecoration(0, dpToPx((prop as? JSNumber)?.toInt().orDefault(8)))
                        .also { getRecyclerView().addItemDecoration(it) }
            }
            "interItemSpace" -> {
                // 只解析取值，未应用到列表
                (prop as? JSNumber)?.toInt().orDefault(8)
            }

            "itemSize" -> {
                // Expects an object with numeric width and height, and each missing or non-number
                // field falls back to 70. For example, {width: 90} gives 90×70. Nothing is rebound
                // here, so already-created rows keep their old size. After this, backgroundColor
                // falls back to -1 and velocity to 1 when the value is not a number.
                prop?.let {
                    (it as? JSObject).let {
                        it?.let {
                            getAdapter().apply {
                                (it as? JSObject).also {
                                    it?.getProperty("width").let {
                                        it as? JSNumber
                                    }.let {
                                        this.itemWidth = (it?.toInt()).orDefault(70)
                                    }
                                }
                                (it as? JSObject).also {
                                    it?.getProperty("height").let {
                                        it as? JSNumber
                                    }.let {
                                        this.itemHeight = (it?.toInt()).orDefault(70)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            "backgroundColor" -> getRecyclerView().setBackgroundColor((prop as? JSNumber)?.toInt().orDefault(-1))
            "velocity" -> getRecyclerView().setScrollNum((prop as? JSNumber)?.toInt().orDefault(1))
        }
        AppMethodBeat.o(36669)
    }

    fun createLayout(): RelativeLayout {
        AppMethodBeat.i(36672)
        val layout = getLayout()
        AppMethodBeat.o(36672)
        return layout
    }

    /**
     * 设置轮播图片数据
     *
     * @param param 含有data数组的参数
     * @param promise promise
     */
    @DoricMethod(thread = ThreadMode.UI)
    fun setData(param: JSObject?, promise: DoricPromise?) {
        AppMethodBeat.i(36676)
        // data must be an array. Entries that are not objects are dropped, and itemImg and
        // itemLogo are kept as strings. A missing or non-array data leaves imageBeans null.
        val imageBeans = param?.getProperty("data")?.let {
            if (it.isArray) {
                it.asArray()
            } else {
                null
            }
        }?.let { arrayItem ->
            arrayItem.toArray()?.let { items ->
                items.mapNotNull { item ->
                    (item as? JSObject)?.let {
                        ImageBean(
                                itemImg = it.getProperty("itemImg")?.toString(),
                                itemLogo = it.getProperty("itemLogo")?.toString()
                        )
                    }
                }.toMutableList()
            }
        }

        // An empty array still gets here as an empty list, so the adapter is cleared and start is
        // still called.
        imageBeans?.let {
            getAdapter().setItems(it)
            getRecyclerView().start()
        }
        // Resolved in every case, so the script cannot tell whether the data was accepted.
        promise?.resolve()
        AppMethodBeat.o(36676)
    }

    /**
     * 开启轮询滑动
     */
    @DoricMethod(thread = ThreadMode.UI)
    fun start(promise: DoricPromise?) {
        AppMethodBeat.i(36678)
        getRecyclerView().start()
        promise?.resolve()
        AppMethodBeat.o(36678)
    }

    /**
     * 暂停轮询滑动
     */
    @DoricMethod(thread = ThreadMode.UI)
    fun stop(promise: DoricPromise?) {
        AppMethodBeat.i(36679)
        getRecyclerView().stop()
        promise?.resolve()
        AppMethodBeat.o(36679)
    }

    private fun getAdapter(): AutoPollAdapter {
        AppMethodBeat.i(36663)
        // The first call creates the adapter. Later calls return the same instance.
        val autoPollAdapter = adapterLazy.value
        AppMethodBeat.o(36663)
        return autoPollAdapter
    }

    private fun getLayout(): RelativeLayout {
        AppMethodBeat.i(36666)
        // The first call builds the layout, and through it the recycler view and adapter.
        val relativeLayout = layoutLazy.value
        AppMethodBeat.o(36666)
        return relativeLayout
    }

    private fun getRecyclerView(): AutoPollRecyclerView {
        AppMethodBeat.i(36664)
        val autoPollRecyclerView = recyclerViewLazy.value
        AppMethodBeat.o(36664)
        return autoPollRecyclerView
    }
}
