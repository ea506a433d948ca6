/*
 * A bottom-anchored dialog fragment that lists the operations for one mic seat and passes the
 * tapped one to a callback the caller supplies. The caller sets the seat with setSeatInfo and the
 * callback with setOperationCallback before the view is built. initViews reads seatInfo for the
 * user name, and the adapter, created lazily on first access, builds its operation list from
 * seatInfo at that moment. findView caches view lookups by id until onDestroyView clears them.
 * onDismiss runs the dismiss callback and drops the seat.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.micoperation

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * 连麦管理 - 下麦上麦等操作
 */
class ManageMicOperationDialog : BaseDialogFragment() {

    /**
     * The lazy adapter reads this field only once, so calling setSeatInfo after the adapter exists
     * does not change the listed operations. onDismiss sets it back to null.
     */
    private var seatInfo: SeatInfo? = null
    /**
     * Passing true as isLive makes getOperations take the party path (getUserOperations), so no
     * gameCode is needed. Any seat change made after the first access is not seen here.
     */
    private val adapterLazy: Lazy<MicOperationAdapter> = lazy {
        AppMethodBeat.i(58144)
        val micOperationAdapter = MicOperationAdapter(seatInfo, true)
        AppMethodBeat.o(58144)
        micOperationAdapter
    }

    /**
     * While this is null, taps on operations do nothing.
     */
    private var operationCallback: ((MicOperationInfo) -> Unit)? = null
    /**
     * Runs in onDismiss and is then set to null, so a second dismiss does not run it again.
     */
    private var dismissCallback: (() -> Unit)? = null

    fun setSeatInfo(seatInfo: SeatInfo?) {
        this.seatInfo = seatInfo
    }

    fun getSeatInfo(): SeatInfo? {
        return seatInfo
    }

    fun setOperationCallback(block: ((MicOperationInfo) -> Unit)) {
        val operationCallback1: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(block), this, false, 5942, 1)
        if (operationCallback1.isSupported) {
            return
        }
        AppMethodBeat.i(58147)
        this.operationCallback = block
        AppMethodBeat.o(58147)
    }

    /**
     * Takes Any? because adapter rows arrive untyped. Values that are not MicOperationInfo are
     * dropped without calling back.
     */
    private fun invokeOperationCallback(any: Any?) {
        val invokeOperationCallback: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(any), this, false, 5942, 2)
        if (invokeOperationCallback.isSupported) {
            return
        }
        AppMethodBeat.i(58148)
        if (any is MicOperationInfo) {
            operationCallback?.invoke(any)
        }
        AppMethodBeat.o(58148)
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_manage_mic_operation
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initViews() {
        val initView: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5942, 3)
        if (initView.isSupported) {
            return
        }
        AppMethodBeat.i(58149)
        // The as casts throw if findView returns null, which it does before the fragment view
        // exists. This method therefore relies on the view having been created.
        val container = findView(R.id.containerView) as LinearLayout
        container.easyBackground(16F, 16F, 0F, 0F, R.color.lux_c12)
        val tvUserName = findView(R.id.tvUserName) as TextView
        // A null seat or user leaves the name text null.
        tvUserName.text = seatInfo?.user?.userName

        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val onItemClick: PatchResult =
                    PatchDispatcher.dispatch(arrayOf<Any>(adapter, view, position), this, false, 5941, 0)
                if (onItemClick.isSupported) {
                    return
                }
                AppMethodBeat.i(58145)
                // The row object at the tapped position is what gets passed on, so the callback
                // receives the same MicOperationInfo the adapter shows.
                invokeOperationCallback(adapter.data.get(position))
                AppMethodBeat.o(58145)
            }
        })

        val recyclerView = findView(R.id.rvMicOperation) as RecyclerView
        recyclerView.adapter = adapter
        AppMethodBeat.o(58149)
    }

    override fun onDismiss(dialog: DialogInterface) {
        val onDismiss: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(dialog), this, false, 5942, 4)
        if (onDismiss.isSupported) {
            return
        }
        AppMethodBeat.i(58150)
        // The callback runs before the state is cleared and before super.onDismiss, so it can
        // still read getSeatInfo.
        dismissCallback?.invoke()
        dismissCallback = null
        // Clearing the seat does not rebuild the adapter, which keeps the list it built earlier.
        seatInfo = null
        super.onDismiss(dialog)
        AppMethodBeat.o(58150)
    }

    /**
     * Goes through adapterLazy, so one fragment instance builds its operation list only once.
     */
    private val adapter: MicOperationAdapter
        get() {
            val adapter: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5942, 0)
            return if (adapter.isSupported) {
                adapter.result as MicOperationAdapter
            } else {
                AppMethodBeat.i(58146)
                val value: MicOperationAdapter = adapterLazy.value
                AppMethodBeat.o(58146)
                value
            }
        }

    //region dialog 重写
    private var viewCache: HashMap<Int, View?>? = null

    override fun onDestroyView() {
        AppMethodBeat.i(58155)
        super.onDestroyView()
        // Clearing after super.onDestroyView means later lookups do not return views from the
        // destroyed hierarchy.
        clearViewCache()
        AppMethodBeat.o(58155)
    }

    fun clearViewCache() {
        val clearViewCache: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5942, 6)
        if (clearViewCache.isSupported) {
            return
        }
        AppMethodBeat.i(58154)
        viewCache?.let {
            it.clear()
        }
        AppMethodBeat.o(58154)
    }

    /**
     * Returns null without caching anything when the fragment has no view. A null cache entry
     * counts as a miss, so an id that was not found is looked up again on the next call.
     */
    fun findView(id: Int): View? {
        val findView: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(id), this, false, 5942, 5)
        return if (findView.isSupported) {
            findView.result as View?
        } else {
            AppMethodBeat.i(58153)
            var cache = viewCache
            if (cache == null) {
                cache = HashMap()
                viewCache = cache
            }
            var v = cache.get(id)
            if (v == null) {
                val view: View? = this.view
                if (view == null) {
                    AppMethodBeat.o(58153)
                    return null
                }
                v = view.findViewById(id)
                cache.put(id, v)
            }
            AppMethodBeat.o(58153)
            return v
        }
    }
    //endregion
}
