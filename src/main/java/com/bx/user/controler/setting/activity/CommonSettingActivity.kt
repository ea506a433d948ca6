/*
 * Routed settings screen whose pageKey, filled from the route arguments by ARouter, picks both the
 * toolbar title and the key handed to CommonSettingFragment. onRestoreState adds or recovers that
 * fragment, and loadData styles the toolbar with the title from getTitleResId. onResume manages a
 * ViewSwitcher that can show a push-permission tip. That tip appears only on the message receive
 * range page while notifications are off, and its text and picture come from
 * CommonSettingViewModel. Each method body is wrapped in an AppMethodBeat.i and AppMethodBeat.o
 * pair with matching ids.
 */
package com.bx.user.controler.setting.activity

import android.os.Bundle
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.base.viewmodel.observeResult
import com.bx.core.utils.AppDeviceUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.elralix.ui.util.ActivityUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.cell.LuxBaseCell
import kotlin.jvm.JvmField

/**
 * 消息通知，隐私相关设置的Activity
 */
@Route(path = "/setting/commonSetting")
class CommonSettingActivity : BXBaseActivity() {

    /**
     * Keeps its empty default unless the route supplies a value, and getTitleResId sends an empty
     * or unknown key to the common title.
     */
    @Autowired
    @JvmField
    var pageKey: String = ""

    private var commonSettingFragment: CommonSettingFragment? = null

    /**
     * Built on first read through the viewModel getter, and ViewModelProvider scopes it to this
     * activity.
     */
    private val viewModelDelegate = lazy {
        ViewModelProvider(this).get(CommonSettingViewModel::class.java)
    }

    fun getTitleResId(): Int {
        AppMethodBeat.i(12873)
        val titleResId: Int
        // Example: "privacyPage" gives setting_privacy_title, while "" or any unlisted key falls
        // to the else branch and gives setting_common_title.
        titleResId = when (pageKey) {
            "commonPage" -> R.string.setting_common_title
            "msgNotifyPage" -> R.string.setting_msg_notify_title
            "privacyPage" -> R.string.setting_privacy_title
            "msgReceiveRangePage" -> R.string.setting_msg_receive_range_title
            else -> R.string.setting_common_title
        }
        AppMethodBeat.o(12873)
        return titleResId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(12861)
        //注意！这里一定要先注入参数，再调用父类的onCreate方法，不然拿到的就不是正确的值了
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(12861)
    }

    override fun onResume() {
        AppMethodBeat.i(12875)
        super.onResume()
        // This runs on every resume, so after returning from the system push settings
        // isNotificationEnabled is checked again. Every page except the receive range page forces
        // child 1.
        if ("msgReceiveRangePage" == pageKey) {
            val pushTipLayout = findViewById<ViewSwitcher>(R.id.s6)!!
            if (AppDeviceUtil.isNotificationEnabled()) {
                pushTipLayout.displayedChild = 1
            } else {
                pushTipLayout.displayedChild = 0
                // While notifications stay off the tip is fetched again on each resume, and each
                // result puts tipText into X2 and loads tipPic into Y2.
                viewModel.fetchOpenPushTip().observeResult(this, {
                    val pushTipTv = findViewById<TextView>(R.id.X2)!!
                    pushTipTv.text = it.tipText
                    val pushPicIv = findViewById<YppImageView>(R.id.Y2)!!
                    pushPicIv.loadUrl(it.tipPic)
                })
                // The tap opens the system push settings; when the user comes back, onResume runs
                // again and switches to child 1 if push is now enabled.
                findViewById<LuxBaseCell>(R.id.B4)!!.setOnClickListener {
                    AppDeviceUtil.jumpToPushSetting(this@CommonSettingActivity)
                }
            }
        } else {
            val pushTipLayout = findViewById<ViewSwitcher>(R.id.s6)!!
            pushTipLayout.displayedChild = 1
        }
        AppMethodBeat.o(12875)
    }

    override fun getLayoutId(): Int {
        return R.layout.i
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
        AppMethodBeat.i(12864)
        super.onRestoreState(savedInstanceState)
        // Child 1 is set here before any fragment work, and onResume then decides the final child.
        val pushTipLayout = findViewById<ViewSwitcher>(R.id.s6)!!
        pushTipLayout.displayedChild = 1
        // After recreation the fragment is looked up by id, and the as? cast yields null if none
        // of that type is found, so the next check adds a new one.
        if (savedInstanceState != null) {
            commonSettingFragment =
                supportFragmentManager.findFragmentById(R.id.h1) as? CommonSettingFragment
        }
        if (savedInstanceState == null || commonSettingFragment == null) {
            // The new fragment receives the same pageKey that chose the title.
            commonSettingFragment = CommonSettingFragment.newInstance(pageKey).also {
                ActivityUtils.addFragmentToActivity(supportFragmentManager, it, R.id.h1)
            }
        }
        AppMethodBeat.o(12864)
    }

    override fun loadData() {
        AppMethodBeat.i(12869)
        super.loadData()
        // getToolbar may return null, so every toolbar call is guarded, and the item recolor also
        // skips a missing item 0.
        getToolbar()?.run {
            enableLeftBackForActivity(this, this@CommonSettingActivity)
            setTitle(getResString(getTitleResId()))
            setTitleColor(getResColor(R.color.j))
        }
        getToolbar()?.setBackgroundColor(getResColor(R.color.g))
        getToolbar()?.getItem(0)?.setColor(getResColor(R.color.j))
        AppMethodBeat.o(12869)
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    /**
     * Each read returns the single instance held by viewModelDelegate, creating it on the first
     * call.
     */
    val viewModel: CommonSettingViewModel
        get() {
            AppMethodBeat.i(12859)
            val value = viewModelDelegate.value
            AppMethodBeat.o(12859)
            return value
        }
}
