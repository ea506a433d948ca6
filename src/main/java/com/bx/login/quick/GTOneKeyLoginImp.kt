/*
 * Wraps the GY one-key login SDK behind OneKeyLoginService in three steps. initSdk registers a
 * broadcast receiver and starts the SDK. preLogin fetches the phone number and operator type.
 * oneKeyLogin turns a valid pre-login result into a login token. Results come back through Kotlin
 * function callbacks, and the only shared state is the initialized flag, which the receiver writes
 * and isInitialized reads.
 */
package com.bx.login.quick

import android.content.Context
import android.content.IntentFilter

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.g.gysdk.GyMessageReceiver
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.PackageInfoUtils
import com.velvatra.util.log.LogUtil

import android.os.Handler
import android.os.Looper

class GTOneKeyLoginImp : OneKeyLoginService {

    /**
     * Set only when the SDK's init broadcast arrives, so it can still be false after initSdk
     * returns.
     */
    private var initialized: Boolean = false

    override fun init(context: Context) {
        AppMethodBeat.i(23473);
        super.init(context)
        AppMethodBeat.o(23473);
    }

    fun preInit(context: Context) {
        AppMethodBeat.i(23471);
        AppMethodBeat.o(23471);
    }


    /**
     * Registers the receiver before calling init so a listener exists when init reports. The
     * callback gets an empty code on init and the SDK's code and message on error.
     */
    fun initSdk(context: Context, callback: (errorCode: String?, errorMessage: String?) -> Unit) {
        AppMethodBeat.i(23464);
        val instance = GYManager.getInstance()
        val service: EnvironmentService = EnvironmentService.getInstance()
        instance.setDebug(service.isOverseas());
        // The action suffix comes from the app-id manifest meta-data. A missing meta-data bundle
        // makes the safe call yield null, which string concatenation turns into "null".
        val intentFilter = IntentFilter("com.getui.gy.action." + PackageInfoUtils.getMetaData(context)?.getString("GETUI_APPID"));
        context.registerReceiver(object : GyMessageReceiver() {

            override fun onInit(context: Context?, result: Boolean) {
                AppMethodBeat.i(23433);
                super.onInit(context, result)
                initialized = result;
                callback("", "GY init success")
                AppMethodBeat.o(23433);
            }

            override fun onError(context: Context?, gyResponse: GYResponse?) {
                AppMethodBeat.i(23436);
                super.onError(context, gyResponse)
                callback(gyResponse?.code.toString(), gyResponse?.msg)
                AppMethodBeat.o(23436);
            }
        },
                intentFilter,
                context.packageName + ".permission.GYRECEIVER",
                null
        )
        GYManager.getInstance().init(context)
        AppMethodBeat.o(23464);
    }

    fun isInitialized(): Boolean {
        return initialized;
    }




    /**
     * Calls the SDK only while it still holds a valid pre-login result, with a 5000 ms timeout. On
     * success the token is read from msg as data.token and gyuid fills the last callback slot. A
     * msg that fails to parse becomes a failure carrying the raw msg.
     */
    fun oneKeyLogin(context: Context, callback: (success: Boolean, errorCode: String?, token: String?, errorMessage: String?) -> Unit) {
        AppMethodBeat.i(23468);
        var instance = GYManager.getInstance();
        if (instance.isPreLoginResultValid) {
            GYManager.getInstance().login(5000, null, object : GyCallBack {
                override fun onSuccess(gyResponse: GYResponse) {
                    AppMethodBeat.i(23442);
                    val gyuid = gyResponse.gyuid
                    try {
                        val jsonObject = JSON.parseObject(gyResponse.msg)
                        val token = jsonObject?.getJSONObject("data")?.getString("token");
                        callback(true, gyResponse.code.toString(), token, gyuid)
                    } catch (e: Exception) {
                        callback(false, gyResponse.code.toString(), null, gyResponse.msg)
                    }
                    AppMethodBeat.o(23442);
                }

                override fun onFailed(gyResponse: GYResponse) {
                    AppMethodBeat.i(23444);
                    LogUtil.e("GTOneKeyLogin", "[login] failed gyResponse: {$gyResponse}")
                    callback(false, gyResponse.code.toString(), null, gyResponse.msg)
                    AppMethodBeat.o(23444);
                }

            })
        } else {
            LogUtil.d("GTOneKeyLoginImp: sPreLoginResultValid: " + false)
            // Fails without calling the SDK and with an empty error code, so preLogin must succeed
            // first.
            callback(false, "", null, "isPreLoginResultValid: false")
        }
        AppMethodBeat.o(23468);
    }


    /**
     * Uses a 4000 ms timeout. Success and failure share dispatchResult, so both report the SDK's
     * code and raw msg together with values parsed from that msg.
     */
    fun preLogin(context: Context, callback: (success: Boolean, errorCode: String, errorMessage: String?, operatorType: String?, number: String?) -> Unit) {
        AppMethodBeat.i(23465);
        GYManager.getInstance().ePreLogin(4000, object : GyCallBack {
            override fun onSuccess(gyResponse: GYResponse) {
                AppMethodBeat.i(23455);
                dispatchResult(true, gyResponse)
                AppMethodBeat.o(23455);
            }

            override fun onFailed(gyResponse: GYResponse) {
                AppMethodBeat.i(23458);
                LogUtil.e("GTOneKeyLogin", "[ePreLogin] failed gyResponse: {$gyResponse}")
                dispatchResult(false, gyResponse)
                AppMethodBeat.o(23458);
            }

            private fun dispatchResult(success: Boolean, gyResponse: GYResponse) {
                AppMethodBeat.i(23460);
                val errorMessage = gyResponse.msg
                val errorCode = gyResponse.code.toString()
                var jsonObj: JSONObject? = null
                try {
                    jsonObj = JSON.parseObject(errorMessage)
                } catch (exception: Exception) {
                    // message is not JSON; number and operator type fall back to ""
                }
                // Missing keys and unparsable JSON both give "", so the callback never receives
                // null for number or operatorType.
                val number = jsonObj?.getString("number") ?: ""
                val operatorType = jsonObj?.getString("operatorType") ?: ""

                // Posts to the main looper so the callback runs on the UI thread, whichever thread
                // the SDK answered on.
                Handler(Looper.getMainLooper()).post(Runnable {
                    AppMethodBeat.i(23449);
                    callback(success, errorCode, errorMessage, operatorType, number)
                    AppMethodBeat.o(23449);
                })
                AppMethodBeat.o(23460);
            }

        })
        AppMethodBeat.o(23465);
    }
}
