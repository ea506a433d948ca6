/*
 * Activity that receives WeChat SDK callbacks. onCreate creates an IWXAPI and hands it the
 * launching intent, with this activity as the event handler. onNewIntent stores the new intent and
 * passes it to the same API, so a reused instance still delivers the response. onResp reports
 * success to XxqPayManager.instance and then finishes the activity whether or not the payment
 * succeeded.
 */
package com.velvatra.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.velvatra.avenger.base.PatchDispatcher

class WxPayProxyActivity : Activity(), IWXAPIEventHandler {


    private var wxApi: IWXAPI? = null

    public override fun onCreate(savedInstanceState: Bundle?) {

        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 9752, 0).isSupported) {
                return
        }
        AppMethodBeat.i(35018)
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER")
        wxApi?.handleIntent(intent, this)
        AppMethodBeat.o(35018)
    }

    public override fun onNewIntent(intent: Intent?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(intent), this, false, 9752, 1).isSupported) {
                return
        }
        AppMethodBeat.i(35019)
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
        AppMethodBeat.o(35019)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(resp), this, false, 9752, 2).isSupported) {
                return
        }
        AppMethodBeat.i(35020)
        resp?.run {
            // Only errCode 0 calls notifyResult(1). Other codes and a null response just close the
            // activity.
            if (errCode == 0) XxqPayManager.instance.notifyResult(1)
        }
        finish()
        AppMethodBeat.o(35020)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 9752, 5).isSupported) {
                return
        }
        super.onWindowFocusChanged(hasFocus)
        // Reports focus changes to AppMethodBeat after the framework handles them.
        AppMethodBeat.at(this, hasFocus)
    }

}
