/*
 * Shown when a search is made without a network connection. Tapping tvRetry checks connectivity
 * again: if there is still no connection, it shows a snackbar and stays; otherwise it hands the
 * keyword back to the shared activity-scoped SearchViewModel through updateKeyword.
 */
package com.selmebex.search

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.base.UniverseBaseFragment
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.NetworkUtils
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class NetworkErrorFragment : UniverseBaseFragment() {


    override fun getLayoutId(): Int {
        return R.layout.sc_fragment_network_error
    }

    override fun initData() {
        AppMethodBeat.i(1854)
        super.initData()
        // Both !! assume the fragment was created with arguments and is attached; otherwise a
        // NullPointerException is thrown. The keyword itself may be null if the key is absent.
        val keyword = arguments!!.getString("keyword")
        val viewModel = ViewModelProvider(activity!!).get(SearchViewModel::class.java)
        viewModel.keywordSet = false
        requireView().requireViewById<TextView>(R.id.tvRetry).setOnClickListener {
            AppMethodBeat.i(1805)
            val connected = NetworkUtils.isNetworkConnected()
            if (!connected) {
                SnackBarUtil.showNormal("网络错误，请检查网络后重试")
                AutoTrackerHelper.onViewClick(it)
                AppMethodBeat.o(1805)
                return@setOnClickListener
            }

            viewModel.updateKeyword(keyword)

            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(1805)
        }
        AppMethodBeat.o(1854)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(1860)
        super.onDestroyView()
        AppMethodBeat.o(1860)
    }
}
