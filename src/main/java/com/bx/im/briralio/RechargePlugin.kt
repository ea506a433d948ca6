package com.bx.im.briralio

import android.content.ContextWrapper

import androidx.fragment.app.FragmentActivity

import com.bx.basewallet.model.RechargeType
import com.bx.basewallet.recharge.WalletRechargeDialogFragment
import com.velvatra.util.app.AppLifecycleManager

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "rechargeManager")
class RechargePlugin(briralioContext: DoricContext) : DoricJavaPlugin(briralioContext) {
    @DoricMethod(name = "recharge")
    fun rechargeDialog(promise: DoricPromise?) {
        briralioContext.context.let {
            // Looks for a FragmentActivity: the Briralio context itself, then the base of a wrapping
            // context (one level only), then the current foreground activity.
            val activity = when {
                it is FragmentActivity -> it

                it is ContextWrapper && it.baseContext is FragmentActivity -> it.baseContext as FragmentActivity

                else -> AppLifecycleManager.getInstance().currentActivity as? FragmentActivity
            }

            activity?.run {
                // The dialog is shown only on an activity that is neither destroyed nor finishing;
                // otherwise the promise is rejected.
                if (!isDestroyed && !isFinishing) {
                    WalletRechargeDialogFragment.newInstanceWithSource(RechargeType.BALANCE_RECHARGE, "")
                        .showFragment(supportFragmentManager)
                    promise?.resolve()
                    return
                }
            }
        }
        promise?.reject()
    }
}
