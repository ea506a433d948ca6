/*
 * Shows the union notification list for one push session and lets the user agree to or reject each
 * application. Pages come from IMBusinessApi.getUnionLog by an anchor kept in the activity. They
 * are appended to msgList, which the lazily built adapter shares, so each change to the list is
 * followed by notifyDataSetChanged. Agree or reject runs a chain: a server check, a company list
 * lookup for some bizType values, a confirm or picker dialog, then updateUnionMemberStatus, which
 * marks the row handled and sends a tracking event. Each request's Disposable is passed to
 * addDisposable.
 */
package com.ixrovio.im.notification

import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.im.R
import com.ixrovio.im.data.api.IMBusinessApi
import com.ixrovio.im.data.bean.MsgUnionModel
import com.ixrovio.im.data.bean.NotifyUnionList
import com.ixrovio.im.data.bean.PickerInfoRequest
import com.ixrovio.im.data.bean.UnionCompanyInfo
import com.ixrovio.im.data.bean.UnionMsgCheckResult
import com.ixrovio.im.helper.NotifySessionIdManager
import com.ixrovio.im.view.NotifyHeaderView
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.DateUtil
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.imservice.IMService
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnRefreshListener
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

/**
 * 公会通知列表：展示申请通知，可同意或拒绝
 */
@PageId(name = "PageId-9A5CH675")
class UnionMessageActivity:UniverseBaseActivity() {

    /**
     * ARouter can fill this from the "notifyTitle" extra; otherwise the resource default stays.
     * initToolbar reads it as the toolbar title.
     */
    @Autowired(name ="notifyTitle")
    @JvmField
    var title: String = ResourceUtil.getString(R.string.im_union_message)

    /**
     * Key in a model's data map whose value getDisplayTitle appends to the confirm dialog text.
     */
    private val toastTextKey = "toastText"
    private val rejectType = 2 //拒绝
    private val confirmType = 1 //同意
    /**
     * Paging cursor for getUnionLog. Empty means the next response is the first page, so that
     * response replaces msgList instead of adding to it.
     */
    private var anchor: String = ""
    private val msgList = arrayListOf<MsgUnionModel>()
    /**
     * The adapter is built on the first getAdapter call and holds msgList itself, so the activity
     * edits rows by mutating msgList directly.
     */
    private val adapterLazy = lazy { NewUnionListAdapter(msgList) }
    /**
     * Read once when the activity is constructed; every session operation on this page uses this
     * value.
     */
    private val sessionId = NotifySessionIdManager.getPushSessionId()

    override fun getLayoutId(): Int {
        return R.layout.im_activity_notify_list
    }


    override fun onResume() {
        super.onResume()
        //设置会话已读
        val imService = IMService.getInstance()
        // Runs on every resume, so messages that arrive while the page is in the background are
        // marked read when the user returns.
        imService.getContactManager().clearUnreadCount(sessionId, SessionTypeEnum.P2P)

    }

    override fun initView() {
        super.initView()
        initToolbar()
        initRecyclerView()
        initRefresh()
    }

    private fun initToolbar() {
        requireViewById<XxqLuxToolbar>(R.id.notifyListToolbar)
            .addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(View.OnClickListener {
                onBackPressed()
            }))
            .addRightItem(ToolbarItem(1, R.string.llux_xe6ad).setOnClickListener(View.OnClickListener{
                showMenuDialog()
            }))
            .setDividerVisible(true)
            .setTitle(title)

        requireViewById<NotifyHeaderView>(R.id.notifyHeaderView).setHintText(ResourceUtil.getString(R.string.im_union_notify_hint))
        val general = GeneralPreference.getInstance()
        val lastCloseTipTime = general.lastCloseTipTime
        val currentTime = System.currentTimeMillis()
        // Computed once here, so a close made later on this page does not change the visibility
        // decision below.
        val exceedOneDay = DateUtil.isExceedOneDay(lastCloseTipTime ,currentTime)
        NotifyOperationMenu.create().queryRecent(sessionId) {
            val hearView = requireViewById<NotifyHeaderView>(R.id.notifyHeaderView)
            // The header shows only for a muted session once DateUtil reports a day passed since
            // the last close.
            if (it?.isNoDisturb == true && exceedOneDay) {
                hearView.visibility = View.VISIBLE
            }else {
                hearView.visibility = View.GONE
            }
        }

        // onClose stores the close time, so on the next opening the header stays hidden until
        // DateUtil reports a day has passed since then.
        requireViewById<NotifyHeaderView>(R.id.notifyHeaderView).setNotifyHeaderListener(object : NotifyHeaderView.NotifyHeaderListener {
            override fun onOpen() {
                // Passes false for this session's notify setting from the header's open action.
                NotifyOperationMenu.create().setNotifyEnabled(false,sessionId)
            }

            override fun onClose() {
                general.lastCloseTipTime = System.currentTimeMillis()
            }

        })
    }

    private fun showMenuDialog() {
        val menu = NotifyOperationMenu.create()
        // The callback hides the header only when it receives true; false leaves the current
        // visibility.
        menu.notifySwitchDialog(sessionId) {
            if (it) {
                requireViewById<NotifyHeaderView>(R.id.notifyHeaderView).visibility = View.GONE
            }
        }
    }

    private fun initRecyclerView() {
        requireViewById<RecyclerView>(R.id.rlvNoticeList).run {
            // The third argument, reverseLayout, is true, so item 0 is drawn at the bottom and
            // later items stack above it.
            layoutManager = LinearLayoutManager(this@UnionMessageActivity, RecyclerView.VERTICAL,true)
        }
        getAdapter().bindToRecyclerView(findViewById(R.id.rlvNoticeList))
        getAdapter().setOnItemChildClickListener(onItemChildClickListener)
    }

    private val onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val model = adapter.data[position]
            if (model is MsgUnionModel) {
                when(view.id) {
                    R.id.ivTextAvatar -> {
                        // A model with a data map takes its uid from the "applyUid" entry; only a
                        // model without data falls back to model.uid.
                        val uid = if (model.data != null) model.data?.get("applyUid") else model.uid
                        val intent = ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", uid)
                        intent.navigation()
                        YppTracker.trackClickWithMap("ElementId-GFFA3ED5", mapOf("targetUid" to model.senderId))
                    }

                    R.id.btnTextConfirm -> handleResult(model,confirmType) //已同意

                    R.id.btnTextReject -> handleResult(model,rejectType) //已拒绝

                    R.id.cardClickView ->   //需要使用pattern.linkUrl
                    {
                        // pattern.linkUrl wins whenever pattern exists, even if empty; model.url
                        // is used only when pattern is null. An empty result does not navigate.
                        val url = if (model.pattern == null) model.url else model.pattern?.linkUrl   //需要使用pattern.linkUrl
                        if (!TextUtils.isEmpty(url)) {
                            ARouter.getInstance().build(url).navigation()
                        }
                    }
                }
            }
        }
    }

    private fun handleResult(unionModel: MsgUnionModel, checkUnion: Int) {
        //处理结果
        checkUnionRequest(unionModel.data, checkUnion, unionModel)
    }

    /**
     * The server check runs first and its result is carried to every later step. Only confirm with
     * bizType 0 or 3 detours through the company list; a reject always goes straight to
     * handleCheckResult.
     */
    private fun checkUnionRequest(data: HashMap<String, String>?, checkUnion: Int, unionModel: MsgUnionModel) {
        val disposable = IMBusinessApi.checkUnionMessage(data, checkUnion).subscribeWith(object : XxqResultSubscriber<UnionMsgCheckResult>(netErrorToast = true) {
            override fun onSuccesses(result: UnionMsgCheckResult?) {
                super.onSuccesses(result)
                if (checkUnion == confirmType) {
                    if (unionModel.bizType == 0 || unionModel.bizType == 3) {    //bizType 为 0 或 3 时，先加载可选的公会列表
                        loadPickerList(checkUnion,unionModel,result)
                    }else{
                        handleCheckResult(checkUnion,unionModel,result,"")
                    }
                }else{
                    handleCheckResult(checkUnion,unionModel,result,"")
                }
            }
        })
        addDisposable(disposable)
    }

    /**
     * Zero or one company skips the picker and passes that company's id, or null when the list is
     * empty, as leaderId. With several companies, a failed check is only toasted. Otherwise the
     * picker dialog submits the chosen id directly, with no confirm dialog in between.
     */
    private fun loadPickerList(checkUnion: Int,unionModel: MsgUnionModel,result: UnionMsgCheckResult?) {
        val request = PickerInfoRequest(unionModel.data)
        val disposable = IMBusinessApi.getUnionCompanyList(request).subscribeWith(object : XxqResultSubscriber<List<UnionCompanyInfo>>() {
            override fun onSuccesses(list: List<UnionCompanyInfo>?) {
                super.onSuccesses(list)
                if (list != null) {
                    if (list.isEmpty() || list.size == 1) {    //不超过一个可选项时直接处理
                        handleCheckResult(checkUnion,unionModel,result,list.firstOrNull()?.unionCompanyId)
                    }else if (!result?.result.booleanOrFalse()) {
                        LuxToast.show(result?.msg)
                    }else { //多个可选项时弹窗选择
                        val nickName = unionModel.data?.get("nickName")
                        val dialog = UnionInviteDialog(list,nickName)
                        dialog.setConfirmCallback({
                            submitUnionResult(unionModel.data, checkUnion, unionModel.senderId, it)
                        })
                        dialog.showDialog(supportFragmentManager)
                    }
                }
            }

            // If the company list cannot be loaded, the flow falls back to the normal confirm path
            // with an empty leaderId.
            override fun reportError(reason: String) {
                super.reportError(reason)
                handleCheckResult(checkUnion,unionModel,result,"")
            }
        })
        addDisposable(disposable)
    }

    /**
     * A true check result opens the confirm dialog. False or null only shows the server message as
     * a toast, so nothing is submitted.
     */
    private fun handleCheckResult(checkUnion: Int, unionModel: MsgUnionModel, result: UnionMsgCheckResult?,leaderId: String?) {
        if (result?.result.booleanOrFalse()) {
            showConfirmDialog(unionModel,checkUnion,result?.msg,leaderId)
        }else{
            LuxToast.show(result?.msg)
        }
    }

    /**
     * All three branches submit the same way and differ only in layout. A non-empty toast always
     * puts the text in the dialog title; its own text is not shown. With an empty toast, text over
     * 28 characters goes in the message body: "确定同意" is 4 characters, so a display title longer
     * than 24 characters moves it out of the title.
     */
    private fun showConfirmDialog(unionModel: MsgUnionModel, checkUnion: Int,toast:String?,leaderid: String?) {
        val title = if (checkUnion == rejectType) "确定拒绝" else "确定同意"
        val message = title + getDisplayTitle(unionModel)
        if (TextUtils.isEmpty(toast)) {
            if (message.length > 28) {
                LuxAlertDialog.Builder(this).setMessage(message).setNegativeButton("取消") { dialog, _-> dialog.dismiss() }
                    .setPositiveButton("确定"){ _, _->
                        submitUnionResult(unionModel.data, checkUnion, unionModel.senderId,leaderid)
                    }
                    .show()

            }else{
                LuxAlertDialog.Builder(this).setTitle(message).setNegativeButton("取消") { dialog, _-> dialog.dismiss() }
                    .setPositiveButton("确定"){ _, _->
                        submitUnionResult(unionModel.data, checkUnion, unionModel.senderId,leaderid)
                    }
                    .show()
            }
        }else{
            LuxAlertDialog.Builder(this).setTitle(message).setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
                .setPositiveButton("确定") { _, _ ->
                    submitUnionResult(unionModel.data, checkUnion, unionModel.senderId,leaderid)
                }
                .show()

        }

    }

    /**
     * A model without a data map uses its own title. A data map lacking the toastText key gives
     * "", so the dialog text is only "确定拒绝" or "确定同意".
     */
    private fun getDisplayTitle(unionModel: MsgUnionModel): String? {
        val entity = unionModel.data ?: return unionModel.title
        return if (entity.containsKey(toastTextKey)) {
            entity.get(toastTextKey)
        } else {
            ""
        }
    }

    /**
     * leaderId is forwarded to the server as given: null, "" or a chosen company id, depending on
     * which path reached here.
     */
    private fun submitUnionResult(data: HashMap<String, String>?, checkUnion: Int,senderId: String?,leaderId: String?) {
        val disposable = IMBusinessApi.updateUnionMemberStatus(data, checkUnion ,leaderId).subscribeWith(object : XxqResultSubscriber<Boolean>(netErrorToast = true) {
            override fun onSuccesses(result: Boolean?) {
                super.onSuccesses(result)
                //处理结果
                msgList.firstOrNull { it.data === data && it.senderId == senderId }?.let {
                    it.handledResult = if (checkUnion == rejectType) "已拒绝" else "已同意"
                    // Clearing isbutton keeps the row from offering agree or reject again after a
                    // successful submit.
                    it.isbutton = false
                }
                //通知列表刷新
                getAdapter().notifyDataSetChanged()
                if (checkUnion == rejectType) { //已拒绝
                    LuxToast.show("已拒绝")
                    // The last tracking value is "0" on success; reportError below sends "1" for
                    // the same element ids.
                    trackElement("ElementId-F48659CE",senderId, "0")
                }else{
                    ToastUtil.showToast("已同意")
                    trackElement("ElementId-AG6CG289", senderId,"0")
                }
            }
            override fun reportError(reason: String) {
                super.reportError(reason)
                if (checkUnion == rejectType) { //已拒绝
                    trackElement("ElementId-F48659CE", senderId,"1")
                }else{
                    trackElement("ElementId-AG6CG289", senderId,"1")
                }
            }
        })
        addDisposable(disposable)
    }

    private fun trackElement(elementId:String,uid: String?, result: String) {
        val map = HashMap<String,String>()
        // A null uid is sent as an empty string, since the map only takes non-null values.
        map.put("targetUid",uid ?: "")
        map.put("result",result)
        YppTracker.trackClickWithMap(elementId,map)
    }

    private fun initRefresh() {
        // Load more is off, so the list grows only through refresh and the first load.
        requireViewById<SmartRefreshLayout>(R.id.sRefreshLayout).setEnableLoadMore(false)
        requireViewById<SmartRefreshLayout>(R.id.sRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadNoticeList()
            }
        })

        // The first page is requested before the empty view is set up. The request completes
        // asynchronously, and its callback decides whether the empty view shows.
        loadNoticeList()
        initEmptyState()
    }

    private fun initEmptyState() {
        getAdapter().setEmptyView(R.layout.im_system_notice_empty_layout)
        // The empty view starts hidden; loadNoticeList turns it on only for an empty first page.
        getAdapter().isUseEmpty(false)
    }

    private fun loadNoticeList() {
        // Each request asks for 20 items after the current anchor.
        val disposable = IMBusinessApi.getUnionLog(anchor, 20).subscribeWith(object : XxqResultSubscriber<NotifyUnionList>() {
            override fun onSuccesses(result: NotifyUnionList?) {
                finishRefresh()
                result?.let {
                    val list = result.list.orEmpty()
                    // Only a first page clears old rows and updates the empty state; later pages
                    // just add their items.
                    if (anchor.isNullOrEmpty()) {
                        msgList.clear()
                        getAdapter().isUseEmpty(list.isEmpty())
                    }
                    // A missing anchor in the response resets the cursor to "", so the next load
                    // counts as a first page again.
                    anchor = result.anchor ?: ""
                    msgList.addAll(list)
                    getAdapter().notifyDataSetChanged()
                }
            }

            override fun reportError(reason: String) {
                super.reportError(reason)
                // Ends the refresh spinner on failure too, so it never stays spinning; msgList and
                // anchor are left untouched.
                finishRefresh()
            }
        })
        addDisposable(disposable)
    }

    private fun finishRefresh() {
        // Both finish calls are made even though load more is disabled, so either indicator is
        // closed.
        requireViewById<SmartRefreshLayout>(R.id.sRefreshLayout).finishRefresh()
        requireViewById<SmartRefreshLayout>(R.id.sRefreshLayout).finishLoadMore()
    }

    override fun onBackPressed() {
        // Both the system back and the toolbar's left item come through here, so the caller always
        // gets RESULT_OK when the user leaves this way.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    private fun getAdapter(): NewUnionListAdapter {
        return adapterLazy.value
    }



    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

}
