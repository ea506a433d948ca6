package com.belvilio.gudu.erbian.home.ui

import android.widget.GridView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvilio.gudu.erbian.home.R
import com.belvilio.gudu.erbian.home.service.HomeViewModel
import com.bx.basecontainer.utils.TeenyUtils
import com.bx.repository.erb.ErbCommonViewModel
import com.velvatra.lux.base.BaseFragment

/**
 * The home tab of the main screen: the home entries the server configures (each opens its
 * scheme) and the recommended voices (each opens the player), asked for in teen mode as such.
 */
class HomeFragment : BaseFragment() {

    private val homeViewModel by lazy { ViewModelProvider(this).get(HomeViewModel::class.java) }
    private val commonViewModel by lazy { ViewModelProvider(this).get(ErbCommonViewModel::class.java) }
    private val adapter by lazy { VoiceListAdapter(requireActivity(), commonViewModel, false) }

    override fun getLayoutId(): Int = R.layout.home_fragment_home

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
            if (refresh) adapter.setNewData(list) else adapter.addData(list)
        })
        homeViewModel.loadHomeConfig()
        requestRecommendList()
    }

    /** Asks for the recommended voices again from the first page. */
    fun requestRecommendList() {
        homeViewModel.loadHomeList(true, if (TeenyUtils.isTeenyMode()) 1 else 0)
    }
}
