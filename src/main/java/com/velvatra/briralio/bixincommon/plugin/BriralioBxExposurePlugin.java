/*
 * Lets script code watch a list for item exposure and receive each exposed position. The exposure
 * call reads a callbackId and a viewList path, walks from a root node through child ids, and
 * attaches an ExposureSeedListener when the target view is a RecyclerView. The listener calls back
 * onExposed, which resolves the stored callback promise with the position. resetExposure only
 * works after exposure has created the listener.
 */
package com.velvatra.briralio.bixincommon.plugin;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.core.analytics.ExposureSeedListener;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSArray;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;

import java.util.List;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.shader.SuperNode;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "bxExposure")
public class BriralioBxExposurePlugin extends DoricJavaPlugin implements ExposureSeedListener.OnExposureSeedListener {

    /**
     * Created at most once per plugin instance; later exposure calls keep the first listener even
     * when they name a different list.
     */
    public ExposureSeedListener exposureListener;

    /**
     * Replaced on every exposure call, and set to null when that call lacks a callbackId, so
     * positions reported afterwards are dropped.
     */
    public DoricPromise callbackPromise;

    public BriralioBxExposurePlugin(DoricContext briralioContext) {
        super(briralioContext);
    }

    @Override
    public void onExposed(int position) {
        AppMethodBeat.i(36174);
        if (callbackPromise != null) {
            callbackPromise.resolve(new JavaValue(position));
        }
        AppMethodBeat.o(36174);
    }

    @Override
    public boolean onBatchExposed(List<Integer> list) {
        return false;
    }

    /**
     * Returns null when callbackId is missing, not a string, or empty, which exposure turns into a
     * rejection.
     */
    public final DoricPromise parseCallbackPromise(JSObject data) {
        AppMethodBeat.i(36173);
        DoricPromise promise = null;
        JSValue callbackJSValue = data.getProperty("callbackId");
        if (callbackJSValue != null && callbackJSValue.isString()) {
            String callbackId = callbackJSValue.asString().value();
            if (!TextUtils.isEmpty(callbackId)) {
                promise = new DoricPromise(getBriralioContext(), callbackId);
            }
        }
        AppMethodBeat.o(36173);
        return promise;
    }

    /**
     * js  = {
     * viewList: '['listControl', 'cellNode']',
     * callbackId: callbackId
     * }
     * 快速获取一个节点的方法
     */
    @DoricMethod
    public void exposure(JSObject data, DoricPromise promise) {
        AppMethodBeat.i(36170);
        callbackPromise = parseCallbackPromise(data);
        if (callbackPromise == null) {
            promise.reject(new JavaValue("No Callback Function"));
            AppMethodBeat.o(36170);
            return;
        }
        // The first entry names a root node looked up in the context; each later string entry is a
        // child id under the current node. For ['listControl', 'cellNode'] it finds listControl,
        // then its sub node cellNode. A non-string entry, or a current node that is not a
        // SuperNode, leaves targetNode unchanged.
        JSArray jsArray = data.getProperty("viewList").asArray();
        ViewNode targetNode = null;
        boolean firstEntry = true;
        for (JSValue jsValue : jsArray.toArray()) {
            if (firstEntry) {
                firstEntry = false;
                targetNode = getBriralioContext().targetViewNode(jsValue.asString().value());
            } else {
                if (jsValue.isString() && targetNode instanceof SuperNode) {
                    targetNode = ((SuperNode) targetNode).getSubNodeById(jsValue.asString().value());
                }
            }
        }
        if (targetNode != null) {
            View targetView = targetNode.getView();
            // A found node whose view is not a RecyclerView still resolves, but no listener is
            // attached.
            if (targetView instanceof RecyclerView && exposureListener == null) {
                exposureListener = new ExposureSeedListener((RecyclerView) targetView, this);
            }
            promise.resolve();
        } else {
            promise.reject(new JavaValue("Not Found ListView"));
        }
        AppMethodBeat.o(36170);
    }

    /**
     * 重置监听器
     * 与 exposure 法同时使用
     */
    @DoricMethod
    public void resetExposure(JSObject data, DoricPromise promise) {
        AppMethodBeat.i(36172);
        if (exposureListener != null) {
            exposureListener.reset();
            promise.resolve();
        } else {
            promise.reject(new JavaValue("ExposureSeedListener is Null,Please invoked exposure"));
        }
        AppMethodBeat.o(36172);
    }

}
