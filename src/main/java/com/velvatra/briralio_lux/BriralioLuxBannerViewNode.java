/*
 * Connects JS props to a LuxBanner so a script can drive a scrolling banner. build creates the
 * banner and attaches its click and page-change listeners, and blend sends each prop through
 * applyProp, which converts units and stores callback names. When a listener fires, it reads the
 * stored name at that moment and sends a callJSResponse call through the shared dispatcher. Two
 * bridge methods let JS replace the data or start autoplay; start needs the host context to unwrap
 * to a LifecycleOwner, and otherwise does nothing.
 */
package com.velvatra.briralio_lux;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.github.pengfeizhou.jscore.JSArray;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.component.banner.LuxBanner;

import java.util.Arrays;
import java.util.List;

import pub.doric.DoricContext;
import pub.doric.async.AsyncResult;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.ViewNode;
import pub.doric.utils.DoricJSDispatcher;
import pub.doric.utils.DoricUtils;

/**
 * Briralio view node named "LuxBanner" that wraps a LuxBanner. JS callbacks arrive as name strings,
 * and events are sent to JS only once a name has been set.
 */
@DoricPlugin(name = "LuxBanner")
public class BriralioLuxBannerViewNode extends ViewNode {
    /**
     * A single dispatcher carries both page-selection and click events to JS.
     */
    public final DoricJSDispatcher dispatcher = new DoricJSDispatcher();
    /**
     * Null until the matching JS prop arrives; the listeners read it when an event fires, so a
     * name set after build still takes effect.
     */
    public String pageSelectedCallback;
    public String bannerClickCallback;

    public BriralioLuxBannerViewNode(DoricContext context) {
        super(context);
    }

    @Override
    public void blend(View view, String prop, JSValue jsValue) {
        applyProp((LuxBanner) view, prop, jsValue);
    }

    @Override
    public View build() {
        return createBanner();
    }

    /**
     * Each case checks the JS type first and ignores a value of the wrong type, so the banner
     * keeps its previous setting; props not named here go to the base ViewNode blend.
     */
    public void applyProp(LuxBanner luxBanner, String prop, JSValue jsValue) {
        switch (prop) {
            case "isAutoPlay":
                if (jsValue.isBoolean()) {
                    luxBanner.setAutoPlay(jsValue.asBoolean().value());
                }
                break;
            case "indicatorMargin":
                if (jsValue.isObject()) {
                    JSObject jsObject = jsValue.asObject();
                    JSValue left = jsObject.getProperty("left");
                    JSValue right = jsObject.getProperty("right");
                    JSValue bottom = jsObject.getProperty("bottom");
                    // Each side is optional and converted from dp to px on its own, so {bottom: 8}
                    // changes only the bottom margin and leaves left and right as they were.
                    if (left != null && left.value() != null) {
                        luxBanner.setIndicatorMarginLeft(DoricUtils.dp2px(left.asNumber().toInt()));
                    }
                    if (right != null && right.value() != null) {
                        luxBanner.setIndicatorMarginRight(DoricUtils.dp2px(right.asNumber().toInt()));
                    }
                    if (bottom != null && bottom.value() != null) {
                        luxBanner.setIndicatorMarginBottom(DoricUtils.dp2px(bottom.asNumber().toInt()));
                    }
                }
                break;
            case "autoScrollTimeInterval":
                if (jsValue.isNumber()) {
                    // Seconds from JS become milliseconds, rounded to the nearest one: 2.5 gives
                    // 2500, and 0.0015 gives Math.round(1.5) = 2.
                    luxBanner.setAutoScrollInterval((int) Math.round(jsValue.asNumber().toDouble() * 1000));
                }
                break;
            case "indicatorGravity":
                if (jsValue.isNumber()) {
                    // JS gravity 0, 1, 2 maps to the banner's codes 10, 11, 12
                    switch (jsValue.asNumber().toInt()) {
                        case 0:
                            luxBanner.setIndicatorGravity(10);
                            break;
                        case 2:
                            luxBanner.setIndicatorGravity(12);
                            break;
                        case 1:
                            luxBanner.setIndicatorGravity(11);
                            break;
                    }
                }
                break;
            case "hideIndicator":
                if (jsValue.isBoolean()) {
                    luxBanner.setIndicatorHidden(jsValue.asBoolean().value());
                }
                break;
            case "bannerRadius":
                if (jsValue.isNumber()) {
                    // Unlike the indicator margins, the radius is passed on without a dp-to-px
                    // conversion.
                    luxBanner.setBannerRadius(jsValue.asNumber().toInt());
                }
                break;
            case "data":
                if (jsValue.isArray()) {
                    JSArray jsArray = jsValue.asArray();
                    // Arrays.asList gives a fixed-size list backed by the array, holding the JS
                    // items in their original order.
                    List<Object> dataList = Arrays.asList(jsArray.toArray());
                    luxBanner.setData(dataList);
                }
                break;
            case "onPageSelected":
                if (jsValue.isString()) {
                    pageSelectedCallback = jsValue.asString().value();
                }
                break;
            case "onBannerClick":
                if (jsValue.isString()) {
                    bannerClickCallback = jsValue.asString().value();
                }
                break;
            default:
                super.blend(luxBanner, prop, jsValue);
                break;
        }
    }

    public LuxBanner createBanner() {
        LuxBanner banner = new LuxBanner(getContext());
        banner.setOnBannerClickListener(this::dispatchBannerClick);
        // Only page selection is forwarded to JS; the two scroll callbacks are empty on purpose.
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                if (!TextUtils.isEmpty(pageSelectedCallback)) {
                    // The position is captured here and later sent to the JS callback as its only
                    // argument.
                    dispatcher.dispatch(() -> callPageSelected(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            private AsyncResult callPageSelected(int index) throws Exception {
                return callJSResponse(pageSelectedCallback, index);
            }
        });
        return banner;
    }

    /**
     * Passed to the banner as its click listener through a method reference in createBanner.
     */
    private void dispatchBannerClick(final int index) {
        if (!TextUtils.isEmpty(bannerClickCallback)) {
            dispatcher.dispatch(() -> callBannerClick(index));
        }
    }

    private AsyncResult callBannerClick(int index) throws Exception {
        return callJSResponse(bannerClickCallback, index);
    }

    /**
     * Replaces the banner items from the "data" argument. A non-array value leaves the current
     * items in place, but the promise still resolves.
     */
    @DoricMethod
    public void setData(JSObject args, DoricPromise promise) {

        JSValue data = args.getProperty("data");
        if (data.isArray()) {
            JSArray jsArray = data.asArray();
            List<Object> dataList = Arrays.asList(jsArray.toArray());
            ((LuxBanner) getView()).setData(dataList);
        }
        promise.resolve();
    }

    @DoricMethod
    public void start(JSObject args, DoricPromise promise) {
        start();
        promise.resolve();
    }

    /**
     * Walks through any context wrappers to reach the host. If the host is not a LifecycleOwner,
     * autoplay never starts and the bridge method still resolves its promise.
     */
    public final void start() {
        Context unwrap = DoricUtils.unwrap(getBriralioContext().getContext());
        if (unwrap instanceof LifecycleOwner) {
            ((LuxBanner) getView()).start((LifecycleOwner) unwrap);
        }
    }
}
