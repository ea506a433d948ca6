/*
 * Shows the user's third-party (WeChat and QQ) account links as a list and lets the user bind or
 * unbind each one. The list comes from UserAPIs.getThirdPartyAccounts and is filtered and marked
 * in showData before it reaches the lazily built adapter. Tapping a row opens a dialog: an unbound
 * row starts the WeChat or QQ login flow, and a bound row unbinds it. Login results come back
 * through onWXLoginEvent (EventBus) or onQQLoginComplete, and those call loginWithThirdParty.
 * Every successful bind or unbind saves the account info locally and then reloads the list.
 */
package com.bx.user.controler.setting.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.BXBaseListFragment
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.OnItemClickListener
import com.bx.core.event.WXLoginEvent
import com.bx.core.utils.BussinessUtil
import com.bx.core.utils.CommonDialogUtil
import com.bx.core.utils.JsonUtil
import com.bx.repository.UserManager
import com.bx.repository.api.bxapp.BxApi
import com.bx.repository.model.newlogin.AssociateInfoModel
import com.bx.repository.model.userinfo.BaseUserInfo
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.thirdparty.thirdLogin.IQQLoginListener
import com.bx.thirdparty.thirdLogin.QQLoginHelper
import com.bx.thirdparty.thirdLogin.QQUiListener
import com.bx.thirdparty.thirdLogin.SimpleThirdLoginListener
import com.bx.thirdparty.thirdLogin.ThirdLoginListener
import com.bx.thirdparty.thirdLogin.WechatLoginHelper
import com.bx.user.R
import com.bx.user.net.UserAPIs
import com.bx.user.net.model.ThirdPartyAccount
import com.tencent.tauth.Tencent
import com.elralix.net.lift.ResultSubscriber
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountService
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.dimenOf
import com.velvatra.lux.utils.stringOf
import com.velvatra.lux.utils.setVisibleFlag
import com.velvatra.lux.widget.LuxLine
import com.velvatra.lux.widget.toast.LuxToast

import io.reactivex.Flowable

import android.widget.TextView

import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class ThirdPartyAccountFragment : BXBaseListFragment<Any>(), IQQLoginListener, ThirdLoginListener {

    /**
     * Built once and shared by openThirdApp and handleQQActivityResult, so the QQ login and its
     * activity result use the same listener. It takes this fragment in both constructor slots.
     */
    private val qqUiListener: QQUiListener by lazy {
        AppMethodBeat.i(13305)
        val uiListener = QQUiListener(this, this)
        AppMethodBeat.o(13305)
        uiListener
    }
    /**
     * Created on first access, which is normally initRecycleView, and reused by showData so that
     * new data reaches the adapter attached to the list.
     */
    private val accountAdapter: BXBaseAdapter by lazy {
        AppMethodBeat.i(13249)
        val adapter = createAdapter()
        AppMethodBeat.o(13249)
        adapter
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(13322)
        super.onCreate(savedInstanceState)
        // Registration is needed for onWXLoginEvent to receive events; it stays in place until
        // onDestroy, so it covers the whole fragment lifetime rather than only the view.
        EventBus.getDefault().register(this)
        AppMethodBeat.o(13322)
    }

    override fun loadData() {
        AppMethodBeat.i(13323)
        super.loadData()
        // Shows the loading state before the account request is issued.
        showLoading()
        requestData()
        AppMethodBeat.o(13323)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(13360)
        super.onDestroyView()
        AppMethodBeat.o(13360)
    }

    override fun onDestroy() {
        AppMethodBeat.i(13343)
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
        AppMethodBeat.o(13343)
    }

    override fun initRecycleView(recyclerView: RecyclerView) {
        AppMethodBeat.i(13324)
        recyclerView.adapter = accountAdapter
        AppMethodBeat.o(13324)
    }

    /**
     * Every item must be a ThirdPartyAccount, because each cast here would fail on any other type.
     * Example: three accounts leave the first two with showBottomLine true and the last one false.
     * An empty list skips the forEach, and lastOrNull returns null, so nothing is marked.
     */
    override fun showData(list: List<Any>, firstPage: Boolean) {
        AppMethodBeat.i(13329)
        var discardData: List<Any> = list
        // On this channel, entries whose unionName is exactly "微信" or "QQ" are removed. The
        // remaining items are marked from this filtered list, so the last visible row is the one
        // that loses its line.
        if ("bx-google-play" == EnvironmentService.getInstance().channel) {
            discardData = list.filter {
                (it as ThirdPartyAccount).unionName != "微信" && it.unionName != "QQ"
            }
        }
        discardData.forEach {
            (it as ThirdPartyAccount).showBottomLine = true
        }
        (discardData.lastOrNull() as ThirdPartyAccount?)?.showBottomLine = false
        accountAdapter.setData(discardData)
        AppMethodBeat.o(13329)
    }

    override fun createRequest(): Flowable<*>? {
        AppMethodBeat.i(13327)
        // Only builds the Flowable; subscribing to it and delivering the result to showData are
        // handled by the base list fragment.
        val unit = UserAPIs.getThirdPartyAccounts()
        AppMethodBeat.o(13327)
        return unit
    }

    /**
     * 微信登录回调
     */
    @Subscribe
    fun onWXLoginEvent(wxLoginEvent: WXLoginEvent?) {
        AppMethodBeat.i(13334)
        // A null event is ignored. Otherwise the WeChat code is bound as associate type "1".
        wxLoginEvent?.let {
            loginWithThirdParty("1", it.code)
        }
        AppMethodBeat.o(13334)
    }

    /**
     * QQ登录回调
     */
    override fun onQQLoginComplete(values: JSONObject) {
        AppMethodBeat.i(13345)
        // All three keys must be present for a bind to happen. If a key is missing, the user sees
        // the auth-failed toast. If the keys are present but any value is empty, nothing happens
        // at all, with no toast and no bind.
        if (values.length() > 0 && values.has("openid") && values.has("access_token") && values.has("expires_in")) {
            val openId = JsonUtil.getString(values, "openid")
            val accessToken = JsonUtil.getString(values, "access_token")
            val expiresIn = JsonUtil.getString(values, "expires_in")
            if (BussinessUtil.isNonEmptyString(openId) && BussinessUtil.isNonEmptyString(accessToken) && BussinessUtil.isNonEmptyString(expiresIn)) {
                // Only the access token is sent, as associate type "2". The openid and expires_in
                // values are checked but not sent.
                loginWithThirdParty("2", accessToken)
            }
        } else {
            LuxToast.show(stringOf(R.string.qq_auth_failed)!!)
        }
        AppMethodBeat.o(13345)
    }

    /**
     * 第三方绑定
     */
    fun loginWithThirdParty(associateType: String, associateToken: String) {
        AppMethodBeat.i(13335)
        // associateType is "1" for a WeChat code and "2" for a QQ access token, matching what the
        // two login callbacks pass in.
        val unit = BxApi.bindAssociate(associateType, associateToken)
                .subscribeWith(object : ResultSubscriber<AssociateInfoModel>(true) {
                    override fun onSuccesses(o: AssociateInfoModel?) {
                        AppMethodBeat.i(13255)
                        super.onSuccesses(o)
                        // The local account data is saved before the list is requested again, so
                        // the refreshed state and the stored state agree.
                        saveAssociateInfo(associateType, associateToken, o)
                        requestData()
                        AppMethodBeat.o(13255)
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        AppMethodBeat.i(13257)
                        LuxToast.show(msg)
                        AppMethodBeat.o(13257)
                    }
                })
        // Tying the subscription to the fragment lets it be disposed with the fragment instead of
        // calling back afterwards.
        addDisposable(unit)
        AppMethodBeat.o(13335)
    }

    fun createAdapter(): BXBaseAdapter {
        AppMethodBeat.i(13326)
        // Item binder runs with the BaseHolder as receiver
        val adapter = BXBaseAdapter(R.layout.item_third_party_account) { holder: BaseHolder, data: Any?, _: Int ->
            AppMethodBeat.i(13270)
            // Items that are not ThirdPartyAccount are left unbound.
            if (data is ThirdPartyAccount) {
                val iconView = holder.getView<YppImageView>(R.id.iv_union_icon)
                if (iconView != null) {
                    // The WeChat placeholder is used only when unionType is 1; every other type
                    // gets the QQ placeholder.
                    iconView.setPlaceholderResource(if (data.unionType == 1) R.drawable.placeholder_wechat else R.drawable.placeholder_qq)
                    iconView.loadUrl(data.unionIcon)
                }
                holder.getView<TextView>(R.id.tv_union_name)?.text = data.unionName
                val unionNameView = holder.getView<TextView>(R.id.tv_user_name)
                unionNameView?.text = data.userName
                // A null bind counts as unbound, so the unbound color applies.
                unionNameView?.setTextColor(colorOf(if (data.bind == true) R.color.account_bound_text else R.color.account_unbound_text))

                val bottomLine = holder.getView<LuxLine>(R.id.line_bottom)
                // Follows the flag set in showData, which hides the divider only under the last
                // row.
                bottomLine?.setVisibleFlag(data.showBottomLine)
            }
            AppMethodBeat.o(13270)
        }
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(holder: BaseHolder, data: Any) {
                AppMethodBeat.i(13263)
                if (data is ThirdPartyAccount) {
                    // Only types 1 and 2 react to a tap; any other unionType does nothing and
                    // sends no analytics event.
                    when (data.unionType) {
                        1 -> {
                            if (data.bind == true) {
                                showUnbindDialog("1")
                            } else {
                                showOpenThirdAppDialog("1")
                            }
                            val params = HashMap<String, String>()
                            params["account_type"] = "1"
                            // Records the state before the tap, so a tap on a bound row logs "1"
                            // even though it leads to unbinding.
                            params["status"] = if (data.bind == true) "1" else "0"
                            AliyunAnalyticUtils.trackEventWithProps("page_AccountBund", "ElementId-HDB5F2F6", params)
                        }
                        2 -> {
                            if (data.bind == true) {
                                showUnbindDialog("2")
                            } else {
                                showOpenThirdAppDialog("2")
                            }
                            val params = HashMap<String, String>()
                            params["account_type"] = "2"
                            params["status"] = if (data.bind == true) "1" else "0"
                            AliyunAnalyticUtils.trackEventWithProps("page_AccountBund", "ElementId-HDB5F2F6", params)
                        }
                    }
                }
                AppMethodBeat.o(13263)
            }
        })
        AppMethodBeat.o(13326)
        return adapter
    }

    fun handleQQActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(13339)
        // Passes the activity result to the Tencent SDK together with the shared qqUiListener, the
        // same listener the QQ login was started with.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqUiListener)
        AppMethodBeat.o(13339)
    }

    fun showOpenThirdAppDialog(unionType: String) {
        AppMethodBeat.i(13331)
        // An unknown type yields an empty name, and the dialog text is formatted with that empty
        // name.
        val thirdTitle = when (unionType) {
            "2" -> getString(R.string.third_app_qq)
            "1" -> getString(R.string.third_app_wechat)
            else -> ""
        }
        CommonDialogUtil.showBoldTitleDialog(activity, String.format(getString(R.string.will_open_third_app), thirdTitle), "",
                getString(R.string.dialog_cancel), getString(R.string.dialog_confirm),
                colorOf(R.color.dialog_text), colorOf(R.color.dialog_text),
                colorOf(R.color.dialog_cancel_text),
                colorOf(R.color.dialog_confirm_text), dimenOf(R.dimen.open_app_dialog_text_size),
                object : CommonDialogUtil.CallBackListener {
                    // Only the listener's onCancel callback starts the third-party app; onConfirm
                    // does nothing.
                    override fun onConfirm() {}
                    override fun onCancel() {
                        AppMethodBeat.i(13282)
                        openThirdApp(unionType)
                        AppMethodBeat.o(13282)
                    }
                })
        AppMethodBeat.o(13331)
    }

    fun openThirdApp(unionType: String) {
        AppMethodBeat.i(13333)
        when (unionType) {
            "1" -> {
                // No login result is handled here; a WeChat code reaches this fragment only
                // through onWXLoginEvent. Messages from the helper are shown as toasts.
                WechatLoginHelper.getInstance().login(object : SimpleThirdLoginListener() {
                    override fun onShowMessage(content: String) {
                        AppMethodBeat.i(13288)
                        super.onShowMessage(content)
                        LuxToast.show(content)
                        AppMethodBeat.o(13288)
                    }
                })
            }
            "2" -> {
                // The QQ result comes back through qqUiListener, both directly and through
                // handleQQActivityResult.
                QQLoginHelper.getInstance().login(activity, qqUiListener)
            }
        }
        AppMethodBeat.o(13333)
    }

    fun showUnbindDialog(associateType: String) {
        AppMethodBeat.i(13330)
        val thirdTitle = when (associateType) {
            "2" -> getString(R.string.third_app_qq)
            "1" -> getString(R.string.third_app_wechat)
            else -> ""
        }
        CommonDialogUtil.showBoldTitleDialog(activity, getString(R.string.unbind_dialog_title), String.format(getString(R.string.unbind_third_app), thirdTitle),
                getString(R.string.dialog_cancel), getString(R.string.dialog_confirm),
                colorOf(R.color.dialog_text), colorOf(R.color.dialog_text),
                colorOf(R.color.dialog_cancel_text),
                colorOf(R.color.dialog_confirm_text), dimenOf(R.dimen.unbind_dialog_text_size),
                object : CommonDialogUtil.CallBackListener {
                    override fun onConfirm() {}
                    // As in showOpenThirdAppDialog, the action runs from onCancel and onConfirm is
                    // left empty.
                    override fun onCancel() {
                        AppMethodBeat.i(13296)
                        unbindAccount(associateType)
                        AppMethodBeat.o(13296)
                    }
                })
        AppMethodBeat.o(13330)
    }

    fun unbindAccount(associateType: String) {
        AppMethodBeat.i(13337)
        val unit = BxApi.unbindAssociate(associateType)
                .subscribeWith(object : ResultSubscriber<String>(true) {
                    override fun onSuccesses(o: String?) {
                        AppMethodBeat.i(13312)
                        super.onSuccesses(o)
                        // An empty token and a null model are passed, so the stored WeChat or QQ
                        // info is replaced with null for that type.
                        saveAssociateInfo(associateType, "", null)
                        // The list is requested again before the success toast, so the bound state
                        // refreshes.
                        requestData()
                        LuxToast.show(stringOf(R.string.unbind_success)!!)
                        AppMethodBeat.o(13312)
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        AppMethodBeat.i(13314)
                        LuxToast.show(msg)
                        AppMethodBeat.o(13314)
                    }
                })
        addDisposable(unit)
        AppMethodBeat.o(13337)
    }

    /**
     * 更新用户登录信息
     */
    fun saveAssociateInfo(unionType: String, unionId: String, associateInfoModel: AssociateInfoModel?) {
        AppMethodBeat.i(13338)
        val accountService = AccountService.getInstance()
        // Reads the current user object before the per-type save and passes that same object back
        // through updateUser afterwards. The unionId argument plays no part in the result.
        val userInfo = accountService.getService(BaseUserInfo::class.java)
        // Any type other than "1" or "2" saves nothing, but updateUser still runs.
        when (unionType) {
            "2" -> {
                UserManager.saveQqInfo(associateInfoModel)
            }
            "1" -> {
                UserManager.saveWechatInfo(associateInfoModel)
            }
        }
        accountService.updateUser(userInfo)
        AppMethodBeat.o(13338)
    }

    /**
     * The body is empty, so this listener callback has no effect here.
     */
    override fun onEvent(context: Context, eventId: String) {
        AppMethodBeat.i(13346)
        AppMethodBeat.o(13346)
    }

    override fun onPause() {
        AppMethodBeat.i(13342)
        super.onPause()
        // Paired with the ignoredPageEnd call in onResume, both for the page name
        // "page_AccountBund".
        AliyunAnalyticUtils.ignoredPageStart("page_AccountBund")
        AppMethodBeat.o(13342)
    }

    override fun onResume() {
        AppMethodBeat.i(13341)
        super.onResume()
        AliyunAnalyticUtils.ignoredPageEnd("page_AccountBund")
        AppMethodBeat.o(13341)
    }

    /**
     * 显示第三方登录信息
     */
    override fun onShowMessage(msg: String) {
        AppMethodBeat.i(13348)
        // Messages from the third-party login listeners are shown as plain toasts.
        LuxToast.show(msg)
        AppMethodBeat.o(13348)
    }

    init {
        AppMethodBeat.i(13349)
        AppMethodBeat.o(13349)
    }
}
