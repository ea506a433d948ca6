/*
 * Shows a paged list of contacts grouped under header rows, from which the user picks a recipient,
 * with two entry cells and a search bar that open other pick screens for a result. Arguments flow
 * into fields and the view model; initView then wires the list so that its request, data-loaded
 * and refresh callbacks share the firstPage flag, letting buildContactItems avoid repeating group
 * headers across pages. A tapped contact goes to the view model. Share results arrive over
 * EventBus into the view model's LiveData, which enables or disables rows and decides which result
 * event onDestroy posts.
 */
package com.bx.im.share.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import android.support.v4.app.ActivityOptionsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.event.InviteResultEvent
import com.bx.bxui.widget.BxAvatarView
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.SmartRecycleView
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.base.setOnItemClickListener
import com.bx.core.base.setStickHeaderCallback
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.core.base.list.sticky.CustomerViewHeaderCallback
import com.bx.im.R
import com.bx.im.event.ShareFriendResultEvent
import com.bx.im.repository.IMApi
import com.bx.im.share.model.ContactModel
import com.bx.im.share.util.TraceUtil
import com.bx.im.share.viewmodel.ShareFriendViewModel
import com.bx.repository.model.wywk.ShareContentModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.util.ActivityUtils
import com.velvatra.hermes.common.entity.attchment.CustomAttachment
import com.velvatra.lux.utils.bindView
import com.velvatra.lux.utils.getDimensionPixelSize
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.LuxSearchBar
import com.velvatra.lux.widget.cell.LuxBaseCell
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnRefreshListener
import com.velvatra.share.share.model.YppShareResultEvent
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

import io.reactivex.Flowable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @brief Share to Contacts
 * @class SelectLatestContactActivity
 */
@PageId(name = "PageId-4D3BBAE8")
@Route(path = "/message/selectlatest")
class SelectLatestContactActivity : BXBaseActivity() {

    /**
     * Read from the "ypp_share" extra; only used to choose the toolbar title.
     */
    private var shareContent: ShareContentModel? = null
    /**
     * Sent with every page request in requestContactList.
     */
    private var scene: String? = null

    /**
     * Set by ARouter injection from the "isMentionFriend" extra; it switches the toolbar style,
     * the request code used for child screens and the back animation.
     */
    @Autowired(name = "isMentionFriend")
    @JvmField
    var isMentionFriend = false

    /**
     * When true, child screens are opened with request code 6 instead of 5, as in mention mode.
     */
    private var notCloseFriendInfo = false
    /**
     * Created on first access and scoped to this activity through ViewModelProvider.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(ShareFriendViewModel::class.java) }

    override fun getLayoutId() = R.layout.q

    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
        bundle.getString("room_type", "")
        // The safe cast leaves shareContent null when the extra is missing or of another type.
        shareContent = bundle.getSerializable("ypp_share") as? ShareContentModel
        bundle.getSerializable("intent_params_1") as? CustomAttachment
        bundle.getBoolean("is_invite", false)
        notCloseFriendInfo = bundle.getBoolean("not_close_get_friend_info", false)
        bundle.getString("call_back_page_route", "")
        scene = bundle.getString("scene", "")
        // The view model reads the same bundle for its own state.
        viewModel.readArguments(bundle)
    }

    override fun loadData() {
        super.loadData()
        // Mention mode takes the title from a string resource; otherwise type 100 with shareBack
        // true gives "选择好友", and any other case, including a null shareContent, gives "发送给".
        val title = if (isMentionFriend) getResString(R.string.P1) else {
            if (shareContent?.type == 100 && shareContent?.shareBack == true) "选择好友" else "发送给"
        }
        if (isMentionFriend) {
            getToolbar()?.apply {
                setTitle(title)
                // In mention mode a text item replaces the back arrow, and its click goes through
                // onBackPressed so the custom close animation still applies.
                addLeftItem(ToolbarItem(0, "取消").apply {
                    setOnClickListener(View.OnClickListener {
                        onBackPressed()
                    })
                })
            }
        } else {
            getToolbar()?.apply {
                setTitle(title)
                enableLeftBackForActivity(this@SelectLatestContactActivity)
            }
        }
    }

    override fun shouldShowToolbar() = true

    /**
     * Builds a full-width cell whose height comes from a dimension resource, with an arrow and an
     * optional bottom divider.
     */
    private fun createCell(title: String, hasBottomLine: Boolean, onClickListener: View.OnClickListener): View {
        return LuxBaseCell(this).also {
            it.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDimensionPixelSize(R.dimen.j))
            it.showBottomLine(hasBottomLine)
            it.setTitle(title)
            it.showArrow(true)
            it.setOnClickListener(onClickListener)
        }
    }

    /**
     * Forwards all of this activity's extras plus the mention flag, the starred choice as 1 or 0,
     * and the title; request code 6 for mention or notCloseFriendInfo, else 5, both of which
     * onActivityResult accepts.
     */
    private fun openSelectUser(title: String, isStaredFriend: Boolean) {
        // Returns without navigating once the activity is destroyed.
        if (ActivityUtils.isDestroyed(this)) {
            return
        }
        ARouter.getInstance().build("/message/selectuser")
            .with(intent.extras)
            .withBoolean("is_mention_friend", isMentionFriend)
            .withInt("is_stared_friend", if (isStaredFriend) 1 else 0)
            .withString("toolbar_title", title)
            .navigation(this, if (isMentionFriend || notCloseFriendInfo) 6 else 5)
    }

    /**
     * 分享给某个好友
     *
     * @param model 联系人信息
     */
    private fun shareToContact(model: ContactModel) {
        viewModel.onContactSelected(this, model)
    }

    /**
     * The pinned header view that the sticky-header callback fills with the current group name.
     */
    private val fakeHeadView: View by bindView(this, R.id.x1)

    /**
     * True until the first batch is loaded and again after a pull-to-refresh; it tells
     * buildContactItems whether to check existing rows before adding a group header.
     */
    private var firstPage = true

    override fun initView() {
        YppTracker.addActivityParams(this, "type", TraceUtil.getShareType(intent.extras))

        // Observers are registered before the list starts loading.
        initData()

        val searchBar = findViewById<LuxSearchBar>(R.id.E6)
        searchBar?.setSearchBarListener(object: LuxSearchBar.SearchBarListener {
            override fun onClear(searchBar: LuxSearchBar, editText: EditText) {}

            override fun onSearchBarClick(searchBar: LuxSearchBar) {
                searchBar.let {
                    // Uses the search bar as a shared element in the transition to the search
                    // screen.
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this@SelectLatestContactActivity, it, getString(R.string.F2))
                    ARouter.getInstance().build("/message/usersearch").withOptionsCompat(options)
                            .with(intent.extras)
                            .withString("source", "home")
                            .withBoolean("is_mention_friend", isMentionFriend)
                            .navigation(this@SelectLatestContactActivity,
                                    if (isMentionFriend || isNotCloseFriendInfo()) 6 else 5)
                }
            }

            override fun onSearch(searchBar: LuxSearchBar, v: EditText, text: Editable): Boolean {
                // Returns true without acting on the typed text.
                return true
            }

            override fun onTextChanged(searchBar: LuxSearchBar, editText: EditText, editable: Editable) {

            }

            override fun onCancel(searchBar: LuxSearchBar) {}
        })
        // The two cells are stacked vertically and set as the adapter header, ahead of all data
        // rows.
        val headView = LinearLayout(this)
        headView.orientation = LinearLayout.VERTICAL

        val starRemarks = createCell("标星关注", true, View.OnClickListener {
            openSelectUser("标星关注", true)
        })
        headView.addView(starRemarks)
        val cellRemarks = createCell("关注", false, View.OnClickListener {
            openSelectUser("关注", false)
        })
        headView.addView(cellRemarks)
        val recycleView = findViewById<SmartRecycleView>(R.id.K6)!!
        recycleView.adapter.footerEnabled = false
        recycleView.adapter.headerEnabled = true
        recycleView.adapter.setHeaderView(headView)
        recycleView.setStickHeaderCallback(object :
            CustomerViewHeaderCallback(fakeHeadView) {
            // Every String item in the adapter is a group header and becomes the sticky header
            // while scrolled past.
            override fun isHeader(pos: Int) = findViewById<SmartRecycleView>(R.id.K6)!!.adapter.getItem(pos) is String
            override fun bindHeader(recycleView: RecyclerView, headerView: View?, pos: Int) {
                (headerView as? TextView)?.text = findViewById<SmartRecycleView>(R.id.K6)!!.adapter.getItem(pos) as String
            }
        })

        recycleView.bindItem(R.layout.c0) { model: ContactModel, _ ->
            findViewById<BxAvatarView>(R.id.U6)?.apply {
                loadAvatar(model.avatar)
                loadRing(model.avatarFrame)
            }
            findViewById<TextView>(R.id.Q7)?.text = model.name
        }
        // String items use their own layout, which shows only the group name.
        recycleView.adapter.registerClassItemType(String::class.java, BaseItemDelegate<String>(R.layout.d0) { holder, data, _ ->
            holder.getView<TextView>(R.id.v8)?.text = data
        })

        recycleView.setOnItemClickListener { holder: BaseHolder, item: Any ->
            if (item is ContactModel) {
                shareToContact(item)
                hashMapOf<String, String>().apply {
                    put("type", TraceUtil.getShareType(intent.extras))
                    put("uid", item.uid)
                    // Subtracts one for the header block, so a contact at adapter position 3 is
                    // reported as position 2; group rows still count.
                    put("position", (holder.adapterPosition - 1).toString())
                    put("source", "home")
                }.let { map ->
                    AliyunAnalyticUtils.trackEventWithProps("PageId-4D3BBAE8", "ElementId-HBA9889C", map)
                }
            }
        }
        // Request errors and successes get no extra handling here.
        recycleView.onRequestError {}
        recycleView.onRequestSuccess {

        }
        // Each page request is built by requestContactList, using the list's current anchor.
        recycleView.setRequest(this) {
            requestContactList()
        }
        // A refresh replaces the rows, and any other load appends them; firstPage is then cleared
        // so the next page's headers are checked against existing rows.
        recycleView.setOnDataLoadedListener<ContactModel> { data, isRefresh ->
            val list = buildContactItems(data)
            findViewById<SmartRecycleView>(R.id.K6)!!.let { if (isRefresh) it.setData(list) else it.adapter.addData(list) }
            firstPage = false
        }
        recycleView.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resets firstPage before reloading so the new first page gets all of its headers.
                firstPage = true
                findViewById<SmartRecycleView>(R.id.K6)!!.refresh()
            }
        })
        // Starts the first load.
        recycleView.autoRefresh()
    }

    /**
     * 构造联系人列表数据模型
     * 如果不是第一页，且已有数据中已包含该分组，则无需再显示分组header
     */
    private fun buildContactItems(list: List<ContactModel>): List<Any> {
        // Snapshot of the rows already shown, taken before the new batch is appended.
        val oldData = findViewById<SmartRecycleView>(R.id.K6)!!.adapter.getData()
        val items = arrayListOf<Any>()
        // Example: page one A("X"), B("X"), C("Y") gives ["X", A, B, "Y", C]; page two D("Y"),
        // E("Z") gives [D, "Z", E] because "Y" is already shown; a blank or null group adds no
        // header.
        list.forEach { model ->
            if (model.groupName != null && !model.groupName.isNullOrBlank() && !items.contains(model.groupName)) {
                if (!firstPage) {
                    if (oldData.isNullOrEmpty() || !oldData.contains(model.groupName)) {
                        items.add(model.groupName!!)
                    }
                } else {
                    items.add(model.groupName!!)
                }

            }
            items.add(model)
        }
        return items
    }

    /**
     * 获取联系人列表
     */
    private fun requestContactList(): Flowable<*> {
        // Requests pages of 50, starting from the list's anchor.
        return IMApi.getContacts(findViewById<SmartRecycleView>(R.id.K6)!!.anchor, 50, scene)
    }

    /**
     * 设置 group 下所有子 View 的可用状态
     * @param group
     * @param enabled 是否允许点击
     */
    private fun setChildrenEnabled(group: ViewGroup?, enabled: Boolean) {
        // A null group or a group with no children is left unchanged.
        if (group != null) {
            if (group.childCount > 0) {
                for (i in 0 until group.childCount) {
                    val child = group.getChildAt(i)
                    child.isEnabled = enabled
                }
            }
        }
    }

    fun initData() {
        viewModel.getShareResult().observe(this, object : Observer<Boolean> {
            override fun onChanged(value: Boolean?) {
                // Rows stay enabled only while the result is exactly false; both true and null
                // disable them.
                setChildrenEnabled(findViewById<SmartRecycleView>(R.id.K6)!!.recyclerView, value == false)
            }
        })
        viewModel.setResultCallback { success ->
            if (success && !isFinishing) {
                onBackPressed()
            }
        }
    }

    /**
     * 转发结果
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareFriendResultEvent(event: ShareFriendResultEvent?) {
        // A null event is ignored; ThreadMode.MAIN delivers on the main thread, as setValue
        // requires.
        event?.apply {
            viewModel.getShareResult().setValue(success)
        }
    }

    override fun onDestroy() {
        // After a successful share, invite data that is true posts InviteResultEvent(0) and
        // returns early, so YppShareResultEvent is not sent; a null invite value counts as false
        // and falls through to the share event.
        if (viewModel.getShareResult().value == true) {
            if (viewModel.isInviteData.value != null && viewModel.isInviteData.value as Boolean) {
                EventBus.getDefault().post(InviteResultEvent(0))
                super.onDestroy()
                EventBus.getDefault().unregister(this)
                return
            }
            EventBus.getDefault().post(YppShareResultEvent().also {
                it.isSuccess = 0
                it.channel = "yppFriends"
            })
        }
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from request codes 5 or 6 is passed on as this activity's result before
        // closing.
        if (resultCode == Activity.RESULT_OK && (requestCode == 5 || requestCode == 6)) {
            setResult(Activity.RESULT_OK, data)
            onBackPressed()
        }
    }

    public override fun onBackPressed() {
        super.onBackPressed()
        if (isMentionFriend) {
            // Mention mode closes with a custom transition instead of the default one.
            overridePendingTransition(R.anim.b, R.anim.a)
        }
    }

    /**
     * Accessor used by the search bar listener.
     */
    fun isNotCloseFriendInfo(): Boolean {
        return notCloseFriendInfo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injects the autowired field before super.onCreate runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        // Registers for ShareFriendResultEvent; both exit paths of onDestroy unregister.
        EventBus.getDefault().register(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Passes each window focus change to AppMethodBeat.
        AppMethodBeat.at(this, hasFocus)
    }
}
