/*
 * Carries analytics calls from script to the tracker library. trackEvent logs a click for an
 * element, including the page id only when a string one is given. trackPV logs a page view either
 * directly for an independent fragment or through the host Activity. Both methods flatten the
 * optional ext object into string extras, keeping only number, boolean and string values, and
 * resolve the promise once the tracker call returns.
 */
package com.velvatra.briralio.common;

import android.app.Activity;

import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.analytic.AnalyticTrackerUtils;
import com.velvatra.tracker.YppTracker;

import java.util.HashMap;
import java.util.Set;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

@DoricPlugin(name = "tracker")
public class BriralioTrackerPlugin extends DoricJavaPlugin {

    public BriralioTrackerPlugin(DoricContext briralioContext) {
        super(briralioContext);
    }

    @DoricMethod
    public void trackEvent(JSObject params, DoricPromise promise) {
        String eleId = params.getProperty("elementId").asString().value();
        JSValue pid = params.getProperty("pageId");
        HashMap<String, String> extInfo = new HashMap<>();
        JSValue ext = params.getProperty("ext");
        // Nested objects, arrays and other non-primitive values in ext are skipped; the values
        // that are kept are stored as strings.
        if (ext.isObject()) {
            JSObject jsObject = ext.asObject();
            Set<String> keys = jsObject.propertySet();
            for (String key : keys) {
                JSValue value = jsObject.getProperty(key);
                if (value.isNumber() || value.isBoolean() || value.isString()) {
                    extInfo.put(key, value.value().toString());
                }
            }
        }
        // A pageId that is missing or not a string selects the click call that carries no page.
        if (pid.isString()) {
            String pageId = pid.asString().toString();
            YppTracker.trackClickWithParams(eleId, pageId, extInfo);
        } else {
            YppTracker.trackClickWithMap(eleId, extInfo);
        }
        promise.resolve();
    }

    @DoricMethod
    public void trackPV(JSObject params, DoricPromise promise) {
        String pageId = params.getProperty("pageId").asString().value();
        HashMap<String, String> extInfo = new HashMap<>();
        JSValue ext = params.getProperty("ext");
        if (ext.isObject()) {
            JSObject jsObject = ext.asObject();
            Set<String> keys = jsObject.propertySet();
            for (String key : keys) {
                JSValue value = jsObject.getProperty(key);
                if (value.isNumber() || value.isBoolean() || value.isString()) {
                    extInfo.put(key, value.value().toString());
                }
            }
        }

        // Treated as false when absent or not a boolean, which sends the view through the Activity
        // path.
        JSValue isIndependent = params.getProperty("isIndependentFragment");
        boolean independentFragment = false;
        if (isIndependent.isBoolean()) {
            independentFragment = isIndependent.asBoolean().value();
        }
        if (independentFragment) {
            AnalyticTrackerUtils.track(pageId, YppTracker.getCurrentPage(), extInfo);
        } else {
            // The extras are attached to the Activity before the page is tracked.
            Activity activity = YPPBriralioUtility.unwrap(getBriralioContext().getContext());
            YppTracker.addActivityExtras(activity, extInfo);
            YppTracker.trackActivityPage(activity, pageId);
        }
        promise.resolve();
    }
}
