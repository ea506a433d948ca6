/*
 * Shows one user's voice list, or the list of voices they praised, in a RecyclerView with
 * pull-to-refresh and adapter-driven paging. The `isPraise` flag passed to `newInstance` picks
 * which list is loaded and observed. The data lives in `ErbianUserViewModel`, while
 * `ErbCommonViewModel` is handed to the adapter. The fragment registers with EventBus in
 * `onViewCreated` and unregisters in `onDestroy`. While registered, it removes deleted items and
 * serves next-page requests from a player page, sending each loaded page back to the player and
 * also appending it here.
 */
package com.bx.user.erb

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.repository.erb.ErbCommonViewModel
import com.bx.repository.erb.OnPlayerPageNeedLoadMoreEvent
import com.bx.repository.erb.OnSendMoreListForPlayerPage
import com.bx.repository.erb.OnVoiceItemDeleteEvent
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.belvilio.gudu.erbian.home.ui.VoiceListAdapter
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.lux.base.BaseFragment
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ErbUserVoiceListFragment() : BaseFragment() {

    /**
     * Both view models are scoped to this fragment, so they live only as long as it does.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(ErbianUserViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.D
    }


    override fun onDestroy() {
        AppMethodBeat.i(16185)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        AppMethodBeat.o(16185)
    }

    private val commViewModel by lazy {
        ViewModelProvider(this).get(ErbCommonViewModel::class.java)
    }
    /**
     * Empty until `onViewCreated` reads the arguments; a null `uid` also ends up as "".
     */
    var userId = ""
        private set
    var isPraiseList = false
        private set
    /**
     * The adapter is lazy, so it captures `isPraiseList` on first use. That first use is the
     * `adapter` assignment in `onViewCreated`, which runs after the flag has been read from the
     * arguments, so the adapter sees the real value.
     */
    private val adapter by lazy { VoiceListAdapter(requireActivity(), commViewModel, true, isPraiseList) }

    companion object {
        /**
         * The keys "uid" and "isPraise" must match the ones read back in `onViewCreated`.
         */
        fun newInstance(uid: String?, isPraise: Boolean): ErbUserVoiceListFragment {
            AppMethodBeat.i(16136)
            val bundle = Bundle()
            bundle.putString("uid", uid)
            bundle.putBoolean("isPraise", isPraise)
            val listFragment = ErbUserVoiceListFragment()
            listFragment.setArguments(bundle)
            AppMethodBeat.o(16136)
            return listFragment
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItemDelete(event: OnVoiceItemDeleteEvent) {
        AppMethodBeat.i(16187)
        // Because `forEachIndexed` keeps overwriting `index`, it ends at the last item with a
        // matching `contentId`. That is the only item removed, and nothing is removed if no item
        // matches.
        var index = -1
        adapter.data.forEachIndexed { i, audioItemBean ->
            if (audioItemBean.contentId == event.contentId) index = i
        }
        if (index != -1) {
            adapter.remove(index)
        }
        AppMethodBeat.o(16187)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerPageNeedLoadMore(event: OnPlayerPageNeedLoadMoreEvent) {
        AppMethodBeat.i(16186)
        // Only answer requests coming from the player page opened from this kind of list
        if (isPraiseList && event.from == "erb_play_from_user_praise_list" || !isPraiseList && event.from == "erb_play_from_user_list") {
            if (isPraiseList) {
                // The callback receives the next page. That page is posted back to the player page
                // and appended here, so both show the same items.
                viewModel.loadUserPraiseVoiceList(userId, false) {
                    EventBus.getDefault().post(OnSendMoreListForPlayerPage(it))
                    adapter.addData(it)
                }
            } else {
                viewModel.loadUserVoiceList(userId, false) {
                    EventBus.getDefault().post(OnSendMoreListForPlayerPage(it))
                    adapter.addData(it)
                }
            }
        }
        AppMethodBeat.o(16186)
    }

    override fun onResume() {
        AppMethodBeat.i(16184)
        super.onResume()
        AppMethodBeat.o(16184)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppMethodBeat.i(16183)
        super.onViewCreated(view, savedInstanceState)
        // The guard stops a second registration if the view is created again before `onDestroy`.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        userId = arguments?.getString("uid") ?: ""
        isPraiseList = arguments?.getBoolean("isPraise") ?: false
        requireView().findViewById<RecyclerView>(R.id.y3)!!.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.y3)!!.adapter = adapter
        // Only one of the two LiveData streams is observed, chosen by `isPraiseList`. Both
        // observers use the same Triple layout.
        if (!isPraiseList) {

            viewModel.voiceList.observe(viewLifecycleOwner, Observer { value ->
                val res = value!!
                AppMethodBeat.i(16161)
                requireView().findViewById<SmartRefreshLayout>(R.id.j4)!!.finishRefresh()
                // When the second flag is true, the adapter is told paging has ended
                // (`loadMoreEnd`); otherwise the current load-more finishes normally
                // (`loadMoreComplete`).
                if (res.second) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
                // A next page is added where it is asked for, while the player is over this screen too.
                if (res.first) {
                    // The list is replaced only when the first flag is set. Otherwise pages reach
                    // the adapter through the `addData` callbacks.
                    adapter.setNewData(res.third)
                }
                AppMethodBeat.o(16161)
            })
            // The initial load passes `true`, the same as pull-to-refresh, while paging passes
            // `false`.
            viewModel.loadUserVoiceList(userId, true)

        } else {
            viewModel.praiseVoiceList.observe(viewLifecycleOwner, Observer { value ->
                val res = value!!
                AppMethodBeat.i(16165)
                requireView().findViewById<SmartRefreshLayout>(R.id.j4)!!.finishRefresh()
                if (res.second) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
                if (res.first) {
                    adapter.setNewData(res.third)
                }
                AppMethodBeat.o(16165)
            })
            viewModel.loadUserPraiseVoiceList(userId, true)

        }
        // Load-more on the refresh layout is turned off, so paging comes only from the adapter's
        // listener and not from both.
        requireView().findViewById<SmartRefreshLayout>(R.id.j4)!!.setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.j4)!!.setOnRefreshListener(OnRefreshListener {
            AppMethodBeat.i(16168)
            if (!isPraiseList) {
                viewModel.loadUserVoiceList(userId, true)

            } else {
                viewModel.loadUserPraiseVoiceList(userId, true)
            }
            AppMethodBeat.o(16168)
        })
        adapter.setEnableLoadMore(true)
        // The adapter starts asking for more when two items remain before the end of the list.
        adapter.setPreLoadNumber(2)
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                AppMethodBeat.i(16171)
                if (!isPraiseList) {
                    // Each page from the adapter's own paging is appended here but, unlike the
                    // player-page path, it is not posted to the player.
                    viewModel.loadUserVoiceList(userId, false) { adapter.addData(it) }
                } else {
                    viewModel.loadUserPraiseVoiceList(userId, false) { adapter.addData(it) }
                }
                AppMethodBeat.o(16171)
            }

        }, requireView().findViewById<RecyclerView>(R.id.y3)!!)
        AppMethodBeat.o(16183)
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun onDestroyView() {
        AppMethodBeat.i(16198)
        super.onDestroyView()
        AppMethodBeat.o(16198)
    }


}
