/*
 * Stand-in for Doric (pub.doric): a native view that a script describes. blend(props) builds the
 * view once and hands each property to blend(view, name, value); the base handles the common
 * properties (background colour, hidden) and ignores the rest.
 */
package pub.doric.shader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.github.pengfeizhou.jscore.JSArray;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;

import pub.doric.DoricContext;
import pub.doric.async.AsyncResult;

public abstract class ViewNode<T extends View> {
    private final DoricContext doricContext;
    protected T mView;
    private String id;

    public ViewNode(DoricContext doricContext) {
        this.doricContext = doricContext;
    }

    public DoricContext getBriralioContext() {
        return doricContext;
    }

    public Context getContext() {
        return doricContext.getContext();
    }

    public abstract T build();

    /** A registered view node of the type a script names. */
    public static ViewNode create(DoricContext doricContext, String type) {
        try {
            return doricContext.createViewNode(type);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no view node " + type, e);
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Builds the view with the layout parameters of the place it goes into. */
    public void init(ViewGroup.LayoutParams layoutParams) {
        if (mView == null) {
            mView = build();
        }
        mView.setLayoutParams(layoutParams);
    }

    /** Builds the view as a child of a container node, which places it (wrapping its content until told). */
    public void init(SuperNode<?> superNode) {
        if (mView == null) {
            mView = build();
        }
        if (mView.getLayoutParams() == null) {
            mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return mView.getLayoutParams();
    }

    /** Readies the node's view for another model; a node that keeps state in its view clears it. */
    public void reset() {
    }

    public T getNodeView() {
        return mView;
    }

    public T getView() {
        return mView;
    }

    /**
     * Answers a script's callback, as the node's events do: one argument as it is, more as an array.
     * The result is settled at once with the script's answer where one is given (the context's
     * ScriptAnswers), else with the value sent.
     */
    public AsyncResult<JSValue> callJSResponse(String callbackId, Object... args) {
        JSValue value;
        if (args.length == 1) {
            value = JSValue.from(args[0]);
        } else {
            JSValue[] values = new JSValue[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = JSValue.from(args[i]);
            }
            value = new JSArray(values);
        }
        doricContext.callback(callbackId, true, value);
        AsyncResult<JSValue> result = new AsyncResult<>();
        JSValue answer = doricContext.scriptAnswer(callbackId, value);
        result.setResult(answer != null ? answer : value);
        return result;
    }

    public void blend(JSObject props) {
        if (mView == null) {
            mView = build();
        }
        for (String name : props.propertySet()) {
            blend(mView, name, props.getProperty(name));
        }
    }

    public void blend(T view, String name, JSValue prop) {
        if ("backgroundColor".equals(name) && prop.isNumber()) {
            view.setBackgroundColor(prop.asNumber().toInt());
        } else if ("hidden".equals(name) && prop.isBoolean()) {
            view.setVisibility(prop.asBoolean().value() ? View.GONE : View.VISIBLE);
        }
    }
}
