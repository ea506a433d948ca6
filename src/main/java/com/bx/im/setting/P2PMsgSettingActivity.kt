/*
 * Shows the settings screen for a one-to-one chat, opened through its ARouter path with the other
 * user's uid, nickname and avatar as extras. initView fills in the peer's avatar and nickname and
 * wires two rows. One row opens that user's home page. The other opens a web report page that
 * targets the peer's uid. loadData styles the toolbar and sets up the status bar.
 */
package com.bx.im.setting

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.base.enableLeftBackForActivity
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import kotlin.jvm.JvmField

@Route(path = "/message/chatsetting")
class P2PMsgSettingActivity : BaseActivity() {

    @JvmField
    @Autowired(name = "toUid")
    var targetUid: String? = null

    @JvmField
    @Autowired(name = "toNickName")
    var targetNickName: String? = null

    @JvmField
    @Autowired(name = "toAvatar")
    var targetAvatar: String? = null

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    override fun shouldUseStatusBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.p
    }

    override fun loadData() {
        AppMethodBeat.i(49625)
        super.loadData()
        getToolbar()?.also { toolbar ->
            toolbar.enableLeftBackForActivity(this)
            // 0xFF232329 does not fit in Int, so Kotlin types it as Long; toInt keeps the ARGB bit
            // pattern, giving an opaque dark grey toolbar with opaque white back item and title.
            toolbar.setBackgroundColor(0xFF232329.toInt())
            toolbar.getItem(0)?.setColor(0xFFFFFFFF.toInt())
            toolbar.setTitle(R.string.d2)
            toolbar.setTitleColor(0xFFFFFFFF.toInt())
        }
        LuxStatusBarHelper.setupStatusBar(this)
        AppMethodBeat.o(49625)
    }

    override fun initView() {
        AppMethodBeat.i(49623)
        super.initView()
        // This row opens the peer's home page, passing the injected fields along with a pageFrom
        // value that marks this screen as the source.
        findViewById<FrameLayout>(R.id.D0)?.setOnClickListener { view ->
            AppMethodBeat.i(49620)
            ARouter.getInstance().build("/user/userHomePage")
                    .withString("uid", targetUid)
                    .withString("avatar", targetAvatar)
                    .withString("nickname", targetNickName)
                    .withString("pageFrom", "page_MessageChatSet")
                    .navigation()
            AutoTrackerHelper.onViewClick(view)
            AppMethodBeat.o(49620)
        }
        findViewById<FrameLayout>(R.id.C0)?.setOnClickListener { view ->
            AppMethodBeat.i(49621)
            // The overseas environment flag decides which web host serves the report center page.
            val erbaoWebHost = if (EnvironmentService.getInstance().isOverseas) {
                "erbian://webpage/push?yppHideNavBar=1&url=https://test-h5.webhost.example/erbian/report-center/index"
            } else {
                "erbian://webpage/push?yppHideNavBar=1&url=https://h5.webhost.example/erbian/report-center/index"
            }
            // Appends source=chat and the peer uid as targetId to the chosen route string before
            // navigating.
            ARouter.getInstance().build("$erbaoWebHost?source=chat&targetId=${targetUid}")
                    .navigation()
            AutoTrackerHelper.onViewClick(view)
            AppMethodBeat.o(49621)
        }

        // run makes the image view the receiver of the placeholder, corner radius and load calls,
        // while the nickname view is looked up on the activity itself.
        findViewById<YppImageView>(R.id.A0)?.run {
            val nickView = this@P2PMsgSettingActivity.findViewById<TextView>(R.id.B0)
            nickView?.text = targetNickName
            setPlaceholderResource(com.bx.bxui.R.drawable.s)
            setCornerRadius(22)
            loadUrl(targetAvatar)
        }
        AppMethodBeat.o(49623)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(49622)
        // Injection runs before super.onCreate so the three extras are already in their fields
        // when the base class builds the views.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        initData()
        AppMethodBeat.o(49622)
    }

    fun initData() {
    }

    override fun onViewReady() {
        AppMethodBeat.i(49624)
        super.onViewReady()
        AppMethodBeat.o(49624)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

}
