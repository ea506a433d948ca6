/*
 * Exposes the Doric bridge module "router", which lets script code navigate by a scheme string,
 * through ARouter or a plain VIEW intent. It can also show a routed DialogFragment over the
 * current FragmentActivity. Both methods run on the UI thread. Each resolves its promise once
 * navigation has been started, and rejects it when navigation throws or a check fails.
 */
package com.velvatra.briralio.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "router")
public class BriralioRouterPlugin extends DoricJavaPlugin {

    /**
     * Counter that grows with each dialog this plugin instance shows; it is used only to build
     * fragment tags.
     */
    private int index = 0;

    public BriralioRouterPlugin(DoricContext briralioContext) {
        super(briralioContext);
    }

    /**
     * Navigates to scheme. Without a config object, the scheme goes straight to ARouter. With one,
     * config.extra and config.arouter decide what is passed and which way navigation goes.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void open(JSObject object, DoricPromise promise) {
        AppMethodBeat.i(33154);
        String scheme = object.getProperty("scheme").asString().value();
        if (scheme.startsWith("http")) {
            scheme = "app://webpage/push?url=" + Uri.encode(scheme);
        }
        JSValue configValue = object.getProperty("config");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.parse(scheme);
        if (configValue.isObject()) {
            String extra = "";
            JSValue extraValue = configValue.asObject().getProperty("extra");
            if (extraValue.isString()) {
                extra = extraValue.asString().value();
                // extra is added to the intent data as a query parameter and passed to ARouter as
                // a string extra. It stays empty when config.extra is not a string.
                data = data.buildUpon().appendQueryParameter("extra", extra).build();
            }
            // ARouter is the default. Only a boolean config.arouter set to false switches to
            // starting the intent from the context.
            boolean useArouter = true;
            JSValue arouterValue = configValue.asObject().getProperty("arouter");
            if (arouterValue.isBoolean()) {
                useArouter = arouterValue.asBoolean().value();
            }
            intent.setData(data);
            try {
                if (useArouter) {
                    // ARouter is built from scheme, not from data, so the extra query parameter
                    // appears only in the intent's URI.
                    ARouter.getInstance().build(scheme).
                            withString("extra", extra).
                            navigation();
                } else {
                    getBriralioContext().getContext().startActivity(intent);
                }
                promise.resolve();
            } catch (Exception e) {
                // A navigation exception is printed and turned into a rejection carrying its
                // localized message.
                e.printStackTrace();
                promise.reject(new JavaValue(e.getLocalizedMessage()));
            }
        } else {
            try {
                ARouter.getInstance().build(scheme).navigation();
                promise.resolve();
            } catch (Exception e) {
                e.printStackTrace();
                promise.reject(new JavaValue(e.getLocalizedMessage()));
            }
        }
        AppMethodBeat.o(33154);
    }

    /**
     * Shows a routed DialogFragment. Rejects unless the context unwraps to a FragmentActivity and
     * the URI path is exactly /briralio/container/dialog.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void openAsDialog(JSObject object, DoricPromise promise) {
        AppMethodBeat.i(33155);
        Context context = getBriralioContext().getContext();
        // The context is unwrapped to an Activity because show needs a FragmentActivity's fragment
        // manager.
        Activity activity = YPPBriralioUtility.unwrap(context);
        if (!(activity instanceof FragmentActivity)) {
            promise.reject(new JavaValue("context is not FragmentActivity"));
            AppMethodBeat.o(33155);
            return;
        }
        String scheme = object.getProperty("scheme").asString().value();
        JSValue config = object.getProperty("config");
        Uri data = Uri.parse(scheme);
        // Only the URI path is compared, so the scheme and host parts of the string do not matter.
        // The query parameters carry the dialog's data.
        String path = data.getPath();
        if (!"/briralio/container/dialog".equals(path)) {
            promise.reject(new JavaValue("error scheme"));
            AppMethodBeat.o(33155);
            return;
        }
        String extra = "";
        if (config.isObject()) {
            JSValue extraValue = config.asObject().getProperty("extra");
            if (extraValue.isString()) {
                extra = extraValue.asString().value();
            }
        }
        // source, bundle and alias come from the query and are null when absent. They go to the
        // route as string extras, together with config.extra.
        String source = data.getQueryParameter("source");
        String bundle = data.getQueryParameter("bundle");
        String alias = data.getQueryParameter("alias");
        // The route's result is cast to DialogFragment; a null result is rejected below.
        DialogFragment dialogFragment =
                (DialogFragment) ARouter.getInstance().build(path).
                withString("source", source).
                withString("bundle", bundle).
                withString("alias", alias).
                withString("extra", extra).
                navigation();
        if (dialogFragment != null) {
            // A fresh tag per dialog, e.g. briralio_dialog0 then briralio_dialog1, so repeated dialogs
            // never share a tag.
            dialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "briralio_dialog" + index++);
            promise.resolve();
        } else {
            promise.reject(new JavaValue("error scheme : " + scheme));
        }
        AppMethodBeat.o(33155);
    }
}
