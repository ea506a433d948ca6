/*
 * Hosts the third-party account binding screen: a toolbar with a back item, a
 * ThirdPartyAccountFragment in the container, and a ThirdPolyImpl that runs QQ and WeChat sign-in.
 * bindByUnionType starts QQ sign-in for union type "2" and WeChat sign-in for "1". The QQ answer
 * reaches thirdPoly through onActivityResult and then its listener; the WeChat answer arrives as a
 * WXLoginEvent on the main thread. In both cases the click is tracked and the token or code goes
 * to fragment.bindThirdParty. onDestroy logs thirdPoly out.
 */
package com.ixrovio.login.thirdbind

import android.content.Intent
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.R
import com.ixrovio.login.third.ThirdPolyImpl
import com.ixrovio.login.third.wechat.WXLoginEvent
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.mivomex.common.base.UniverseBaseActivity
import com.elralix.ui.util.ActivityUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@PageId(name = "")
class AccountBindActivity : UniverseBaseActivity() {
    /**
     * This is set in initView and is null before that, so callbacks reach it through safe calls.
     */
    private var fragment: ThirdPartyAccountFragment? = null

    init {
        AppMethodBeat.i(31330)
    }

    /**
     * thirdPoly is created together with the activity, so initView can register the QQ listener
     * before any sign-in starts.
     */
    private val thirdPoly = ThirdPolyImpl()

    init {
        AppMethodBeat.o(31330)
    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity_accout_bind
    }

    override fun initView() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(),this,false,2085,0)
        if (patchResult.isSupported){
            return
        }
        AppMethodBeat.i(31324)
        super.initView()
        findViewById<XxqLuxToolbar>(R.id.accountBindToolbar)
            ?.addLeftItem(
                ToolbarItem(
                    1,
                    R.string.llux_xe6af
                ).setOnClickListener(
                    object : View.OnClickListener {
                        // The back item takes the same path as the system back key, and the click
                        // is then reported to the tracker.
                        override fun onClick(v: View?) {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(v),this,false,2083,0).isSupported){
                                return
                            }
                            AppMethodBeat.i(31313)
                            onBackPressed()
                            AutoTrackerHelper.onViewClick(v)
                            AppMethodBeat.o(31313)
                        }
                    }
                )
            )
            ?.setDefaultStyle(true)
            ?.setTitle("第三方帐号绑定")
        // The fragment is kept in a field so that both sign-in callbacks can forward credentials
        // to its bindThirdParty.
        fragment = ThirdPartyAccountFragment()
        ActivityUtils.addFragmentToActivity(supportFragmentManager, fragment!!, R.id.container)
        // Failed QQ sign-ins are dropped silently. Only a success tracks a qq click and binds with
        // union type "2", the same value bindByUnionType uses for QQ.
        thirdPoly.setQqListener(object : (Boolean, String) -> Unit {
            override fun invoke(success: Boolean, accessToken: String) {
                if (!PatchDispatcher.dispatch(arrayOf<Any>(success, accessToken),this,false,2084,0).isSupported){
                    AppMethodBeat.i(31317)
                    if (success) {
                        YppTracker.trackClickWithParams("", "", mapOf("type" to "qq"))
                        fragment?.bindThirdParty("2", accessToken)
                    }
                    AppMethodBeat.o(31317)
                }
            }
        })
        AppMethodBeat.o(31324)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(requestCode, resultCode, data),this,false,2085,1)
        if (patchResult.isSupported){
            return
        }
        AppMethodBeat.i(31326)
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is also handed to thirdPoly, whose loginWithQq receives this activity.
        thirdPoly.onActivityResult(requestCode, resultCode, data)
        AppMethodBeat.o(31326)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWXLoginEvent(wxLoginEvent: WXLoginEvent?) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(wxLoginEvent),this,false,2085,2)
        if (patchResult.isSupported){
            return
        }
        AppMethodBeat.i(31327)
        // Events can arrive after the activity is gone; a destroyed activity ignores them, so no
        // bind starts on its fragment.
        if (ActivityUtils.isDestroyed(this)) {
            AppMethodBeat.o(31327)
            return
        }
        if (wxLoginEvent != null && wxLoginEvent.getCode() != null) {
            YppTracker.trackClickWithParams("", "", mapOf("type" to "wechat"))
            // For example, an event carrying code c tracks one wechat click and then calls
            // bindThirdParty("", c).
            fragment?.bindThirdParty("", wxLoginEvent.getCode())
        }
        AppMethodBeat.o(31327)
    }

    fun bindByUnionType(unionType: String) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(unionType),this,false,2085,3)
        if (patchResult.isSupported){
            return
        }
        AppMethodBeat.i(31328)
        // Any other union type does nothing; for example, "3" starts no sign-in.
        if ("2" == unionType) {
            thirdPoly.loginWithQq(this)
        } else if ("1" == unionType) {
            thirdPoly.loginWithWechat()
        }
        AppMethodBeat.o(31328)
    }

    override fun onDestroy() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(),this,false,2085,4)
        if (patchResult.isSupported){
            return
        }
        AppMethodBeat.i(31329)
        // logout runs before super.onDestroy, so thirdPoly is torn down while the activity still
        // exists.
        thirdPoly.logout()
        super.onDestroy()
        AppMethodBeat.o(31329)
    }

    fun isToolbarEnabled(): Boolean {
        return true
    }

    /** The WeChat sign-in's answer comes as an event (onWXLoginEvent). */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(hasFocus), this, false, 2085,7)
        if (patchResult.isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        // Unlike the other methods, this one has no i/o pair; it hands the activity and the focus
        // flag to AppMethodBeat.at after the base handling.
        AppMethodBeat.at(this, hasFocus)
    }


}
