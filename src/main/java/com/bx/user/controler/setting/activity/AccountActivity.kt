/*
 * Hosts the account security screen: a toolbar styled in loadData and one
 * ThirdPartyAccountFragment in fragment_container, held in the fragment field. The fragment is
 * created only on a fresh start and looked up after recreation. Successful results for one request
 * code are then forwarded to it so it can finish its third-party authorization.
 */
package com.bx.user.controler.setting.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.enableLeftBackForActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.elralix.ui.util.ActivityUtils
import com.velvatra.lux.utils.resColor
import com.velvatra.lux.utils.resString
import com.velvatra.tracker.annotation.PageId

/**
 * description : 账号安全页面
 *
 */
@PageId(name = "PageId-89FF43C7")
@Route(path = "/setting/accountBind")
class AccountActivity : BXBaseActivity() {

    /**
     * Set in onRestoreState; while it is null, the safe call in onActivityResult skips forwarding.
     */
    var fragment: ThirdPartyAccountFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_account
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
        AppMethodBeat.i(12806)
        super.onRestoreState(savedInstanceState)
        // A null bundle means a fresh start, so the fragment is created and added. After
        // recreation the fragment manager has already restored it, and adding again would stack a
        // second one, so it is looked up by container id instead.
        if (savedInstanceState == null) {
            fragment = ThirdPartyAccountFragment()
            ActivityUtils.addFragmentToActivity(supportFragmentManager, fragment!!, R.id.fragment_container)
        } else {
            fragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as ThirdPartyAccountFragment
        }
        AppMethodBeat.o(12806)
    }

    /**
     * 设置标题栏
     *
     */
    override fun loadData() {
        AppMethodBeat.i(12809)
        super.loadData()
        // The back action closes this activity, and the title comes from the account_title string.
        getToolbar()?.run {
            this.setImmersionType(0)
            this.enableLeftBackForActivity(this@AccountActivity)

            this.setTitle(resString(R.string.account_title))
            this.setTitleColor(resColor(R.color.text_primary))
        }

        getToolbar()?.apply { this.setBackgroundColor(resColor(R.color.toolbar_background)) }

        getToolbar()?.getItem(0)?.setColor(resColor(R.color.text_primary))

        AppMethodBeat.o(12809)
    }

    /**
     * 透传 onActivityResult 给 ThirdPartyAccountFragment
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(12811)
        super.onActivityResult(requestCode, resultCode, data)
        // 11101 为 QQ 授权回调的请求码
        if (Activity.RESULT_OK == resultCode && requestCode == 11101) {
            fragment?.handleQQActivityResult(requestCode, resultCode, data)
        }
        AppMethodBeat.o(12811)
    }

    /**
     * Asks the base class to show the toolbar that loadData configures.
     */
    override fun shouldShowToolbar(): Boolean = true

    override fun shouldUseStatusBar(): Boolean = true

    companion object
}
