/*
 * Shows the list of recent conversations and turns IM connection status into the title text.
 * initData creates a RecentViewModel, sets up the toolbar, builds an adapter over the view model's
 * recentList, and observes its LiveData. Session results refresh the list, and status values
 * change the title. lazyLoad and onResume load sessions or check the network and login. A click
 * opens a notify page or a chat, depending on notifyType. A long click opens a popup to pin or
 * delete a session. View lookups go through a per-view cache that onDestroyView clears.
 */
package com.ixrovio.im.recent

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.Soraka
import com.ixrovio.im.IMUtil
import com.ixrovio.im.R
import com.ixrovio.im.event.ToP2pChatEvent
import com.ixrovio.im.event.ToStrangerListFragmentEvent
import com.ixrovio.im.helper.MsgOperatePopupwindow
import com.ixrovio.im.helper.NotifySessionIdManager
import com.ixrovio.im.msg.RecentContactsWrapper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.mivomex.common.base.UniverseBaseFragment
import com.mivomex.common.util.NetworkUtils
import com.velvatra.accountservice.AccountService
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.android.message.data.BlackEvent
import com.velvatra.android.message.data.P2PChatExt
import com.velvatra.commonlib.utils.log.LogUtil
import com.velvatra.imservice.constant.StatusCodeEnum
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.setTopMargin
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import com.ixrovio.im.event.DismissEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@PageId(name = "PageId-85BDC88A")
class NewRecentContactsFragment : UniverseBaseFragment() {

    companion object

    /**
     * Scoped to this fragment through ViewModelProvider(this), and must be set before initAdapter
     * and observeViewModel run, since both read it null-safely and would get nothing.
     */
    private var viewModel: RecentViewModel? = null
    private var adapter: RecentContactAdapter? = null
    /**
     * Set on every item click before navigating. The next onResume removes this contact from the
     * adapter and clears the field, so the removal happens once after returning.
     */
    private var pendingWrapper: RecentContactsWrapper? = null
    /**
     * Points at tvLeft when the FROM argument is "IM", otherwise at tvCentre. updateStatusText
     * writes to whichever one initToolbar chose.
     */
    private var titleView: TextView? = null
    override fun getLayoutId(): Int {
        return R.layout.im_fragment_conversation
    }

    override fun initData() {
        viewModel = ViewModelProvider(this).get(RecentViewModel::class.java)

        initToolbar()
        initAdapter()
        observeViewModel()
    }

    private fun initToolbar() {
        // The "IM" branch keeps tvLeft as the title, hides the centre view and adds a 24dp top
        // margin. The other branch uses no margin, a 16sp centred title, and turns tvLeft into an
        // icon-font view whose click posts DismissEvent.
        if (arguments?.getString("FROM") == "IM") {
            // These lookups need the fragment's root view. If it is missing, getCachedView returns
            // null, and the non-nullable casts below fail on null.
            titleView = getCachedView(R.id.tvLeft) as TextView?
            val rightView = getCachedView(R.id.tvCentre) as TextView
            rightView.visibility = View.GONE
            setTopMargin(getCachedView(R.id.rlToolbar) as RelativeLayout, LuxScreenUtil.dp2px(24f))
        } else {
            setTopMargin(getCachedView(R.id.rlToolbar) as RelativeLayout, 0)
            val tvCenter = getCachedView(R.id.tvCentre) as TextView
            tvCenter.visibility = View.VISIBLE
            titleView = tvCenter
            titleView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            (getCachedView(R.id.tvLeft) as TextView?)?.setTextColor(resources.getColor(R.color.lux_c2))
            (getCachedView(R.id.tvLeft) as TextView).setText(R.string.llux_xe6bd)
            IconFontUtils.setIconFont(getCachedView(R.id.tvLeft) as TextView)
            (getCachedView(R.id.tvLeft) as TextView).setOnClickListener {
                EventBus.getDefault().post(DismissEvent())
            }
        }
    }

    /**
     * Sessions load first. If the network is up, an IM login retry is requested; otherwise the
     * title shows the UNLOGIN status at once.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        viewModel?.loadSessions()
        LogUtil.info("[sessionLoad]FragmentFirstVisible  load")
        if (NetworkUtils.isNetworkConnected()) {
            IMUtil.retryLoginIM(null)
        } else {
            updateStatusText(StatusCodeEnum.UNLOGIN)
        }
    }

    override fun onResume() {
        super.onResume()
        // Drops the contact that was last clicked, so a conversation opened from here is no longer
        // listed on return.
        pendingWrapper?.let {
            adapter?.removeContact(it)
            pendingWrapper = null
        }
        disposables.add(checkIMState())
    }

    private fun checkIMState(): Disposable {

        // The emitted false is only a trigger: map replaces it with a network check run on the io
        // thread. The result is delivered on the main thread, where the title can be changed.
        // Connected and logged in gives a login retry, connected but logged out does nothing, and
        // offline shows UNLOGIN.
        return Flowable.create(FlowableOnSubscribe<Boolean> { emitter ->
            emitter.onNext(false)
        }, BackpressureStrategy.BUFFER).map(Function {
            NetworkUtils.isNetworkConnected()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { isConnected ->
                    if (isConnected) {
                        if (AccountService.getInstance().isLogin()) {
                            IMUtil.retryLoginIM(null)
                        }
                    } else {
                        updateStatusText(StatusCodeEnum.UNLOGIN)
                    }
                })
    }

    private fun initAdapter() {
        // Built from the view model's recentList, which is null if viewModel was not created
        // first.
        adapter = RecentContactAdapter(viewModel?.recentList)
        (getCachedView(R.id.rlvConversationList) as RecyclerView).run {
            // Inside run, a bare adapter would mean RecyclerView.adapter, so the qualified this@
            // is needed to pick the fragment's field.
            adapter = this@NewRecentContactsFragment.adapter
        }
        adapter?.setOnItemClickListener(itemClickListener)
        adapter?.setOnItemLongClickListener(longClickListener)

        initAdapterOptions()
    }

    private fun initAdapterOptions() {

        adapter?.bindToRecyclerView(getCachedView(R.id.rlvConversationList) as RecyclerView?)
        adapter?.setEmptyView(R.layout.im_system_notice_empty_layout)
        // Starts with the empty state off; refreshEmptyState sets it from the list once the first
        // session result arrives.
        adapter?.setEmptyState(false)
    }

    private fun observeViewModel() {
        // Both observers are tied to this fragment's lifecycle. Each session result recomputes the
        // empty state and redraws the whole list.
        viewModel?.recentLiveData?.observe(this, Observer {
            LogUtil.info("[sessionLoad] session result")
            refreshEmptyState()
        })
        viewModel?.statusLiveData?.observe(this, Observer {
            updateStatusText(it)
        })
    }

    private fun refreshEmptyState() {
        adapter?.let { nonNullAdapter ->
            nonNullAdapter.setEmptyState(viewModel?.recentList?.isEmpty() ?: false)
            nonNullAdapter.notifyDataSetChanged()
        }
    }

    private fun updateStatusText(statusCode: StatusCodeEnum) {
        // Each status picks a title text. UNLOGIN also reports an error through Soraka. Any status
        // not listed gets the same text as LOGINED but does not reload sessions.
        when (statusCode) {
            StatusCodeEnum.LOGINED -> {
                // A successful login reloads the session list and resets the title to the default text.
                titleView?.text = "消息"
                viewModel?.loadSessions()
                LogUtil.info(" [sessionLoad] : nim login load")
            }
            StatusCodeEnum.UNLOGIN -> {
                titleView?.text = "未连接"
                Soraka.error("IM", "IM_CONNECT_EXCEPTION", "IM连接异常", "未连接")
            }
            StatusCodeEnum.CONNECTING -> titleView?.text = "连接中..."
            StatusCodeEnum.SYNCING -> titleView?.text = "同步中..."
            else -> {
                titleView?.text = "消息"
            }
        }
    }

    private fun openNotifyPage(router: String, topic: String?) {
        // A null topic becomes an empty string, so the notifyTitle extra is always present.
        val title: String = topic ?: ""
        ARouter.getInstance().build(router).withString("notifyTitle", title).navigation()
    }


    private fun isNotMainActivity(): Boolean {
        // Compares the host Activity's simple class name with "MainActivity". The context must be
        // an Activity, because the cast fails on null or any other type.
        return !((context as Activity).javaClass.simpleName == "MainActivity")
    }

    /**
     * Null uid, contactId or nickname become empty strings. Special entries go to the stranger
     * list, and other entries go to a p2p chat. Outside MainActivity both are sent as EventBus
     * events; inside it they go through ARouter. There, the default notify session opens customer
     * service and is marked read.
     */
    private fun openChat(wrapper: RecentContactsWrapper) {
        val uid: String = wrapper.uid ?: ""
        val accId: String = wrapper.contactId ?: ""
        val name: String = wrapper.nickname ?: ""

        if (wrapper.isSpecial) {
            if (isNotMainActivity()) {
                EventBus.getDefault().post(ToStrangerListFragmentEvent(accId))
            } else {
                ARouter.getInstance().build("/recent/strangers").withString("sessionId", accId).navigation()
            }
        } else {
            if (isNotMainActivity()) {
                val p2PChatExt = P2PChatExt()
                p2PChatExt.setUid(uid)
                p2PChatExt.setContactId(accId)
                p2PChatExt.setName(name)
                EventBus.getDefault().post(ToP2pChatEvent(p2PChatExt))
            } else {
                if (accId == NotifySessionIdManager.getDefaultSessionId()) {
                    ARouter.getInstance().build("xiaoxingqiu://npage/customerService/startChat").navigation()
                    RedPointManager().markSessionRead(accId)
                } else {
                    ARouter.getInstance().build("/p2p/entry").withString("uid", uid).withString("accId", accId).withString("name", name).navigation()
                }
            }
        }
    }

    private fun setSessionTop(wrapper: RecentContactsWrapper, isTop: Boolean) {
        viewModel?.setSessionTop(isTop, wrapper.contactId)
        val params = buildTrackParams(wrapper)
        params["UnreadNum"] = wrapper.unreadCount.toString()
        // isTop true is tracked as switch "0" and false as "1". The view model call comes before
        // the tracking.
        params["switch"] = if (isTop) "0" else "1"
        YppTracker.trackClickWithMap("ElementId-3B4ADG37", params)
    }

    private fun deleteSession(wrapper: RecentContactsWrapper) {
        viewModel?.deleteSession(wrapper.contactId)
        val params = buildTrackParams(wrapper)
        params["UnreadNum"] = wrapper.unreadCount.toString()
        YppTracker.trackClickWithMap("ElementId-G2B5GF58", params)
    }

    /**
     * Maps notifyType to a MsgGroupType code: 301 gives "1", 208 gives "2", and any unlisted type
     * gives "7". Every caller then adds UnreadNum itself.
     */
    private fun buildTrackParams(wrapper: RecentContactsWrapper): HashMap<String, String> {
        val params = HashMap<String, String>()
        when (wrapper.notifyType) {
            208 -> params["MsgGroupType"] = "2"
            301 -> params["MsgGroupType"] = "1"
            302 -> params["MsgGroupType"] = "3"
            202 -> params["MsgGroupType"] = "4"
            303 -> params["MsgGroupType"] = "5"
            304 -> params["MsgGroupType"] = "6"
            else -> params["MsgGroupType"] = "7"
        }
        return params
    }

    private val itemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {

            val any = adapter.getItem(i)
            // Items that are not RecentContactsWrapper are ignored before any tracking or
            // navigation.
            val wrapper: RecentContactsWrapper = any as? RecentContactsWrapper
                    ?: return

            pendingWrapper = wrapper
            val params = buildTrackParams(wrapper)
            params["UnreadNum"] = wrapper.unreadCount.toString()
            YppTracker.trackClickWithMap("ElementId-98EE525G", params)
            // The notify types routed here are the same ones that buildTrackParams lists by name.
            // Each opens its own notify page titled with the nickname, and every other type opens
            // a chat.
            when (wrapper.notifyType) {
                202 -> openNotifyPage("/notify/system", wrapper.nickname) //系统消息
                208 -> openNotifyPage("/notify/interact", wrapper.nickname) //互动通知
                301 -> openNotifyPage("/notify/official", wrapper.nickname)// 官方通知消息
                302 -> openNotifyPage("/notify/anchor", wrapper.nickname)//  主播通知消息
                303 -> openNotifyPage("/notify/activity", wrapper.nickname)//  活动通知消息
                304 -> openNotifyPage("/notify/union", wrapper.nickname)//  公会通知消息
                else -> {
                    openChat(wrapper)
                }
            }
        }
    }

    private val longClickListener = object : BaseQuickAdapter.OnItemLongClickListener {
        override fun onItemLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int): Boolean {
            // Returns false for items that are not wrappers, so the long click is not consumed.
            val recentContactWrapper = adapter.getItem(i) as? RecentContactsWrapper
                    ?: return false
            val params = buildTrackParams(recentContactWrapper)
            params["UnreadNum"] = recentContactWrapper.unreadCount.toString()
            YppTracker.trackClickWithMap("ElementId-HCF59GHE", params)
            // Inflated with no parent because the popup window hosts the view.
            val popupView = LayoutInflater.from(context).inflate(R.layout.im_operate_popup_layout, null)
            // The first callback gets the chosen pin state and the second one deletes. Both act on
            // the wrapper captured at long-click time.
            MsgOperatePopupwindow(popupView, recentContactWrapper, 0f, { isTop ->
                setSessionTop(recentContactWrapper, isTop)
            }, {
                deleteSession(recentContactWrapper)
            }
            ).show(view)
            // The long click is reported as consumed once the popup is shown.
            return true
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlackDelRecent(blackEvent: BlackEvent?) {
        if (blackEvent != null) {
            if (blackEvent.action == 101) {
                viewModel?.deleteSession(blackEvent.contractId)
            }
        }
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    fun needBottomMargin(): Boolean {
        return true
    }

    /**
     * Clearing the cache keeps Views from the destroyed hierarchy from being returned after the
     * view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Created on first use and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns null without caching when the fragment has no root view. A null result from
     * findViewById is stored, but the null check makes the next call look it up again.
     */
    fun getCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
}
