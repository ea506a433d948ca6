/*
 * An abstract fragment that builds its whole view as an anonymous LegoPTRDataView<T> and sends
 * that view's callbacks back to the fragment's abstract and open hooks. The data view gets a miner
 * from createMiner and a content view from createContentView. It pulls data through getMinerData
 * and binds it with bindView. The loading view comes from createCustomLoadingView, with the data
 * view's own default as fallback. Each callback checks PatchDispatcher first and returns the patch
 * result when it is supported.
 */
package com.velvatra.paradigm.dataview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.base.BaseFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.util.HashMap

abstract class BaseDataViewContainerFragment<T> : BaseFragment() {

    /**
     * Set in onCreateView and returned as the fragment's root view; it is null until onCreateView
     * first runs.
     */
    private var dataView: LegoPTRDataView<T>? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(inflater, container, savedInstanceState), this, false, 7160, 0)
        if (result.isSupported) {
            return result.result as View
        }
        // Each override delegates to the fragment through this@BaseDataViewContainerFragment, so
        // subclasses implement the hooks on the fragment instead of subclassing the data view.
        dataView = object : LegoPTRDataView<T>(requireContext()) {
            override fun createMiner(observer: DataMinerObserver?): DataMiner<*>? {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(observer), this, false, 7159, 0)
                if (result.isSupported) {
                    return result.result as DataMiner<*>?
                }
                AppMethodBeat.i(44990)
                val miner = this@BaseDataViewContainerFragment.createMiner(observer)
                AppMethodBeat.o(44990)
                return miner
            }

            override fun createContentView(context: Context): View? {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 7159, 1)
                if (result.isSupported) {
                    return result.result as View?
                }
                AppMethodBeat.i(44991)
                val view = this@BaseDataViewContainerFragment.createContentView(context)
                AppMethodBeat.o(44991)
                return view
            }

            override fun bindData(view: View, data: T) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view, data), this, false, 7159, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(44992)
                this@BaseDataViewContainerFragment.bindView(view, data)
                AppMethodBeat.o(44992)
            }

            override fun createLoadingView(context: Context): LoadingView {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 7159, 3)
                if (result.isSupported) {
                    return result.result as LoadingView
                }
                AppMethodBeat.i(44993)
                // The super fallback is reached only when createCustomLoadingView returns null,
                // which the default implementation does only if its patch result is null.
                val view = this@BaseDataViewContainerFragment.createCustomLoadingView(context)
                        ?: super.createLoadingView(context)
                AppMethodBeat.o(44993)
                return view
            }

            override fun fetchData(miner: DataMiner<*>?): T? {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(miner), this, false, 7159, 4)
                if (result.isSupported) {
                    return result.result as T?
                }
                AppMethodBeat.i(44994)
                val data = this@BaseDataViewContainerFragment.getMinerData(miner)
                AppMethodBeat.o(44994)
                return data
            }
        }
        return dataView!!
    }

    abstract fun createMiner(dataMinerObserver: DataMinerObserver?): DataMiner<*>?
    open fun createCustomLoadingView(context: Context?): LoadingView? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 7160, 1)
        if (result.isSupported) {
            return result.result as LoadingView?
        }
        // The default supplies DefaultLoadingView; an override that returns null falls back to the
        // data view's own loading view.
        return DefaultLoadingView(context)
    }

    fun getMinerData(miner: DataMiner<*>?): T? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(miner), this, false, 7160, 2)
        if (result.isSupported) {
            return result.result as T?
        }
        // A null miner yields null; otherwise the miner's getData() result is cast to T? with no
        // runtime check of T, because generic types are erased.
        return miner?.getData() as T?
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private var viewCache: HashMap<*, *>? = null

    /**
     * Receives whatever getMinerData produced for the data view, which may be null.
     */
    abstract fun bindView(view: View, data: T?)
    abstract fun createContentView(context: Context): View?
    open fun clearViewCache() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 7160, 10).isSupported) {
            return
        }
        viewCache?.clear();
    }
}
