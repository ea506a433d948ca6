/*
 * Stand-in for Doric (pub.doric): the answer of one native call. There is no JS engine; the first
 * resolve or reject settles the call's AsyncResult, later ones are ignored. One bound to a callback
 * id answers through the context each time.
 */
package pub.doric.extension.bridge;

import com.github.pengfeizhou.jscore.JSNull;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;

import pub.doric.DoricContext;
import pub.doric.async.AsyncResult;

public class DoricPromise {
    private final AsyncResult<JSValue> result;
    private final DoricContext context;
    private final String callbackId;

    public DoricPromise(AsyncResult<JSValue> result) {
        this.result = result;
        this.context = null;
        this.callbackId = null;
    }

    /** A promise bound to a script's callback id: each resolve or reject reaches that callback. */
    public DoricPromise(DoricContext context, String callbackId) {
        this.result = null;
        this.context = context;
        this.callbackId = callbackId;
    }

    public void resolve(JavaValue... values) {
        if (context != null) {
            context.callback(callbackId, true, values.length == 0 ? new JSNull() : values[0].toJSValue());
        } else if (!result.hasResult()) {
            result.setResult(values.length == 0 ? new JSNull() : values[0].toJSValue());
        }
    }

    public void reject(JavaValue... values) {
        if (context != null) {
            context.callback(callbackId, false, values.length == 0 ? new JSNull() : values[0].toJSValue());
        } else if (!result.hasResult()) {
            result.setError(new DoricPromise.Rejection(values.length == 0 ? new JSNull() : values[0].toJSValue()));
        }
    }

    /** What a reject hands back: the value the plugin gave, JS null if none. */
    public static class Rejection extends Exception {
        public final JSValue reason;

        public Rejection(JSValue reason) {
            super(String.valueOf(reason.toJavaObject()));
            this.reason = reason;
        }
    }
}
