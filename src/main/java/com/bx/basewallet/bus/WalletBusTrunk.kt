/*
 * Exposes wallet recharge to other modules through a routed bus adapter. callAsync picks the
 * function by the first parameter and needs a Bundle second. processRecharge validates the
 * channel, then on the main thread parks the caller's callback in a shared map under a fresh key,
 * writes that key into the Bundle and opens an intermediate page. Failures return early through
 * CallbackUtils with code 1 (no Bundle) or 2 (empty channel).
 */
package com.bx.basewallet.bus

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.oblaria.core.BusTrunkAdapter
import com.oblaria.core.Result
import com.bx.basewallet.utils.CallbackUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.base.BundleUtils
import com.velvatra.util.log.LogUtil


@Route(path = "/basewallet/busTrunk")
class WalletBusTrunk : BusTrunkAdapter() {

    companion object {
        /**
         * Process-wide map from generated keys to pending callbacks, shared by every instance;
         * this class writes it only from the main-thread handler.
         */
        val callbackMap: HashMap<String, Function1<Result, Unit>> = HashMap()
        val mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * 发起充值
     *
     * 校验失败时，通过 frontCallback 返回错误码;
     *
     * @param frontCallback 前置callback
     * @param bundle        Bundle
     */
    fun processRecharge(frontCallback: Function1<Result, Unit>?, bundle: Bundle) {
        AppMethodBeat.i(2474)
        // 检验充值类型是否为空
        val errorCode = validateRecharge(bundle)
        if (errorCode != 0) {
            CallbackUtils.notifyError(frontCallback, errorCode)
            AppMethodBeat.o(2474)
            return
        }

        // Runs later on the main looper, so processRecharge returns to the caller before
        // registration and navigation happen; only validation is synchronous.
        mainHandler.post {
            AppMethodBeat.i(2472)
            frontCallback?.let { callback ->
                val key = (System.nanoTime().toString() + callback.hashCode().toString())
                callbackMap[key] = callback
                bundle.putString("CALLBACK_KEY", key)
            }

            // 跳转到中间页面
            ARouter.getInstance().build("/wallet/emptyEntry")
                .withBundle("RECHARGE_REQUEST_KEY", bundle)
                .navigation()
            AppMethodBeat.o(2472)
        }
        AppMethodBeat.o(2474)
    }

    /**
     * 检验
     */
    fun validateRecharge(bundle: Bundle): Int {
        AppMethodBeat.i(2475)
        val channel = BundleUtils.getStringOrDefault(bundle, "rechargeTypeString", "")
        // A missing or empty rechargeTypeString gives error code 2; any non-empty value passes
        // with 0.
        if (channel == "") {
            AppMethodBeat.o(2475)
            return 2
        }
        AppMethodBeat.o(2475)
        return 0
    }

    override fun callAsync(frontCallback: Function1<Result, Unit>?, vararg params: Any) {
        AppMethodBeat.i(2473)
        // A missing or non-String first parameter makes functionName null and falls through to the
        // log branch.
        when (val functionName = params.getOrNull(0) as? String?) {

            "recharge" -> {
                val bundle = params.getOrNull(1) as? Bundle
                if (bundle == null) {
                    // Code 1 covers a missing second parameter or one that is not a Bundle.
                    CallbackUtils.notifyError(frontCallback, 1)
                    AppMethodBeat.o(2473)
                    return
                }

                processRecharge(frontCallback, bundle)
            }

            else -> {
                LogUtil.e("WalletBusTrunk", "can't not find function: $functionName")
            }
        }
        AppMethodBeat.o(2473)
    }
}
