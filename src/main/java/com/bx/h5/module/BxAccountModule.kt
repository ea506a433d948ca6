/*
 * Lets H5 pages bind, unbind and list WeChat and QQ accounts through the H5AccountModule bridge.
 * Platform names map to the type codes "1" for WeChat and "2" for QQ. Those codes go to BxApi and
 * also pick which UserManager slot is saved or cleared. A QQ bind runs QQLoginHelper, catches the
 * activity result through a registered H5ResultListener and passes the access token to
 * bindThirdApp. A WeChat bind stores its output in outputCallback and waits for a WXLoginEvent on
 * EventBus, so init must have registered the module first. Each request answers through output
 * with a JSON object holding a boolean success.
 */
package com.bx.h5.module

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bx.core.event.WXLoginEvent
import com.bx.core.utils.BussinessUtil
import com.bx.core.utils.JsonUtil
import com.bx.repository.UserManager
import com.bx.repository.api.bxapp.BxApi
import com.bx.repository.model.newlogin.AssociateInfoModel
import com.bx.thirdparty.thirdLogin.IQQLoginListener
import com.bx.thirdparty.thirdLogin.QQLoginHelper
import com.bx.thirdparty.thirdLogin.QQUiListener
import com.bx.thirdparty.thirdLogin.ThirdLoginListener
import com.bx.thirdparty.thirdLogin.WechatLoginHelper
import com.tencent.tauth.Tencent
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.android.h5container.core.H5ResultListener
import com.velvatra.android.h5container.module.H5AccountModule
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.lux.widget.toast.LuxToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BxAccountModule : H5AccountModule {

    /**
     * Output of the pending WeChat bind. onWXLoginEvent reads and clears it, and onDestroy also
     * clears it.
     */
    private var outputCallback: ((JSONObject) -> Unit)? = null

    /**
     * The latest H5ResultListener this module registered. Each new bind replaces it, and older
     * listeners ignore results by comparing themselves to it by identity.
     */
    private var currentResultListener: H5ResultListener? = null

    override fun init() {
        // EventBus throws if the same subscriber registers twice, so repeated init calls are
        // guarded. Registration is what lets onWXLoginEvent receive events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * For "wechat" and "qq" this unbinds the account through unbindAccount with types "1" and "2".
     * For any other platform, including an empty one, it returns without ever calling output.
     */
    override fun fetchUserInfo(platform: String, output: (JSONObject) -> Unit) {
        if (!TextUtils.isEmpty(platform)){
            when(platform){
                "wechat" -> {
                    unbindAccount("1", output)
                }
                "qq" -> {
                    unbindAccount("2", output)
                }
                "weibo" -> {
                }
                else -> {
                }
            }
        }
    }

    /**
     * Returns one entry per stored account, WeChat before QQ, each with platform, nickname,
     * avatarUrl and gender. If neither account is stored, the array is empty.
     */
    override fun getPlatforms(): JSONArray {
        val platforms = JSONArray()
        if (UserManager.getWechatInfo() != null){
            val wxInfo = JSONObject()
            wxInfo["platform"] = "wechat"
            wxInfo["nickname"] = UserManager.getWechatInfo().nickname
            wxInfo["avatarUrl"] = UserManager.getWechatInfo().avatarUrl
            wxInfo["gender"] = UserManager.getWechatInfo().gender
            platforms.add(wxInfo)
        }
        if (UserManager.getQqInfo() != null){
            val qqInfo = JSONObject()
            qqInfo["platform"] = "qq"
            qqInfo["nickname"] = UserManager.getQqInfo().nickname
            qqInfo["avatarUrl"] = UserManager.getQqInfo().avatarUrl
            qqInfo["gender"] = UserManager.getQqInfo().gender
            platforms.add(qqInfo)
        }
        return platforms
    }

    override fun bindAccount(
        context: H5BridgeContext,
        platform: String,
        output: (JSONObject) -> Unit
    ) {
        // Stored only for a WeChat bind and cleared for any other platform. A later WXLoginEvent
        // is sent to the most recent WeChat bind caller.
        outputCallback = if ("wechat" == platform) output else null
        // An empty or unknown platform leaves output uncalled, and a non-WeChat platform has
        // already cleared outputCallback above.
        if (!TextUtils.isEmpty(platform)){
            when(platform){
                "wechat" -> bindAccount("1", output, context)
                "qq" -> bindAccount("2", output, context)
                "weibo" -> {
                }
                else -> {
                }
            }
        }
    }

    /**
     * Both types build a QQ listener and register a result listener, but only the QQ path ever
     * receives results through them.
     */
    private fun bindAccount(type: String, output: (JSONObject) -> Unit, context: H5BridgeContext) {
        val listener = getQQListener(output)
        val resultListener = object : H5ResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                // Stale listeners from earlier binds return at once, so only the latest bind
                // forwards a result.
                if (currentResultListener !== this) return
                // -1 is Activity.RESULT_OK. Other result codes are dropped without calling output.
                // Only request code 11101 goes on to the Tencent SDK, which then calls the QQ
                // listener.
                if (-1 == resultCode) {
                    when (requestCode) {
                        11101 -> {
                            Tencent.onActivityResultData(
                                requestCode,
                                resultCode,
                                data,
                                listener
                            )
                        }
                    }
                }
            }
        }
        // Removes the previous bind's listener before adding this one, so repeated binds do not
        // pile up listeners.
        currentResultListener?.let { context.h5Context.listeners?.remove(it) }
        currentResultListener = resultListener
        context.h5Context.addResultListener(resultListener)
        if ("2" == type) {
            // The QQ result comes back through onActivityResult above.
            QQLoginHelper.getInstance().login(context.context, listener)
        } else if ("1" == type) {
            // No callback is passed here. Completion comes only through onWXLoginEvent while
            // outputCallback still holds this bind's output.
            WechatLoginHelper.getInstance().login(null)
        }
    }

    /**
     * Sends the platform code for type to the server. QQ passes its access token here, and WeChat
     * passes the code from WXLoginEvent.
     */
    private fun bindThirdApp(
        type: String,
        code: String,
        output: (JSONObject) -> Unit
    ) {
        BxApi.bindAssociate(type, code).subscribe(object :
            ResultSubscriber<AssociateInfoModel>(true) {
            // On success the returned account is saved to the UserManager slot for type, so a
            // later getPlatforms lists it. Then output gets success true with nickname, gender and
            // avatarUrl.
            override fun onSuccesses(socialMo: AssociateInfoModel) {
                super.onSuccesses(socialMo)
                val result = JSONObject()
                result.put("success", true)
                result.put("nickname", socialMo.nickname)
                result.put("gender", socialMo.gender)
                result.put("avatarUrl", socialMo.avatarUrl)
                if ("2" == type) {
                    UserManager.saveQqInfo(socialMo)
                } else if ("1" == type) {
                    UserManager.saveWechatInfo(socialMo)
                }
                output(result)
            }

            // Server rejections report success false and show the server message as a toast.
            // Errors in onError report the same result without a toast.
            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)
                val result = JSONObject()
                result.put("success", false)
                output(result)
                LuxToast.showShort(msg)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                val result = JSONObject()
                result.put("success", false)
                output(result)
            }
        })
    }

    private fun getQQListener(output: (JSONObject) -> Unit): QQUiListener {
        return QQUiListener(object : IQQLoginListener {
            override fun onQQLoginComplete(response: org.json.JSONObject) {
                //解析返回的信息
                if (response.length() > 0 && response.has("openid") && response.has("access_token") && response.has(
                        "expires_in"
                    )
                ) {
                    val openId = JsonUtil.getString(response, "openid")
                    val accessToken = JsonUtil.getString(response, "access_token")
                    val expireIn = JsonUtil.getString(response, "expires_in")
                    if (BussinessUtil.isNonEmptyString(openId)
                        && BussinessUtil.isNonEmptyString(accessToken)
                        && BussinessUtil.isNonEmptyString(expireIn)
                    ) {
                        // The access token, not the openid, is sent as the bind code.
                        bindThirdApp("2", accessToken, output)
                    }
                }else{
                    val result = JSONObject()
                    result.put("success", false)
                    output(result)
                }
            }
        }, object : ThirdLoginListener {
            override fun onShowMessage(message: String) {
            }

            override fun onEvent(context: Context, eventId: String) {
            }
        })
    }

    private fun unbindAccount(type: String, output: (JSONObject) -> Unit) {
        // Success clears the local record for type by saving null, so getPlatforms drops that
        // entry. Failure and error handling match bindThirdApp.
        BxApi.unbindAssociate(type).subscribe(object : ResultSubscriber<String>(true) {
            override fun onSuccesses(model: String) {
                super.onSuccesses(model)
                if ("2" == type){
                    UserManager.saveQqInfo(null)
                }else if ("1" == type){
                    UserManager.saveWechatInfo(null)
                }
                val result = JSONObject()
                result.put("success", true)
                output(result)
            }

            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)
                val result = JSONObject()
                result.put("success", false)
                output(result)
                LuxToast.showShort(msg)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                val result = JSONObject()
                result.put("success", false)
                output(result)
            }
        })
    }

    override fun onDestroy() {
        // Dropping outputCallback makes a late WXLoginEvent do nothing.
        if (outputCallback != null){
            outputCallback = null
        }
    }

    /**
     * Acts only while a bind is pending, meaning outputCallback is set. outputCallback is
     * cleared once the event is handled.
     */
    @Subscribe
    public fun onWXLoginEvent(wxLoginEvent: WXLoginEvent?) {
        // Copied to a local so the null check and the bind use the same value. Clearing the field
        // before the network call means a repeated event for the same bind is ignored.
        val callback = outputCallback
        if (wxLoginEvent != null && callback != null) {
            outputCallback = null
            bindThirdApp("1", wxLoginEvent.code, callback)
        }
    }

    companion object
}
