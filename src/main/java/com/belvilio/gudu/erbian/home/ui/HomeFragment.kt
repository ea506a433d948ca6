package com.belvilio.gudu.erbian.home.ui

import android.os.Bundle
import android.widget.GridView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvilio.gudu.erbian.home.R
import com.belvilio.gudu.erbian.home.service.HomeViewModel
import com.bx.basecontainer.utils.TeenyUtils
import com.bx.repository.erb.ErbCommonViewModel
import com.bx.repository.erb.OnPlayerPageNeedLoadMoreEvent
import com.bx.repository.erb.OnSendMoreListForPlayerPage
import com.bx.repository.erb.OnUserFollowStatusChangeEvent
import com.bx.repository.erb.OnUserPraiseStatusChangeEvent
import com.bx.repository.model.erb.AudioItemBean
import com.velvatra.lux.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home tab of the main screen: the home entries the server configures (each opens its
 * scheme) and the recommended voices (each opens the player), asked for in teen mode as such.
 * As the voice list page does, it keeps its items' follow and praise up with the other screens'
 * events and hands the player the next page when the player asks for it.
 */
class HomeFragment : BaseFragment() {

    private val homeViewModel by lazy { ViewModelProvider(this).get(HomeViewModel::class.java) }
    private val commonViewModel by lazy { ViewModelProvider(this).get(ErbCommonViewModel::class.java) }
    private val adapter by lazy { VoiceListAdapter(requireActivity(), commonViewModel, false) }

    override fun getLayoutId(): Int = R.layout.home_fragment_home

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        super.initView()
        view?.findViewById<RecyclerView>(R.id.home_voice_list)?.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        homeViewModel.homeConfigLiveData.observe(viewLifecycleOwner, Observer { config ->
            view?.findViewById<GridView>(R.id.home_config_grid)?.adapter = HomeGridViewAdapter(requireContext(), config.configList)
        })
        homeViewModel.audioListPairLiveData.observe(viewLifecycleOwner, Observer { (refresh, list) ->
            // a next page is added where it is asked for, while the player is over this screen
            if (refresh) adapter.setNewData(list)
        })
        homeViewModel.loadHomeConfig()
        requestRecommendList()
    }

    /** Asks for the recommended voices again from the first page. */
    fun requestRecommendList() {
        homeViewModel.loadHomeList(true, if (TeenyUtils.isTeenyMode()) 1 else 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowStatusChange(event: OnUserFollowStatusChangeEvent) {
        adapter.data.forEachIndexed { index, item ->
            item as AudioItemBean
            if (item.uid == event.uid) {
                item.follow = event.follow
            }
            adapter.notifyItemChanged(index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPraiseStatusChange(event: OnUserPraiseStatusChangeEvent) {
        adapter.data.forEachIndexed { index, item ->
            item as AudioItemBean
            if (item.contentId == event.contentId) {
                // the count moves with the heart, as the list's own like moves it
                if (item.isPraised() != (event.praise == 1)) item.praiseCount = item.praiseCount?.plus(if (event.praise == 1) 1 else -1)
                item.praise = event.praise
            }
            adapter.notifyItemChanged(index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerPageNeedLoadMore(event: OnPlayerPageNeedLoadMoreEvent) {
        if (event.from == FROM_VOICE_LIST) {
            // The next page goes both to the player page and into this adapter, so the two lists
            // grow together.
            homeViewModel.loadHomeList(false, if (TeenyUtils.isTeenyMode()) 1 else 0) {
                EventBus.getDefault().post(OnSendMoreListForPlayerPage(it))
                adapter.addData(it)
            }
        }
    }
}
