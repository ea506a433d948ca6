/*
 * Routes WeChat reply intents to the WeChat collection and QQ activity results to the Tencent SDK,
 * each paired with the handler or listener the caller passes in.
 */
package com.velvatra.share;

import android.app.Activity;
import android.content.Intent;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.share.collection.WechatShareCollection;

public class ShareManager {

    private WechatShareCollection collection;
    private Activity activity;

    public ShareManager(Activity activity) {
        this.activity = activity;
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        if (PatchDispatcher.dispatch(new Object[]{intent, eventHandler}, this, false, 10017, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(11895);
        // With no collection the intent is dropped, and the handler gets no callback.
        if (collection != null) {
            collection.handleIntent(intent, eventHandler);
        }
        AppMethodBeat.o(11895);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent result, IUiListener listener) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), result, listener}, this, false, 10017, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(11898);
        // The SDK reports the outcome through the given listener, so passing an
        // AbstractShareResultListener subclass turns it into a notifyResult call.
        Tencent.onActivityResultData(requestCode, resultCode, result, listener);
        AppMethodBeat.o(11898);
    }
}
