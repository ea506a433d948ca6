/*
 * Adapts the QQ SDK's UI callbacks to two app listeners. ThirdLoginListener gets analytics events
 * and user-facing messages, and IQQLoginListener gets the JSON of a successful login. Both are
 * held through weak references, so a listener that has been garbage collected is skipped without
 * notice rather than kept alive by a pending SDK callback.
 */
package com.bx.thirdparty.thirdLogin;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.velvatra.environment.EnvironmentService;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class QQUiListener implements IUiListener {

    public WeakReference<IQQLoginListener> loginListenerRef;
    public WeakReference<ThirdLoginListener> thirdLoginListenerRef;

    public QQUiListener(IQQLoginListener listener, ThirdLoginListener thirdListener){
        AppMethodBeat.i(34136);
        this.loginListenerRef = new WeakReference<>(listener);
        this.thirdLoginListenerRef = new WeakReference<>(thirdListener);
        AppMethodBeat.o(34136);
    }

    @Override
    public void onComplete(Object object) {
        AppMethodBeat.i(34140);
        // The completion event is reported before the payload is checked, so it fires even when
        // the result then counts as a failure.
        ThirdLoginListener listener = thirdLoginListenerRef.get();
        if(listener != null){
            listener.onEvent(EnvironmentService.getInstance().getContext(), "denglu_qqdlsq");
        }
        if(object == null){
            if(listener != null){
                listener.onShowMessage("登录失败");
            }
            AppMethodBeat.o(34140);
            return;
        }

        // The SDK result is cast as a JSONObject; an object with no keys is treated like a null
        // result and shows the failure text.
        JSONObject jsonObject = (JSONObject) object;
        if(jsonObject.length() == 0){
            if(listener != null){
                listener.onShowMessage("登录失败");
            }
            AppMethodBeat.o(34140);
            return;
        }
        notifyLoginComplete(jsonObject);
        AppMethodBeat.o(34140);
    }

    @Override
    public void onError(UiError uiError) {
        AppMethodBeat.i(34145);
        ThirdLoginListener listener = thirdLoginListenerRef.get();
        if(listener != null){
            // The error detail is passed to the user-facing message, or the plain failure text
            // when absent.
            listener.onShowMessage(uiError.errorDetail != null ? uiError.errorDetail : "登录失败");
        }
        AppMethodBeat.o(34145);
    }

    @Override
    public void onCancel() {
        AppMethodBeat.i(34149);
        // Cancellation only reports an event; no message is shown to the user.
        ThirdLoginListener listener = thirdLoginListenerRef.get();
        if(listener != null){
            listener.onEvent(EnvironmentService.getInstance().getContext(), "denglu_qqdlqx");
        }
        AppMethodBeat.o(34149);
    }

    @Override
    public void onWarning(int i) {

    }

    public final void notifyLoginComplete(JSONObject jsonObject){
        AppMethodBeat.i(34142);
        // If the login listener has already been collected, the result is dropped and no failure
        // message is shown.
        IQQLoginListener listener = loginListenerRef.get();
        if(listener != null){
            listener.onQQLoginComplete(jsonObject);
        }
        AppMethodBeat.o(34142);
    }
}
