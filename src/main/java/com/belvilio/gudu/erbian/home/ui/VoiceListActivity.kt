/*
 * Shows a paged vertical list of voice clips for the routed code, over a background image, and
 * keeps it in step with events from elsewhere. Route extras are injected first. HomeViewModel then
 * loads the timbre condition and the first page, and its triple LiveData fills the adapter and
 * ends the refresh or load-more state. Next pages come back through getVoiceList callbacks and are
 * appended, whether scrolling or the player page over EventBus asked for them. Follow and praise
 * events edit items in place, and a timbre pick reloads from the first page.
 */
package com.belvilio.gudu.erbian.home.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.basecontainer.utils.TeenyUtils
import com.bx.repository.erb.ErbCommonViewModel
import com.bx.repository.erb.OnPlayerPageNeedLoadMoreEvent
import com.bx.repository.erb.OnSendMoreListForPlayerPage
import com.bx.repository.erb.OnUserFollowStatusChangeEvent
import com.bx.repository.erb.OnUserPraiseStatusChangeEvent
import com.bx.repository.model.erb.AudioItemBean
import com.belvilio.gudu.erbian.home.R
import com.belvilio.gudu.erbian.home.service.HomeViewModel
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.utils.topMargin
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 声音列表页
 */
@PageId(name = "PageId-C2257749")
@Route(path = "/home/voiceList")
class VoiceListActivity : BaseActivity() {

    /**
     * ARouter fills this from the extra keyed by the name given here, not by the field name, and
     * only once inject runs in onCreate.
     */
    @Autowired(name = "backgroudUrl")
    @JvmField
    var backgroundUrl: String? = null

    @Autowired
    @JvmField
    var code: String? = null

    val homeViewModel by lazy {
        ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    val commonViewModel by lazy {
        ViewModelProvider(this).get(ErbCommonViewModel::class.java)
    }

    val adapter by lazy {
        VoiceListAdapter(this, commonViewModel, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_voice_list
    }

    override fun shouldUseStatusBar() = true

    override fun isLightStatusBar() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before code or backgroundUrl is read below, or both are still null.
        ARouter.getInstance().inject(this)
        // Pairs with unregister in onDestroy, and every handler below runs on the main thread.
        EventBus.getDefault().register(this)
        YppTracker.addActivityParams(this, "type", code)
        findViewById<YppImageView>(R.id.yivBackground)?.loadUrl(backgroundUrl)
        findViewById<ImageView>(R.id.yivBack)?.setOnClickListener {
            finish()
        }
        // Adds the status bar height to the back view's top margin, so it clears the bar this
        // screen draws under.
        findViewById<YppImageView>(R.id.yivBack)!!.let { it.topMargin = it.topMargin + LuxStatusBarHelper.getStatusBarHeight(this) }
        findViewById<TextView>(R.id.tvPublish)?.setOnClickListener {
            ARouter.getInstance().build("erbian://npage/voice/publish").navigation()
            YppTracker.trackClick("ElementId-B64A37C7", "PageId-C2257749")
        }
        findViewById<RecyclerView>(R.id.rvVoiceList)!!.apply {
            layoutManager = LinearLayoutManager(this@VoiceListActivity,
                LinearLayoutManager.VERTICAL,
                false)
        }
        findViewById<RecyclerView>(R.id.rvVoiceList)!!.apply {
            adapter = this@VoiceListActivity.adapter
        }
        // Each emission resets the label and rebinds the click, so the dialog always gets the
        // latest timbre list and the stored index. A pick comes back as OnTimbreItemClickEvent.
        homeViewModel.audioListConditionLiveData.observe(this, Observer { condition ->
            findViewById<TextView>(R.id.tvSelectTimbre)!!.text = "音色不限"
            findViewById<LinearLayout>(R.id.llSelectTimbre)!!.setOnClickListener {
                SelectTimbreDialog(condition.timbreList, homeViewModel.timbreIndex)
                    .show(supportFragmentManager, "")
            }
        })
        // The Triple drives two choices. second picks l0 or k0. first replaces the list and
        // scrolls to the top. A next page is added where it is asked for, while the player is
        // over this screen too.
        homeViewModel.audioListTripleLiveData.observe(this, Observer {
            // true means no further pages, so load-more stops; false re-arms it for the next
            // scroll.
            if (it.second) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
            // Ends a pull-to-refresh on every emission, including ones that do not replace the
            // list.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()

            if (it.first) {
                adapter.setNewData(it.third)
                findViewById<RecyclerView>(R.id.rvVoiceList)!!.scrollToPosition(0)
            }
        })
        homeViewModel.loadAudioListCondition()
        // The flag passes 1 in teeny mode, else 0. The third argument is true here, as on refresh
        // and timbre change, and false for next pages.
        homeViewModel.getVoiceList(code ?: "", if (TeenyUtils.isTeenyMode()) 1 else 0, true)
        adapter.setEnableLoadMore(true)
        // Load-more fires when the user is within two items of the end.
        adapter.setPreLoadNumber(2)
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            homeViewModel.getVoiceList(code ?: "", if (TeenyUtils.isTeenyMode()) 1 else 0, false) {
                adapter.addData(it)
            }
        }, findViewById<RecyclerView>(R.id.rvVoiceList))

        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.N(false)
        // Reloads from the first page; the spinner stops in the triple observer.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener {
            homeViewModel.getVoiceList(code ?: "", if (TeenyUtils.isTeenyMode()) 1 else 0, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowStatusChange(event: OnUserFollowStatusChangeEvent) {
        // Each item must be an AudioItemBean, or the cast throws. Every item by that uid gets the
        // new follow state, and every row is redrawn, matched or not.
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
                // The praise state is written after the comparison, so the check sees the old
                // state. With praise 0, a count of 10 and an event of 1, the count becomes 11, and
                // a repeat of that event leaves it at 11. A null count stays null.
                item.praise = event.praise
            }
            adapter.notifyItemChanged(index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerPageNeedLoadMore(event: OnPlayerPageNeedLoadMoreEvent) {
        // Only requests tagged with this screen's source are served.
        if (event.from == FROM_VOICE_LIST) {
            homeViewModel.getVoiceList(code ?: "", if (TeenyUtils.isTeenyMode()) 1 else 0, false) {
                // The same page goes to the player and into this list, so both keep the same
                // order.
                EventBus.getDefault().post(OnSendMoreListForPlayerPage(it))
                adapter.addData(it)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimbreItemClick(event: OnTimbreItemClickEvent) {
        // Stored so the dialog reopens on this choice.
        homeViewModel.timbreIndex = event.position
        val list = homeViewModel.audioListConditionLiveData.value
        // The label stays null if the condition has not loaded yet, and an index outside the list
        // throws.
        val timebreString = list?.timbreList?.get(event.position)
        findViewById<TextView>(R.id.tvSelectTimbre)!!.apply {
            text = timebreString
        }
        // Reloads from the first page, and the callback reports the chosen timbre with the number
        // of items returned.
        homeViewModel.getVoiceList(code ?: "", if (TeenyUtils.isTeenyMode()) 1 else 0, true) {
            YppTracker.trackClickWithParams("ElementId-7ED5C5DH", "PageId-C2257749", mapOf(
                "voiceType" to timebreString,
                "count" to it.size.toString()
            ))
        }
    }
}
