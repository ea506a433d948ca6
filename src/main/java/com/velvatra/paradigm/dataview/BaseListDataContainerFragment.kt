/*
 * An abstract list fragment that builds its view as an anonymous LegoPTRRecyclerDataView<T> and
 * forwards that view's callbacks to fragment hooks. Subclasses must supply an adapter and separate
 * refresh and load-more miners. The open hooks let them extract a list from a miner, decide
 * whether a list counts as data, observe bound miners and loaded data, claim errors, adjust the
 * RecyclerView and replace the loading view. onCreateView builds the data view, and
 * onActivityCreated then starts the first refresh through reloadData. Most callbacks call
 * PatchDispatcher first and return the patch result when it is supported.
 */
package com.velvatra.paradigm.dataview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.base.BaseFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.util.ArrayList
import java.util.HashMap

abstract class BaseListDataContainerFragment<T> : BaseFragment() {

    /**
     * Created in onCreateView; it stays null if the view was never created, and reloadData then
     * does nothing.
     */
    private var listDataView: LegoPTRRecyclerDataView<T>? = null

    interface LayoutType {
        companion object
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 7163, 0).isSupported) {
            return
        }
        super.onActivityCreated(savedInstanceState)
        // A Fragment runs onCreateView before onActivityCreated, so listDataView already exists
        // here and the first refresh starts at once.
        reloadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(inflater, container, savedInstanceState), this, false, 7163, 1)
        if (result.isSupported) {
            return result.result as View
        }
        // Each override reaches the fragment via this@BaseListDataContainerFragment; where it also
        // calls super, the order decides whether the fragment hook sees the event before or after
        // the data view handles it.
        listDataView = object : LegoPTRRecyclerDataView<T>(requireContext()) {

            override fun createRefreshMiner(observer: DataMinerObserver?): DataMiner<*>? {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(observer), this, false, 7162, 0)
                if (result.isSupported) {
                    return result.result as DataMiner<*>?
                }
                AppMethodBeat.i(45135)
                val miner = this@BaseListDataContainerFragment.createRefreshMiner(observer)
                AppMethodBeat.o(45135)
                return miner
            }

            override fun createLoadMoreMiner(observer: DataMinerObserver?): DataMiner<*>? {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(observer), this, false, 7162, 1)
                if (result.isSupported) {
                    return result.result as DataMiner<*>?
                }
                AppMethodBeat.i(45142)
                val miner = this@BaseListDataContainerFragment.createLoadMoreMiner(observer)
                AppMethodBeat.o(45142)
                return miner
            }

            override fun createAdapter(): BaseQuickAdapter<T, *>? {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 7162, 2)
                if (result.isSupported) {
                    return result.result as BaseQuickAdapter<T, *>?
                }
                AppMethodBeat.i(45149)
                val adapter = this@BaseListDataContainerFragment.createAdapter()
                AppMethodBeat.o(45149)
                return adapter
            }

            override fun createLoadingView(context: Context): LoadingView {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 7162, 5)
                if (result.isSupported) {
                    return result.result as LoadingView
                }
                AppMethodBeat.i(45161)
                val view = this@BaseListDataContainerFragment.createCustomLoadingView(context)
                        ?: super.createLoadingView(context)
                AppMethodBeat.o(45161)
                return view
            }

            override fun fetchData(miner: DataMiner<*>?): ArrayList<T>? {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(miner), this, false, 7162, 4)
                if (result.isSupported) {
                    return result.result as ArrayList<T>?
                }
                AppMethodBeat.i(45159)
                val extractList = this@BaseListDataContainerFragment.extractList(miner)
                // extractList returns null by default, so the data view's own fetchData is used
                // unless a subclass extracts a list; an extracted empty list is kept rather than
                // replaced.
                val list = extractList ?: super.fetchData(miner) as ArrayList<T>?
                AppMethodBeat.o(45159)
                return list
            }

            override fun onMinerLoaded(miner: DataMiner<*>?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(miner), this, false, 7162, 6).isSupported) {
                    return
                }
                AppMethodBeat.i(45164)
                // The fragment hook runs before the base handling of the loaded miner.
                this@BaseListDataContainerFragment.onMinerBound(miner)
                super.onMinerLoaded(miner)
                AppMethodBeat.o(45164)
            }

            override fun showData(data: ArrayList<T>?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 7162, 7).isSupported) {
                    return
                }
                AppMethodBeat.i(45166)
                // onDataLoaded receives the list, null included, before super.showData displays
                // it.
                this@BaseListDataContainerFragment.onDataLoaded(data)
                super.showData(data)
                AppMethodBeat.o(45166)
            }

            override fun onError(miner: DataMiner<*>?, error: Throwable?): Boolean {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(miner, error), this, false, 7162, 8)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                AppMethodBeat.i(45169)
                // When onLoadError returns true, the base error handling never runs and true is
                // returned; otherwise the base decides the result.
                val handled = if (this@BaseListDataContainerFragment.onLoadError(miner, error)) true else super.onError(miner, error)
                AppMethodBeat.o(45169)
                return handled
            }

            override fun hasData(data: ArrayList<T>?): Boolean {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 7162, 9)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                AppMethodBeat.i(45170)
                val hasItems = this@BaseListDataContainerFragment.hasItems(data)
                AppMethodBeat.o(45170)
                return hasItems
            }

            override fun findRecyclerView(contentView: View?): RecyclerView? {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(contentView), this, false, 7162, 3)
                if (result.isSupported) {
                    return result.result as RecyclerView?
                }
                AppMethodBeat.i(45155)
                // The base lookup's result passes through onRecyclerViewReady, which may configure
                // it or return a different RecyclerView.
                val recyclerView = this@BaseListDataContainerFragment.onRecyclerViewReady(super.findRecyclerView(contentView))
                AppMethodBeat.o(45155)
                return recyclerView
            }

        }
        return listDataView!!
    }

    open fun reloadData() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 7163, 2).isSupported) {
            return
        }
        // Does nothing while the data view has not been created.
        listDataView?.refresh()
    }

    /**
     * Returning null lets the data view extract the list itself.
     */
    open fun extractList(miner: DataMiner<*>?): ArrayList<T>? {
        return null
    }

    open fun hasItems(data: ArrayList<T>?): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 7163, 4)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Null and empty both count as no data: null gives !(true) = false, an empty list gives
        // !(true) = false, and a one-item list gives !(false) = true.
        return !(data?.isEmpty() ?: true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * By default it returns the given RecyclerView unchanged.
     */
    open fun onRecyclerViewReady(recyclerView: RecyclerView): RecyclerView {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(recyclerView), this, false, 7163, 3)
        if (result.isSupported) {
            return result.result as RecyclerView
        }
        return recyclerView
    }

    open fun onDataLoaded(data: ArrayList<T>?) {}
    /**
     * Return true to claim the error and skip the data view's default error handling.
     */
    open fun onLoadError(miner: DataMiner<*>?, error: Throwable?): Boolean {
        return false
    }

    private var viewCache: HashMap<*, *>? = null

    /**
     * Supplies the adapter that the data view uses for list items.
     */
    abstract fun createAdapter(): BaseQuickAdapter<T, *>?
    abstract fun createLoadMoreMiner(dataMinerObserver: DataMinerObserver?): DataMiner<*>?
    abstract fun createRefreshMiner(dataMinerObserver: DataMinerObserver?): DataMiner<*>?
    open fun onMinerBound(miner: DataMiner<*>?) {}
    /**
     * Returning null keeps the data view's default loading view.
     */
    open fun createCustomLoadingView(context: Context?): LoadingView? {
        return null
    }

    open fun clearViewCache() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 7163, 25).isSupported) {
            return
        }
        viewCache?.clear();
    }
}
