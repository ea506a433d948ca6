/*
 * Shows a DubbingMessageFragment for the /message/dubbing route and hands it the messageTitle
 * extra. The title comes from ARouter injection in onCreate, with a direct intent read as fallback
 * when onRestoreState adds the fragment on a fresh start. The toolbar is hidden, and resume and
 * pause report the page id to analytics.
 */
package com.bx.im.dubbing

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.BXBaseActivity
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.util.ActivityUtils
import com.velvatra.tracker.annotation.PageId
import kotlin.jvm.JvmField

@Route(path = "/message/dubbing")
@PageId(name = "PageId-4E398BDD")
class DubbingMessageActivity: BXBaseActivity() {

    /**
     * Filled by the generated injector from the messageTitle extra, and stays null when that extra
     * is absent.
     */
    @JvmField
    @Autowired(name = "messageTitle")
    var messageTitle: String? = null

    @JvmField
    val layoutId: Int = R.layout.e1

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(45802);
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        AppMethodBeat.o(45802);
    }

    override fun getLayoutId(): Int {
        return layoutId
    }


    override fun onRestoreState(savedInstanceState: Bundle?) {
        AppMethodBeat.i(45805);
        super.onRestoreState(savedInstanceState)
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, so adding it here again would stack a second copy.
        if (savedInstanceState == null) {
            if (messageTitle.isNullOrEmpty()) {
                // Fallback for when injection has not set a title yet; the title can still end up
                // null.
                messageTitle = intent?.getStringExtra("messageTitle")
            }
            ActivityUtils.addFragmentToActivity(
                supportFragmentManager,
                DubbingMessageFragment.newInstance(messageTitle),
                R.id.Q1
            )
        }
        AppMethodBeat.o(45805);
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun shouldUseStatusBar(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this,hasFocus)
    }

    override fun onResume() {
        AppMethodBeat.i(45803);
        super.onResume()
        AliyunAnalyticUtils.ignoredPageEnd("PageId-4E398BDD")
        AppMethodBeat.o(45803);
    }

    override fun onPause() {
        AppMethodBeat.i(45804);
        super.onPause()
        AliyunAnalyticUtils.ignoredPageStart("PageId-4E398BDD")
        AppMethodBeat.o(45804);
    }

}
