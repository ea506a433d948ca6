/*
 * Shows the settings screen for a one-to-one chat: a header with the peer's avatar, name and level
 * icon, three switches and a report entry. ARouter fills accId and uid from the intent. initView
 * then creates ChatMsgSetViewModel, observes its info, mute and top LiveData, and loads settings
 * for uid. Switch touches call the view model or open a confirmation sheet, and the switches
 * change mainly when LiveData emits. swNotDisturb follows top state and the first list item;
 * swTopMsg follows mute state and the second.
 */
package com.ixrovio.im.session

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.ChatSetInfo
import com.ixrovio.im.session.viewmodel.ChatMsgSetViewModel
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.network.ApiConfig
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.view.SuperTextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.widget.LuxAvatarView
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class ChatSettingActivity : UniverseBaseActivity() {

    /**
     * Written by the ARouter injector from the accId extra and passed to the top, mute and
     * add-to-blacklist calls; stays empty if the extra is absent.
     */
    @JvmField
    var accId: String = ""

    /**
     * Injected from the uid extra; used to load settings, remove from the blacklist, open the
     * profile and build the report URL.
     */
    @JvmField
    var uid: String = ""

    private lateinit var msgP2PSetViewModel: ChatMsgSetViewModel
    /**
     * Set when the blacklist confirmation sheet is shown, so its item listener can dismiss it.
     */
    private var actionSheet: LuxActionSheet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so accId and uid are set before any base-class setup that may
        // read them.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.im_p2p_message_setting
    }

    override fun initView() {
        super.initView()
        // The left toolbar item closes the screen via onBackPressed and reports the click to the
        // tracker.
        requireViewById<XxqLuxToolbar>(R.id.p2pToolbar).addLeftItem(
            ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(View.OnClickListener { view ->
                onBackPressed()
                AutoTrackerHelper.onViewClick(view) }))
            .setDividerVisible(true)
            .setTitle("聊天设置")

        // Activity-scoped view model; it must be assigned before observeViewModel and
        // bindClickListeners, which read this lateinit field.
        msgP2PSetViewModel = ViewModelProvider(this).get(ChatMsgSetViewModel::class.java)
        observeViewModel()
        bindClickListeners()
    }


    /**
     * ViewModel look live data.
     */
    private fun observeViewModel() {
        msgP2PSetViewModel.getChatSetInfoLiveData().observe(this, object : Observer<ChatSetInfo> {

            override fun onChanged(chatSetInfo: ChatSetInfo?) {
                bindChatSetInfo(chatSetInfo)
            }
        })

        // Mute state is shown on swTopMsg, not swNotDisturb.
        msgP2PSetViewModel.getMuteStateLiveData().observe(this, object : Observer<Boolean> {

            override fun onChanged(isMute: Boolean?) {
                updateTopSwitch(isMute)
            }
        })

        // Top state is shown on swNotDisturb.
        msgP2PSetViewModel.getTopStateLiveData().observe(this, object : Observer<Boolean> {

            override fun onChanged(isTop: Boolean?) {
                updateNotDisturbSwitch(isTop)
            }

        })

        // Requested after the observers are attached; the result arrives through the info stream
        // above.
        msgP2PSetViewModel.loadChatSetInfo(uid)
    }

    /**
     * bindChatSetInfo
     */
    private fun bindChatSetInfo(chatSetInfo: ChatSetInfo?) {
        // A null emission leaves the screen unchanged.
        if (null == chatSetInfo) return

        requireViewById<ConstraintLayout>(R.id.layoutHeader).visibility = View.VISIBLE
        updateUserInfo(chatSetInfo.user)
        bindFirstSetList(chatSetInfo.firstSetList)
        bindSecondSetList(chatSetInfo.secondSetList)

        // 显示举报按钮
        requireViewById<SuperTextView>(R.id.spReport).visibility = View.VISIBLE
    }

    private fun updateTopSwitch(isMute: Boolean?) {
        val swTopMsg = requireViewById<Switch>(R.id.swTopMsg)
        // A null emission throws NullPointerException instead of leaving the switch as it was.
        swTopMsg.isChecked = (isMute ?: throw NullPointerException())
    }

    private fun updateNotDisturbSwitch(isTop: Boolean?) {
        val swNotDisturb = requireViewById<Switch>(R.id.swNotDisturb)
        swNotDisturb.isChecked = (isTop ?: throw NullPointerException())
    }

    /**
     * updateUserInfo
     */
    private fun updateUserInfo(vo: ChatSetInfo.ImUserVO) {
        val ivAvatar = requireViewById<LuxAvatarView>(R.id.ivAvatar)
        ivAvatar.loadImage(vo.avatar)

        val tvName = requireViewById<TextView>(R.id.tvName)
        tvName.text = vo.nickname

        val ivLevel = requireViewById<YppImageView>(R.id.ivLevel)
        // TextUtils.isEmpty treats null as empty, so the level icon is hidden when levelIcon is
        // null or empty.
        ivLevel.visibility = if (TextUtils.isEmpty(vo.levelIcon)) View.GONE else View.VISIBLE

        val ivLevelImg = requireViewById<YppImageView>(R.id.ivLevel)
        ivLevelImg.load(vo.levelIcon)
    }

    private fun bindFirstSetList(list: List<ChatSetInfo.SetItemVO>?) {
        // A null or empty list hides the not-disturb and top rows and the divider below them.
        if (null == list || list.isEmpty()) {
            setMsgItemsVisible(false)
        } else {
            setMsgItemsVisible(true)
            // Status 1 means on and any other value means off. With items of status 1 and 0,
            // swNotDisturb turns on and swTopMsg turns off. A one-item list shows the rows but
            // leaves both switches as they were.
            if (list.size >= 2) {
                requireViewById<Switch>(R.id.swNotDisturb).isChecked = (list[0].status == 1)
                requireViewById<Switch>(R.id.swTopMsg).isChecked = (list[1].status == 1)
            }
        }

    }

    private fun setMsgItemsVisible(isVisible: Boolean) {
        requireViewById<RelativeLayout>(R.id.rlMsgNotDisturb).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireViewById<RelativeLayout>(R.id.rlMsgTop).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireViewById<View>(R.id.vSecondDivider).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun bindSecondSetList(list: List<ChatSetInfo.SetItemVO>?) {
        // Only the first item is read; a status of 1 checks swDefriend.
        if (null == list || list.isEmpty()) {
            requireViewById<RelativeLayout>(R.id.rlDefriend).visibility = View.GONE
        } else {
            requireViewById<RelativeLayout>(R.id.rlDefriend).visibility = View.VISIBLE
            requireViewById<Switch>(R.id.swDefriend).isChecked = (list[0].status == 1)
        }
    }

    /**
     * bindClickListeners
     */
    private fun bindClickListeners() {
        // On ACTION_DOWN, an unchecked switch sends addFlag and returns true, which consumes the
        // touch so the switch does not flip itself; it changes only when top state is emitted. A
        // checked switch sends lastType and returns false, letting the Switch handle the touch and
        // turn itself off.
        requireViewById<Switch>(R.id.swNotDisturb).setOnTouchListener (object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val swNotDisturb = requireViewById<Switch>(R.id.swNotDisturb)
                    if (!swNotDisturb.isChecked) {
                        msgP2PSetViewModel.updateTopState(msgP2PSetViewModel.addFlag, accId)
                        return true
                    } else {
                        msgP2PSetViewModel.updateTopState(msgP2PSetViewModel.lastType, accId)
                    }
                }
                return false
            }
         })


        // This follows the same pattern for mute state: addFlag when unchecked with the touch
        // consumed, lastType when checked with default handling.
        requireViewById<Switch>(R.id.swTopMsg).setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action === MotionEvent.ACTION_DOWN) {
                    val swTopMsg = requireViewById<Switch>(R.id.swTopMsg)
                    if (!swTopMsg.isChecked) {
                        msgP2PSetViewModel.updateMuteState(msgP2PSetViewModel.addFlag, accId)
                        return true
                    } else {
                        msgP2PSetViewModel.updateMuteState(msgP2PSetViewModel.lastType, accId)
                    }
                }
                return false
            }
        })

        // Turning this switch on needs confirmation in a sheet, and the touch is consumed. Turning
        // it off calls unBlackList for uid immediately and lets the Switch toggle itself.
        requireViewById<Switch>(R.id.swDefriend).setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action === MotionEvent.ACTION_DOWN) {
                    val swDefriend = requireViewById<Switch>(R.id.swDefriend)
                    if (!swDefriend.isChecked) {
                        showDefriendDialogSheet()
                        return true
                    } else {
                        msgP2PSetViewModel.unBlackList(uid ?: "")
                    }
                }
                return false
            }

        })

        requireViewById<ConstraintLayout>(R.id.layoutHeader).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // Opens the peer's profile route with uid.
                ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", uid).navigation()
                AutoTrackerHelper.onViewClick(v)
            }

        })

        requireViewById<SuperTextView>(R.id.spReport).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // The route is the xxqReportUrl config value (empty when unset) followed by the IM
                // report URL for uid.
                val reportUrl = ConfigService.getInstance().getString("xxqReportUrl", "") + ApiConfig.H5ReportConfig.IM.getReportUrl(uid)
                ARouter.getInstance().build(reportUrl).navigation()
                AutoTrackerHelper.onViewClick(v)
            }
        })
    }


    private fun showDefriendDialogSheet() {
        val builder = LuxActionSheet.Builder()

        val modelList = ArrayList<ActionSheetModel>()
        // Position 0 is a grey hint row and position 1 is the red confirm row; the listener below
        // relies on this order.
        val actionTitle = ActionSheetModel(getString(R.string.im_added_black_hint_text))
        actionTitle.titleColor = ResourceUtil.getColor(R.color.xxqui_9F9F9F)
        modelList.add(actionTitle)

        val delete = ActionSheetModel("确定")
        delete.titleColor = ResourceUtil.getColor(R.color.xxqui_FF2D55)
        modelList.add(delete)

        builder.setItems(modelList)

        builder.setListener(object : ActionSheetListener {
            override fun onItemClick(position: Int) {
                actionSheet?.dismiss()
                // Only the confirm row blacklists and checks swDefriend locally. Tapping the hint
                // row or cancelling leaves the switch off.
                if (position == 1) {
                    msgP2PSetViewModel.addBlackList(uid ?: "", accId)
                    requireViewById<Switch>(R.id.swDefriend).isChecked = (true)
                }
            }

            override fun onCancel() {
            }
        })

        // Kept so the listener above can dismiss the sheet after a tap.
        actionSheet = builder.show(supportFragmentManager)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Forwards focus changes to AppMethodBeat with this activity.
        AppMethodBeat.at(this, hasFocus)
    }
}
