/*
 * Shows the list returned by getUserFans for the logged-in uid as a refreshable, auto-paging list,
 * with per-row follow and unfollow, an online-only filter and analytics events. initView sets up
 * the header and filter trigger, then initListView wires the request, paging and click handlers,
 * and autoRefresh starts the first load. The onlineFilter flag is shared state read by both the
 * request and the empty-state message, and changing it through applyOnlineFilter reloads the list.
 * Follow results come back through mAttentionHelper's callback, which uses the adapter position
 * carried as a tag to redraw one row, while a BatchUnfollowEvent received between onCreate and
 * onDestroy reloads everything.
 */
package com.bx.user.controler.relationship.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.baseuser.attention.Attention
import com.bx.baseuser.attention.AttentionCallBack
import com.bx.baseuser.attention.AttentionHelper
import com.bx.baseuser.event.BatchUnfollowEvent
import com.bx.baseuser.repository.model.FollowSource
import com.bx.bxui.state.BxEmptyState
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.analytics.ExposureSeedListener
import com.bx.core.base.BXBaseFragment
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.setOnItemChildClickListener
import com.bx.core.base.setOnItemClickListener
import com.bx.core.base.showBxNoMoreFooter
import com.bx.core.utils.FastClickLimitUtil
import com.bx.repository.UserManager
import com.bx.repository.model.base.PageModel
import com.bx.user.R
import com.bx.user.controler.mine.adapter.FansItemDelegate
import com.bx.user.controler.relationship.UnFollowDialog
import com.bx.user.net.UserAPIs
import com.bx.user.net.model.UserFansModel
import com.elralix.net.bean.ResponseResult
import com.velvatra.android.kael.model.TabItemDTO
import com.velvatra.android.kael.work.IKaelWorkFragment
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.utils.stringOf
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.rx.SimpleObserver
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_fans.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@PageId(name = "PageId-9FE868FE")
@Route(path = "/user/relationship/myfans")
class FansFragment : BXBaseFragment(), IKaelWorkFragment {
    private val layoutId = R.layout.fragment_fans
    /**
     * Sent with every page request, and also read when the list turns empty to choose between the
     * online-only message and the general empty message.
     */
    private var onlineFilter = false
    private var firstResume = true
    /**
     * Built lazily so the callback, which touches list.adapter, is only created once a row click
     * first uses the helper.
     */
    private val mAttentionHelper: AttentionHelper by lazy {
        AttentionHelper(this, object : AttentionCallBack {
            override fun onAttentionChanged(attention: Attention?) {
                if (attention == null) return
                if (attention.tag != null) {
                    // the tag holds the adapter position of the changed item
                    val position = attention.tag as Int
                    val item = list.adapter.getItem(position)
                    // The type check leaves non-UserFansModel items untouched, and
                    // notifyItemChanged redraws only that single row instead of the whole list.
                    if (item is UserFansModel) {
                        item.setFriend(attention.isFollowed())
                        list.adapter.notifyItemChanged(position)
                    }
                }
                // Only a successful follow shows a toast, so an unfollow finishes without any
                // message.
                if (attention.isFollowed()) {
                    LuxToast.show(getString(R.string.follow_success))
                }
            }

            override fun onAttentionError(e: Throwable) {}
        }, "attention_fans_list")
    }
    private val exposureSeedListener: ExposureSeedListener by lazy {
        ExposureSeedListener(list.recyclerView, object : ExposureSeedListener.OnExposureSeedListener {
            override fun onExposed(position: Int) {
                if (position < 0) return
                addDisposable(Observable.just(position).observeOn(Schedulers.io())
                    .subscribeWith(object : SimpleObserver<Int>() {
                        override fun onNext(integer: Int) {
                            val model = list.adapter.getItem(integer) as? UserFansModel ?: return
                            val prop = HashMap<String, String>()
                            prop["uid"] = model.uid
                            prop["index"] = integer.toString()
                            AliyunAnalyticUtils.trackEventLegacyWithProps("page_MyFans", "event_clickFansExposeInMyFans", "ElementId-caef7c73-d428-4869-8703-6dcac41fc6c6", prop)
                        }
                    }))
            }

            override fun onBatchExposed(exposureList: MutableList<Int>): Boolean {
                return false
            }
        })
    }

    /**
     * When the config key is missing, the default of false makes the filter visible.
     */
    private fun isOnlineFilterVisible(): Boolean {
        return !ConfigService.getInstance().getBoolean("isHiddenOnlineFilter", false)
    }

    private fun initListView() {
        list.setEnableRefresh(true)
        list.setEnableAutoLoadMore(true)
        list.setOnEmptyListener {
            list.setEmptyState(BxEmptyState.BxEmptyMo(if (onlineFilter) "当前列表无人在线" else getString(R.string.fans_empty), R.drawable.img_empty_fans))
        }
        list.addItemDelegate(FansItemDelegate())
        // The request lambda returns null when the synthetic list view is already gone; otherwise
        // a null anchor is sent as an empty string.
        list.setRequest(this) {
            if (list == null) {
                null
            } else UserAPIs.getUserFans(UserManager.getInstance().getUid(), onlineFilter, list.anchor ?: "").doOnNext(Consumer<ResponseResult<PageModel<UserFansModel>>?> {
                // The header count is rewritten only when the anchor is exactly the empty string;
                // a missing data or count shows 0, so a first page with count 12 renders the
                // fans_count string with "12".
                if (list.anchor == "") {
                    updateCount((it?.getData()?.count ?: 0L).toString())
                }
            })
        }
        list.setRecyclerViewConfig { setHasFixedSize(true) }
        // A first page replaces the adapter contents, and any later page is appended after the
        // rows already shown.
        list.setOnDataLoadedListener { data: List<UserFansModel>, isFirstPage: Boolean ->
            if (isFirstPage) {
                list.adapter.setData(data, true)
            } else {
                list.adapter.addData(data)
            }
        }
        list.setOnItemClickListener { _: BaseHolder, item: Any ->
            if (item is UserFansModel) {
                val prop = HashMap<String, String>()
                prop["token_id"] = item.token
                prop["uid"] = item.uid
                AliyunAnalyticUtils.trackEventLegacyWithProps("page_MyFans", "event_ClickMyFansUser", "ElementId-HH7FADE6", prop)
            }
        }
        list.setOnItemChildClickListener { view: View?, holder: BaseHolder, data: Any ->
            if (data is UserFansModel) {
                // A tap on view f6 follows the user, passing the row's adapter position as the tag
                // that onAttentionChanged later reads to update the row; the tracked type is "1".
                if (view?.id == R.id.f6) {
                    mAttentionHelper.followWithSource(data.uid, holder.adapterPosition, FollowSource.SOURCE_FANS)
                    val prop = HashMap<String, String>()
                    prop["uid"] = data.uid
                    prop["type"] = "1"
                    AliyunAnalyticUtils.trackEventWithProps("page_MyFans", "ElementId-89E969A3", prop)
                } else if (view?.id == R.id.w2) {
                    // A tap on view w2 only opens a confirmation dialog, and nothing is unfollowed
                    // unless the user confirms.
                    val dialog = UnFollowDialog.newInstance(getString(R.string.user_detail_ensure_unfollow), "确认", getString(R.string.cancel))
                    // holder.adapterPosition is read when the user confirms, not when the dialog
                    // opens, so the tag matches the row's position at that moment.
                    dialog.confirmAction = {
                        mAttentionHelper.unfollowWithTag(data.uid, holder.adapterPosition)
                    }
                    dialog.showSafely(childFragmentManager)
                }
            }
        }
        list.showBxNoMoreFooter()
    }

    override fun showMessage(msg: String) {
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        tvCount?.paint?.isFakeBoldText = true
        llOnlineFilter.setVisible(isOnlineFilterVisible()) {
            updateCount("0")
        }
        llOnlineFilter?.setOnClickListener {
            // Repeated taps inside the FastClickLimitUtil window are dropped, so only one popup
            // opens at a time.
            if (FastClickLimitUtil.isFastClick()) return@setOnClickListener
            // The arrow points up while the popup is open; the popup's second callback turns it
            // back down when it closes.
            filterArrow.text = stringOf(R.string.icon_arrow_up)
            activity?.let { ac ->
                FilterPopoupView.showAt(ac, rlCountAndOnlineStatus, onlineFilter, { selected ->
                    applyOnlineFilter(selected)
                }, {
                    filterArrow.text = stringOf(R.string.icon_arrow_down)
                })
            }
        }
        initListView()
        list.autoRefresh()
    }

    private fun updateCount(text: String) {
        tvCount?.text = getString(R.string.fans_count, text)
    }

    /**
     * A reload and the analytics event happen only when the selection actually changes, for
     * example from all to online.
     */
    private fun applyOnlineFilter(isOnline: Boolean) {
        if (onlineFilter != isOnline) {
            onlineFilter = isOnline
            tvOnlineOnly.setText(if (isOnline) R.string.fans_filter_online else R.string.fans_filter_all)
            list.refresh()
            AliyunAnalyticUtils.trackEventLegacy("page_MyFans", "event_clickOnlineInMyFans", "ElementId-ac8446ac-1c6b-45d0-94a4-a28f3ce79ce1")
        }
        // The arrow is reset even when the selection is unchanged, because selecting always closes
        // the filter choice.
        filterArrow.text = stringOf(R.string.icon_arrow_down)
    }

    /**
     * Runs on the main thread because it triggers a list refresh, and any non-null event reloads
     * from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUnfollowUser(batchUnfollowEvent: BatchUnfollowEvent?) {
        if (batchUnfollowEvent != null) {
            list.refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so events are received for the whole fragment
        // lifetime, including while the view is not shown.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        trackPageVisibility(false)
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
        }
        trackPageVisibility(true)
    }

    /**
     * When the page becomes visible, ignoredPageEnd is called; when it is hidden, ignoredPageStart
     * is called for the same page name.
     */
    private fun trackPageVisibility(visible: Boolean) {
        if (visible) {
            AliyunAnalyticUtils.ignoredPageEnd("page_MyFans")
        } else {
            AliyunAnalyticUtils.ignoredPageStart("page_MyFans")
        }
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun getFragment(): Fragment {
        return this
    }

    override fun setItemData(item: TabItemDTO?) {
    }

    override fun isCoreStateEnabled(): Boolean {
        return false
    }
}
