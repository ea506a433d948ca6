/*
 * Shows one settings page as a list of rows, fetched from UserSettingApi for the page key given in
 * the arguments or built locally for the privacy page. Rows come in four view types (label,
 * switch, single choice, jump), each bound by its own adapter delegate that draws separators
 * through updateDividers. A switch toggle or a choice tap goes through updateSetting, which sends
 * the change through CommonSettingViewModel. On success it rewrites the adapter data in
 * updateGroupSetting and mirrors the value into UserSettingManager or the account's video autoplay
 * field in applyLocalSetting; on failure a toggled switch is flipped back. positionMap links
 * binders to later lifecycle and click callbacks, and a broadcast receiver reloads the list when a
 * recall-setting broadcast carrying a settingText arrives.
 */
package com.bx.user.controler.setting.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bx.basetimeline.repository.event.LocalRefreshEvent
import com.bx.baseuser.repository.model.NotificationSetting
import com.bx.baseuser.repository.user.UserSettingApi
import com.bx.baseuser.services.UserSettingManager
import com.bx.bxui.common.BXDialog
import com.bx.bxui.state.BxEmptyState
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.BXBaseListFragment
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.core.base.viewmodel.observeResult
import com.bx.core.im.CommonUtil
import com.bx.core.utils.AppDeviceUtil
import com.bx.media.VideoPlayManager
import com.bx.repository.model.userinfo.BaseUserInfo
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.UserUrlConstants
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.base.state.BaseEmptyState
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.dimenOf
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.lux.utils.stringOf
import com.velvatra.lux.utils.setTopMargin
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.widget.cell.LuxBaseCell
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.BundleUtils
import com.velvatra.util.base.IntentUtils
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import org.greenrobot.eventbus.EventBus

/**
 * Implements the cell checked-change listener itself, so each switch row registers this fragment,
 * and onCheckedChanged reads the row's NotificationSetting back from the cell tag.
 */
class CommonSettingFragment : BXBaseListFragment<NotificationSetting>(), LuxBaseCell.OnCheckedChangeListener {

    companion object {
        private const val TAG = "CommonSettingFragment"

        /**
         * Stores pageKey, possibly null, in the arguments bundle; onCreate reads it back with an
         * empty-string default, so a null key ends up as "".
         */
        fun newInstance(pageKey: String?): CommonSettingFragment {
            AppMethodBeat.i(12886)
            val args = Bundle()
            val fragment = CommonSettingFragment()
            args.putString("pageKey", pageKey)
            fragment.arguments = args
            AppMethodBeat.o(12886)
            return fragment
        }
    }

    /**
     * Stays empty until onCreate fills it. createRequest and trackPageView branch on it, and
     * "privacyPage" and "commonPage" are the values they handle specially.
     */
    private var pageKey: String = ""
    /**
     * Built once on first access and shared by initRecycleView, the delegates' updateDividers
     * calls, updateGroupSetting and onResume, so all of them see the same data list.
     */
    private val listAdapter: BXBaseAdapter by lazy {
        AppMethodBeat.i(12960)
        val createAdapter = createAdapter()
        AppMethodBeat.o(12960)
        createAdapter
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the same instance serves every
     * updateSetting call for the fragment's lifetime.
     */
    private val viewModel: CommonSettingViewModel by lazy {
        AppMethodBeat.i(12983)
        val vm = ViewModelProvider(this).get(CommonSettingViewModel::class.java)
        AppMethodBeat.o(12983)
        vm
    }

    /**
     * Maps a setting key to the adapter position where its row was last bound. Only "nearTimeline"
     * and "receiveMsgRange" are written, by the switch and jump binders, and they are read by
     * updateSetting and onResume. Entries are not cleared on refresh, so a position stays until
     * the row is bound again.
     */
    private val positionMap = hashMapOf<String, Int>()


    /**
     * Created lazily so that registerRecallReceiver and unregisterRecallReceiver always act on the
     * same instance.
     */
    private val recallReceiver by lazy {
        AppMethodBeat.i(12952)
        val createReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                AppMethodBeat.i(12946)
                // Only the intent's action string is checked. The extra must hold JSON with a
                // non-null "settingText" before the whole list is reloaded via refreshData, and an
                // empty extra skips parsing entirely.
                if ("kMessageSettingRecallPopActionNotification" == intent?.action) {
                    val data = IntentUtils.getStringExtraOrDefault(intent, "__briralio_data__")

                    if (data.isNotEmpty()) {
                        val result = JSON.parseObject(data)

                        if (result != null && result.getString("settingText") != null) {
                            refreshData()
                        }
                    }
                }
                AppMethodBeat.o(12946)
            }
        }
        AppMethodBeat.o(12952)
        createReceiver
    }

    /**
     * Sends an analytics event for the three network choice keys and for personalService. Any
     * other key, including the empty string passed when item.key is null, sends nothing.
     */
    private fun trackSettingClick(key: String) {
        AppMethodBeat.i(13023)
        when (key) {
            "networkWifi" -> {
                //网络设置——wifi
                AliyunAnalyticUtils.trackEvent("page_SystemSetUp", "ElementId-777DC3CC")
            }
            "networkClose" -> {
                //网络设置——关闭
                AliyunAnalyticUtils.trackEvent("page_SystemSetUp", "ElementId-HC4H79HH")
            }
            "networkMobileAndWifi" -> {
                //网络设置——移动网络+Wifi
                AliyunAnalyticUtils.trackEvent("page_SystemSetUp", "ElementId-2D3F8F4F")
            }
            "personalService" -> {
                //个性化服务
                AliyunAnalyticUtils.trackEvent("PageId-E83A34G4", "ElementId-6EABGH3F")
            }
        }
        AppMethodBeat.o(13023)
    }

    /**
     * Called from showData each time the list contains the "chatSetting_msgCancel" row, so it can
     * run on every refresh.
     */
    private fun registerRecallReceiver() {
        AppMethodBeat.i(13027)
        // Unregisters first, so repeated refreshes never leave the same receiver registered twice
        // on the activity.
        unregisterRecallReceiver()
        val localFilter = IntentFilter().apply {
            addAction("kMessageSettingRecallPopActionNotification")
        }
        // Registered on the host activity; if the fragment is detached, activity is null and
        // nothing is registered.
        activity?.registerReceiver(recallReceiver, localFilter)
        AppMethodBeat.o(13027)
    }

    private fun unregisterRecallReceiver() {
        AppMethodBeat.i(13028)
        // Android throws IllegalArgumentException when the receiver was never registered, as on
        // the first registerRecallReceiver call or in onDestroy for a page without the recall row.
        // The error is logged and otherwise ignored.
        try {
            activity?.unregisterReceiver(recallReceiver)
        } catch (e: Throwable) {
            LogUtil.logWithTag(TAG, e.message)
        }
        AppMethodBeat.o(13028)

    }

    /**
     * Puts a switch back after a failed or cancelled change. checked is the state the user
     * switched to, so the cell is set to its negation. Example: turning a switch off passes
     * checked = false, and the cell returns to on.
     */
    private fun restoreCellChecked(cell: LuxBaseCell?, checked: Boolean) {
        AppMethodBeat.i(13025)
        // The listener is detached around setSwitchChecked so that the programmatic flip does not
        // re-enter onCheckedChanged and send another update.
        cell?.setOnCheckedChangeListener(null)
        cell?.setSwitchChecked(!checked)
        cell?.setOnCheckedChangeListener(this@CommonSettingFragment)
        AppMethodBeat.o(13025)
    }

    /**
     * Mirrors a server-accepted or server-loaded value into local managers; keys not listed are
     * ignored. "chatRead" stores the inverse of status, and "messageFree" and "privateMessage"
     * store 1 or 0 instead of a boolean.
     */
    private fun applyLocalSetting(key: String?, status: Boolean) {
        AppMethodBeat.i(13022)
        when (key) {
            "detailMessageContent" -> UserSettingManager.setMessageDetailEnabled(status)
            "sound" -> UserSettingManager.setNewMsgSound(status)
            "vibrator" -> UserSettingManager.setNewMsgShake(status)
            "bixinBanner" -> UserSettingManager.setRemindBanner(status)
            "chatRead" -> UserSettingManager.setDisplayChatRead(!status)
            "messageFree" -> UserSettingManager.setMessageFree(if (status) 1 else 0)
            "smallWindowPlay" -> UserSettingManager.setSupportFloatPlay(status)
            "privateMessage" -> UserSettingManager.setPrivateMessageRemind(if (status) 1 else 0)
            "backgroundPlay" -> UserSettingManager.setSwVideoBackground(status)
            "networkWifi", "networkClose", "networkMobileAndWifi" -> {
                // The network keys act as one choice in which only the selected row has status
                // true, so false calls are skipped. Without this check, showData, which passes
                // every row, could let an unselected row overwrite the stored choice.
                if (status) {
                    val play = when (key) {
                        "networkWifi" -> "2" // 只在WiFi下播放视频
                        "networkClose" -> "0" // 关闭
                        "networkMobileAndWifi" -> "1" // 移动网络时播放视频
                        else -> null
                    }
                    play?.let { t ->
                        val userInfo: BaseUserInfo =
                            AccountService.getInstance().getService(BaseUserInfo::class.java)
                        // Writes and broadcasts only when the stored value differs, so reloading a
                        // list that already matches the account causes no user update or refresh
                        // event. Example: with "1" stored and networkWifi selected, t is "2", so
                        // the user is saved, the player's auto-play flag is recomputed and a
                        // LocalRefreshEvent is posted.
                        if (userInfo.videoAutoPlayStatus != t) {
                            userInfo.videoAutoPlayStatus = t
                            AccountService.getInstance().updateUser(userInfo)
                            val videoPlayManager = VideoPlayManager.getInstance()
                            videoPlayManager.isAutoPlay = CommonUtil.isEnabledForUser()
                            EventBus.getDefault().post(LocalRefreshEvent())
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(13022)
    }

    /**
     * key需要更新的item的key
     */
    private fun updateSetting(
        view: LuxBaseCell?,
        groupKey: String?,
        key: String?,
        status: Boolean,
        revert: Boolean,
        itemType: Int,
    ) {
        AppMethodBeat.i(13019)
        // Sends one change to the server and applies its effects. view is the cell to restore if
        // the request fails and revert is true, while groupKey and itemType tell
        // updateGroupSetting how to rewrite the list. Null or empty keys are dropped before
        // anything else.
        if (key == null || key.isEmpty()) {
            AppMethodBeat.o(13019)
            return
        }
        activity?.let {
            // The request only starts while the fragment is attached to an activity. On success
            // the adapter data is updated before the local managers. On failure a switch is
            // restored only when revert is set; choice rows pass false.
            viewModel.updateSetting(it, key, status).observeResult(
                this,
                onData = {
                    AppMethodBeat.i(12976)
                    updateGroupSetting(groupKey, key, status, itemType)
                    applyLocalSetting(key, status)
                    AppMethodBeat.o(12976)
                },
                onFailure = {
                    AppMethodBeat.i(12980)
                    if (revert) {
                        restoreCellChecked(view, status)
                    }
                    AppMethodBeat.o(12980)
                })
        }
        // Runs right after the request is sent, without waiting for its result. Turning "location"
        // on also checks the nearTimeline switch, but only if that row's position has been
        // recorded and its view is currently laid out.
        if (key == "location" && status) {
            val itemPosition = positionMap["nearTimeline"]
            if (itemPosition != null) {
                val cellView = recyclerView?.layoutManager?.findViewByPosition(itemPosition)
                cellView?.let { parentView ->
                    val cell = parentView.findViewById<LuxBaseCell>(R.id.item_setting)
                    cell?.setSwitchChecked(true)
                }

            }
        }
        if (key == "backgroundPlay") {
            //后台播放点击 打点
            val map: MutableMap<String, String> = HashMap(2)
            // This tracking also fires before the server answers; the status property is "0" when
            // the switch goes on and "1" when it goes off.
            map["status"] = if (status) "0" else "1"
            AliyunAnalyticUtils.trackEventWithProps(
                "page_SystemSetUp",
                "ElementId-BEH84B3F",
                map
            )
        }
        AppMethodBeat.o(13019)
    }

    override fun initView() {
        AppMethodBeat.i(13008)
        super.initView()
        refreshData()
        AppMethodBeat.o(13008)
    }

    /**
     * For any page other than "privacyPage", the menu for pageKey is requested from the server,
     * including when pageKey is empty. The privacy page instead fills the adapter directly with
     * its two local rows and returns null, so no request is built for it.
     */
    override fun createRequest(): Flowable<*>? {
        AppMethodBeat.i(13015)
        if ("privacyPage" != pageKey) {
            val flowable = UserSettingApi.queryMenuSettings(pageKey)
            AppMethodBeat.o(13015)
            return flowable
        }
        listAdapter.setData(createPrivacySettings())
        AppMethodBeat.o(13015)
        return null
    }

    override fun showData(items: List<NotificationSetting>, firstPage: Boolean) {
        AppMethodBeat.i(13024)
        // Keeps only types 1 to 4, the ones createAdapter registers delegates for; rows of any
        // other type are dropped before binding.
        val filterTypes = items.filter {
            it.getType() == 1 || it.getType() == 2 || it.getType() == 3 || it.getType() == 4
        }.toMutableList()
        listAdapter.setData(filterTypes)
        for (item in filterTypes) {
            //注册消息撤回事件监听
            if ("chatSetting_msgCancel" == item.id) {
                // The recall receiver is only registered on pages that include the recall row; a
                // page without that row never listens.
                registerRecallReceiver()
            }
            // Pushes each loaded value into local storage, so the local managers follow the server
            // on every load; value 1 means on and anything else means off.
            applyLocalSetting(item.key, item.value == 1)
        }
        AppMethodBeat.o(13024)
    }

    /**
     * The settings page loads as one list, so paging is turned off.
     */
    override fun isLoadMoreEnabled(): Boolean {
        return false
    }


    override fun initRecycleView(recyclerView: RecyclerView) {
        AppMethodBeat.i(13005)
        recyclerView.adapter = listAdapter
        AppMethodBeat.o(13005)
    }


    /**
     * Only commonPage and privacyPage get a page name; any other key leaves the fragment without
     * one.
     */
    private fun trackPageView() {
        AppMethodBeat.i(13001)
        when (pageKey) {
            "commonPage" -> {//通用设置的pageId
                YppTracker.setFragmentPageName(this, "PageId-2DEC2475")
            }
            "privacyPage" -> {//隐私设置的pageId
                YppTracker.setFragmentPageName(this, "PageId-E83A34G4")
            }
        }
        AppMethodBeat.o(13001)
    }

    /**
     * Ignores cells without a NotificationSetting tag or with an empty key. Turning a switch on,
     * or turning off a row without tipMessage, sends the update at once; turning off a row that
     * has a tipMessage first asks for confirmation.
     */
    override fun onCheckedChanged(cell: LuxBaseCell?, toChecked: Boolean) {
        AppMethodBeat.i(13026)
        val setting = cell?.tag as? NotificationSetting
        if (setting != null && !TextUtils.isEmpty(setting.key)) {
            if (TextUtils.isEmpty(setting.tipMessage) || toChecked) {
                // 不需要提示 执行默认操作
                updateSetting(cell, setting.groupKey, setting.key, toChecked, true, 2)
            } else {
                // 需要提示的 确认关闭才更新设置
                BXDialog.Builder(activity).apply {
                    setMessage(setting.tipMessage)
                    // The button labelled "取消" puts the switch back to on without contacting the
                    // server.
                    setPositiveButton(
                        "取消",
                        DialogInterface.OnClickListener { dialog, which ->
                            restoreCellChecked(cell, toChecked)
                        })
                    // The button labelled "确定" sends the off value with revert true, so a failed
                    // request still restores the switch.
                    setNegativeButton(
                        "确定",
                        DialogInterface.OnClickListener { dialog, which ->
                            updateSetting(
                                cell,
                                setting.groupKey,
                                setting.key,
                                toChecked,
                                true,
                                2
                            )
                        })
                }.show()
            }
        }
        AppMethodBeat.o(13026)
    }

    /**
     * Applies the top margin, then reassigns the layout params so the view requests a new layout
     * with the changed margin.
     */
    private fun setViewMargin(view: View?, topDistance: Int) {
        AppMethodBeat.i(13013)
        view?.let { setTopMargin(it, topDistance) }
        view?.layoutParams = view?.layoutParams
        AppMethodBeat.o(13013)
    }

    /**
     * Registers delegates keyed by the view type that getType() returns: 1 label, 2 switch, 4
     * single choice, 3 jump. The binders for types 2, 3 and 4 share one layout and the same
     * first-row margin and subtitle handling.
     */
    private fun createAdapter(): BXBaseAdapter {
        AppMethodBeat.i(13009)
        val listAdapter = BXBaseAdapter()

        // 标签类型
        listAdapter.registerItemType(1, BaseItemDelegate<NotificationSetting>(
            layoutId = R.layout.cd_common_setting_label_item,
            binder = { holder, item, _ ->
                AppMethodBeat.i(12893)
                val tVTitle = holder.getView<TextView>(R.id.tv_label_title)
                tVTitle?.text = item.title

                AppMethodBeat.o(12893)
            }
        ))
        // 开关
        listAdapter.registerItemType(2, BaseItemDelegate<NotificationSetting>(
            layoutId =
            R.layout.cd_common_setting_item,
            binder = { holder, item, pos ->
                AppMethodBeat.i(12907)
                //第一条分割线
                if (pos == 0) {
                    // Only the row at position 0 gets an 8dp top margin. Every other row resets to
                    // 0, because a recycled view may still carry an earlier margin.
                    setViewMargin(holder.itemView, 8.dp())
                } else {
                    setViewMargin(holder.itemView, 0)
                }

                val cell = holder.getView<LuxBaseCell>(R.id.item_setting)
                cell?.apply {
                    showSwitch(true)
                    // The listener is removed before the checked state is set, so binding or
                    // rebinding a row never counts as a user toggle; it is attached again after
                    // the tag is set.
                    setOnCheckedChangeListener(null)

                    // status 0 disables the row and fades its title to 0.4; null or any other
                    // status leaves the row enabled.
                    if (item.status == null || item.status != 0) {
                        setEnabled(true)
                        setSwitchEnable(true)
                        setTitleAlpha(1f)
                    } else {
                        setEnabled(false)
                        setSwitchEnable(false)
                        setTitleAlpha(0.4f)
                    }
                    // 设置初始值
                    setSwitchChecked(item.value == 1)
                    setTitle(item.title)
                    // 绑定设置项
                    setTag(item)
                    // 添加监听
                    setOnCheckedChangeListener(this@CommonSettingFragment)
                    // 是否有分割线
                    showBottomLine(item.hasGroup && !item.hasSubTitle)
                }
                //附近动态开启位置，需要更新附近动态的switch
                if (item.key == "nearTimeline") {
                    // Records where nearTimeline sits, so updateSetting can switch it on when
                    // location is enabled.
                    positionMap["nearTimeline"] = pos
                }
                val tvSubTitle = holder.getView<TextView>(R.id.tv_rule_desc)
                if (item.hasSubTitle) {
                    tvSubTitle?.visibility = View.VISIBLE
                    tvSubTitle?.text = item.subTitle
                } else {
                    tvSubTitle?.visibility = View.GONE
                }

                updateDividers(holder, item, this@CommonSettingFragment.listAdapter, pos, cell)
                AppMethodBeat.o(12907)
            }))

        // 选择
        listAdapter.registerItemType(4, BaseItemDelegate<NotificationSetting>(
            layoutId =
            R.layout.cd_common_setting_item,
            binder = { holder, item, pos ->
                AppMethodBeat.i(12925)
                //第一条分割线
                if (pos == 0) {
                    setViewMargin(holder.itemView, 8.dp())
                } else {
                    setViewMargin(holder.itemView, 0)
                }

                val cell = holder.getView<LuxBaseCell>(R.id.item_setting)
                cell?.apply {
                    // 不显示开关
                    showSwitch(false)

                    // Same enable rule as the switch rows, without a switch to enable.
                    if (item.status == null || item.status != 0) {
                        setEnabled(true)
                        setTitleAlpha(1f)
                    } else {
                        setEnabled(false)
                        setTitleAlpha(0.4f)
                    }

                    // 显示文字
                    setArrowText(stringOf(R.string.arrow_no_underline))
                    // 箭头大小
                    setArrowSize(dimenOf(R.dimen.base_dp_14))
                    // 箭头颜色
                    setArrowColor(colorOf(R.color.color_808080))
                    // 最后点击的是
                    setChecked(item.value == 1)
                    setTitle(item.title)
                    // A tap on the row that is already selected (value 1) does nothing. Any other
                    // row sends status true with revert false and itemType 4, so
                    // updateGroupSetting marks it selected and clears the rest of its group once
                    // the server accepts.
                    setOnClickListener {
                        if (item.value != 1) {
                            updateSetting(
                                cell,
                                item.groupKey,
                                item.key!!,
                                true,
                                false,
                                4
                            )
                            // Tracking fires when the tap is sent, before the server answers.
                            trackSettingClick(item.key ?: "")
                        }
                    }
                    // 是否有分割线
                    showBottomLine(item.hasGroup && !item.hasSubTitle)
                }

                val tvSubTitle = holder.getView<TextView>(R.id.tv_rule_desc)

                if (item.hasSubTitle) {
                    tvSubTitle?.visibility = View.VISIBLE
                    tvSubTitle?.text = item.subTitle
                } else {
                    tvSubTitle?.visibility = View.GONE
                }

                updateDividers(holder, item, this@CommonSettingFragment.listAdapter, pos, cell)

                AppMethodBeat.o(12925)
            }
        ))

        // 跳转
        listAdapter.registerItemType(3, BaseItemDelegate<NotificationSetting>(
            layoutId =
            R.layout.cd_common_setting_item,
            binder = { holder, item, pos ->
                AppMethodBeat.i(12945)
                //第一条分割线
                if (pos == 0) {
                    setViewMargin(holder.itemView, 8.dp())
                } else {
                    setViewMargin(holder.itemView, 0)
                }

                val cell = holder.getView<LuxBaseCell>(R.id.item_setting)

                cell?.apply {
                    setChecked(true)
                    setTitle(item.title)
                    // The right-hand text is shown only when rightText is non-blank; for the
                    // recall row it is restyled as a small rounded badge with a solid fill.
                    subTitle.setVisible(!item.rightText.isNullOrBlank()) { tv ->
                        tv.text = item.rightText
                        if ("chatSetting_msgCancel" == item.id) { // 设置小红点样式
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 9.dpToPxFloat())
                            tv.setTextColor(colorOf(R.color.color_FFFFFF))
                            tv.setPadding(4.dp(), 1.dp(), 4.dp(), 1.dp())
                            val builder = LuxShapeBuilder()
                            builder.solid(colorOf(R.color.color_FF6157))
                            builder.corners(0xFF, 15.dpToPxFloat())
                            tv.background = builder.build()
                        }

                    }

                    // 添加跳转事件
                    setOnClickListener {
                        //隐私设置不基于后端schema，本地跳转
                        if ("privacyPermissionSetting" == item.key) {
                            // privacyPermissionSetting always opens the local permission route and
                            // returns, so the schema and click tracking below are skipped for it.
                            ARouter.getInstance().build("/setting/permission")
                                .navigation()
                            return@setOnClickListener
                        }

                        // A row with an empty schema opens nothing but still sends click tracking.
                        if (!TextUtils.isEmpty(item.schema)) {
                            ARouter.getInstance()
                                .build(item.schema)
                                .navigation()
                        }
                        trackSettingClick(item.key ?: "")

                    }
                }

                val tvSubTitle = holder.getView<TextView>(R.id.tv_rule_desc)
                if (item.hasSubTitle) {
                    // 接收消息范围设置处理
                    if ("receiveMsgRange" == item.key) {
                        // The position is kept so onResume can rebind this row and recheck
                        // notification permission.
                        positionMap["receiveMsgRange"] =
                            pos//notifyItemChanged传递
                        // 判断是否开通系统通知
                        if (AppDeviceUtil.isNotificationEnabled()) {
                            // With system notifications enabled, the subtitle is hidden and the
                            // binder returns early, which also skips updateDividers for this row.
                            tvSubTitle?.visibility = View.GONE
                            AppMethodBeat.o(12945)
                            return@BaseItemDelegate
                        }
                    }
                    tvSubTitle?.visibility = View.VISIBLE
                    tvSubTitle?.text = item.subTitle
                } else {
                    tvSubTitle?.visibility = View.GONE
                }

                updateDividers(holder, item, this@CommonSettingFragment.listAdapter, pos, cell)
                AppMethodBeat.o(12945)
            }
        ))
        AppMethodBeat.o(13009)
        return listAdapter
    }

    /*
    * @position                 当前设置项的position
    * @item                     当前设置项
    * @cell                     可能存在的设置项
    * */
    private fun updateDividers(
        holder: BaseHolder,
        item: NotificationSetting,
        adapter: BXBaseAdapter,
        position: Int,
        cell: LuxBaseCell?,
    ) {
        // Sets the two separator views and the cell's bottom line by comparing the row with the
        // next one in the adapter. Example: with 5 rows, position 3 compares against row 4, while
        // position 4 is the last row and only hides its bottom line.
        AppMethodBeat.i(13011)
        val groupTop = holder.getView<View>(R.id.line_group)
        val outTop = holder.getView<View>(R.id.line_out)
        // 分组内分割线
        outTop?.visibility = if (item.hasSubTitle) View.VISIBLE else View.GONE
        // 分组外分割线
        if (adapter.getData()?.size ?: 0 > position + 1) {
            val next = adapter.getData()?.get(position + 1) as NotificationSetting
            // Groups are compared by groupName, and two null names count as equal under
            // TextUtils.equals.
            val sameGroup = TextUtils.equals(item.groupName, next.groupName)
            // 分组内分割线 下一个不是同组的
            groupTop?.visibility = if (item.hasSubTitle || sameGroup) View.GONE else
                View.VISIBLE

            // 如果下一个是个标题 那么都隐藏
            if (next.isGroupType) {
                // A label row coming next hides both separators.
                groupTop?.visibility = View.GONE
                outTop?.visibility = View.GONE
            }

            // 同类型同组直接return 否则隐藏本项的分割线
            if (next.viewType == item.viewType && sameGroup) {
                // When the next row has the same viewType and group, the bottom line set by the
                // binder (hasGroup and no subtitle) is kept; in every other case it is removed.
                AppMethodBeat.o(13011)
                return
            }
            if (cell != null) {
                cell.showBottomLine(false)
            }
        } else {
            if (cell != null) {
                cell.showBottomLine(false)
            }
        }
        AppMethodBeat.o(13011)
    }

    /**
     * 新更新开型的列表 选择型的列表刷新
     */
    private fun updateGroupSetting(groupKey: String?, key: String?, status: Boolean, type: Int) {
        // Rewrites the adapter's items after a successful update, so that rebinding shows the
        // accepted state. Only types 2 and 4 are handled; empty keys and other types return early.
        AppMethodBeat.i(13021)
        if (key == null || key.isEmpty()) {
            AppMethodBeat.o(13021)
            return
        }
        if (type != 2 && type != 4) {
            // 开关 或者 单选
            AppMethodBeat.o(13021)
            return
        }

        val data = listAdapter.getData()
        data?.let { items ->
            // 开关
            if (type == 2) {
                (items as? MutableList<NotificationSetting>)?.forEach {
                    // For a switch, every item with that key gets value 1 or 0. The adapter is not
                    // reset here; the cell already shows the toggled state.
                    if (it.key == key) {
                        it.value = if (status) 1 else 0
                    }
                }
            } else if (type == 4) {
                // 单选
                (items as? MutableList<NotificationSetting>)?.forEach {
                    // For a choice, only type-4 items with the same groupKey are touched: the
                    // chosen key gets 1 and the rest get 0. Example: if the three network keys
                    // share a groupKey, choosing networkClose sets it to 1 and sets networkWifi
                    // and networkMobileAndWifi to 0.
                    if (groupKey == it.groupKey && it.getType() == 4) {
                        if (it.key == key) {
                            it.value = 1
                        } else {
                            it.value = 0
                        }
                    }
                }
            }
            if (type == 4) {
                // Choice rows draw their selection at bind time, so the list is set again to
                // rebind them.
                listAdapter.setData(items, true)
            }
        }
        AppMethodBeat.o(13021)
    }

    override fun showEmpty(emptyState: BaseEmptyState.BaseEmptyMo?) {
        AppMethodBeat.i(13018)
        // The incoming state is ignored, and a fixed "暂无设置" message with the empty-friend image is
        // shown for every empty page.
        super.showEmpty(BxEmptyState.BxEmptyMo("暂无设置", R.drawable.common_ic_empty_friend))
        AppMethodBeat.o(13018)
    }

    /**
     * Builds the privacy page's two rows locally instead of fetching them. personalService carries
     * the value of UserUrlConstants.getPersonalitySwitchUrl(), while privacyPermissionSetting has
     * an empty string in that slot and is routed by its key in the jump binder.
     */
    private fun createPrivacySettings(): MutableList<NotificationSetting> {
        AppMethodBeat.i(13031)

        val list = mutableListOf<NotificationSetting>()
        val privateSettingItem = NotificationSetting(
            "personalService",
            "personalService",
            "个性化服务",
            "rightSlip",
            null,
            null,
            "personalService",
            "personalService",
            1,
            null,
            UserUrlConstants.getPersonalitySwitchUrl(),
            null
        )
        val privateSettingItem2 = NotificationSetting(
            "privacyPermissionSetting",
            "privacyPermissionSetting",
            "隐私权限设置",
            "rightSlip",
            null,
            null,
            "privacyPermissionSetting",
            "privacyPermissionSetting",
            1,
            null,
            "",
            null
        )
        list.add(privateSettingItem)
        list.add(privateSettingItem2)
        AppMethodBeat.o(13031)
        return list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(12999)
        super.onCreate(savedInstanceState)
        // Read here, before trackPageView, because both trackPageView and createRequest branch on
        // pageKey; a missing argument gives "".
        pageKey = BundleUtils.getStringOrDefault(arguments, "pageKey", "")
        trackPageView()
        AppMethodBeat.o(12999)
    }


    override fun onDestroy() {
        AppMethodBeat.i(13032)
        // Unregistered in onDestroy rather than in onDestroyView, so the receiver stays registered
        // while only the view is torn down.
        unregisterRecallReceiver()
        super.onDestroy()
        AppMethodBeat.o(13032)
    }

    override fun onResume() {
        AppMethodBeat.i(13003)
        super.onResume()
        // Rebinds the receiveMsgRange row on every resume so its binder rechecks whether system
        // notifications are enabled; nothing happens if that row was never bound.
        positionMap["receiveMsgRange"]?.let { listAdapter.notifyItemChanged(it) }
        AppMethodBeat.o(13003)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(13047)
        super.onDestroyView()
        AppMethodBeat.o(13047)
    }
}
