/*
 * Receives NIM RequestCallback results and forwards each one (success value, failure code or
 * exception) unchanged to the app-side callback set through setCallback. Results that arrive while
 * no callback is set are dropped, so setCallback must be called before the request completes. Each
 * method returns early when PatchDispatcher reports isSupported.
 */
package com.velvatra.nimlib.common;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.RequestCallback;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.imservice.sdk.InvocationFuture;

public class InvocationFutureImpl<T> implements RequestCallback<T>, InvocationFuture<T>
{
    /**
     * Stays null until setCallback runs; it can be replaced at any time, and later results go to
     * the newest callback.
     */
    private com.velvatra.imservice.sdk.RequestCallback<T> callback;
    
    public InvocationFutureImpl() {
        super();
    }

    @Override
    public void setCallback(com.velvatra.imservice.sdk.RequestCallback<T> callback) {
        this.callback = callback;
    }
    
    @Override
    public void onException(final Throwable t) {
        if (PatchDispatcher.dispatch(new Object[] { t }, this, false, 8802, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(13527);
        if (this.callback != null) {
            this.callback.onException(t);
        }
        AppMethodBeat.o(13527);
    }
    
    /**
     * The NIM failure code is passed through as is, with no mapping.
     */
    @Override
    public void onFailed(final int n) {
        if (PatchDispatcher.dispatch(new Object[] { new Integer(n) }, this, false, 8802, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(13526);
        if (this.callback != null) {
            this.callback.onFailed(n);
        }
        AppMethodBeat.o(13526);
    }
    
    @Override
    public void onSuccess(final T t) {
        if (PatchDispatcher.dispatch(new Object[] { t }, this, false, 8802, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(13524);
        if (this.callback != null) {
            this.callback.onSuccess(t);
        }
        AppMethodBeat.o(13524);
    }
}
