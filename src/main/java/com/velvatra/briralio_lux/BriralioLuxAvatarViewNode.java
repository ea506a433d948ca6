/*
 * Doric view node, registered as "LuxAvatarView", that creates a LuxAvatarView and applies JS
 * properties to it. blend(JSObject) first stores the placeholder name and sets the placeholder
 * drawable, then hands the object to the base class. The per-key blend forwards each key to
 * applyProperty, which handles image sources and appearance and passes any other key to ViewNode.
 * registerPlayListener links a JS callback to the start and end of drawable playback, and reset
 * clears the image and that listener.
 */
package com.velvatra.briralio_lux;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.elralix.ui.widget.yppmageview.DrawablePlayListener;
import com.velvatra.lux.widget.LuxAvatarView;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.ViewNode;
import pub.doric.utils.DoricLog;
import pub.doric.utils.DoricUtils;

/**
 * luxui 图片组件
 */
@DoricPlugin(name = "LuxAvatarView")
public class BriralioLuxAvatarViewNode extends ViewNode<LuxAvatarView> {
    /**
     * Set by registerPlayListener and cleared by reset. It is non-null only while a JS play
     * callback is attached.
     */
    public DrawablePlayListener group_playListener = null;
    public BriralioLuxAvatarViewNode(DoricContext context) {
        super(context);

    }

    /**
     * Every per-key update goes through applyProperty.
     */
    @Override
    @SuppressLint("CheckResult")
    public void blend(LuxAvatarView view, String key, JSValue jsValue) {
        AppMethodBeat.i(21214);
        applyProperty(view, key, jsValue);
        AppMethodBeat.o(21214);
    }

    /**
     * The view returned here carries the defaults set in createAvatarView until properties
     * override them.
     */
    @Override
    @SuppressLint("CheckResult")
    public LuxAvatarView build() {
        AppMethodBeat.i(21216);
        LuxAvatarView view = createAvatarView();
        AppMethodBeat.o(21216);
        return view;
    }


    @SuppressLint("CheckResult")
    public void applyProperty(LuxAvatarView view, String key, JSValue jsValue) {
        AppMethodBeat.i(21209);
        switch (key) {
            case "imagePath":
                if (jsValue.isString()) {
                    view.loadImage("file:///android_asset/" + jsValue.asString().value());
                } else {
                    AppMethodBeat.o(21209);
                    return;
                }
                break;
            case "imageUrl":
                if (jsValue.isString()) {
                    view.loadImage(jsValue.asString().value());
                } else {
                    AppMethodBeat.o(21209);
                    return;
                }
                break;
            case "imageRes":
                if (jsValue.isString()) {
                    // The name is lowercased and looked up as a drawable, so "Icon_A" finds
                    // icon_a. Resources come from getContext(), and the package name comes from
                    // the Doric context.
                    int resourceId = getContext().getResources().getIdentifier(jsValue.asString().value().toLowerCase(),
                            "drawable", getBriralioContext().getContext().getPackageName());
                    // getIdentifier returns 0 for an unknown name, so a missing drawable is
                    // skipped silently.
                    if (resourceId > 0) {
                        view.loadImageResource(resourceId);
                    }
                } else {
                    AppMethodBeat.o(21209);
                    return;
                }
                break;
            case "cornerRadius":
                if (jsValue.isNumber()) {
                    // The radius is passed as a raw int without dp conversion, unlike the border
                    // width below.
                    view.setCornerRadius(jsValue.asNumber().toInt());
                }
                break;
            case "border":
                if (jsValue.isObject()) {
                    // The border object must have a numeric width, converted from dp to px, and a
                    // numeric color. Neither field is type-checked.
                    view.setBorderWidth(DoricUtils.dp2px(jsValue.asObject().getProperty("width").asNumber().toFloat()));
                    view.setBorderColor(jsValue.asObject().getProperty("color").asNumber().toInt());
                }
                break;
            case "scaleType":
                // scaleType is read without a number check. A value of 1 gives FIT_CENTER, 2 gives
                // CENTER_CROP, and anything else, including 0, gives FIT_XY.
                int scaleType=jsValue.asNumber().toInt();
                switch (scaleType){
                    case 1:
                        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        break;
                    case 2:
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        break;
                    // Sending 0 therefore replaces the CENTER_CROP default set in
                    // createAvatarView.
                    default:
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                        break;
                }
                break;
            case "isCircle":
                if (jsValue.isBoolean()) {
                    if (jsValue.asBoolean().value()) {
                        view.enableCircle();
                    } else {
                        view.disableCircle();
                    }
                }
                break;
            case "loopCount":
                if (jsValue.isNumber()) {
                    view.setLoopCount(jsValue.asNumber().toInt());
                }
                break;
            case "isFade":
                if (jsValue.isBoolean()) {
                    view.setFade(jsValue.asBoolean().value());
                }
                break;
            default:
                // Keys not listed above, including "placeHolder", go to ViewNode's generic
                // handling.
                super.blend(view, key, jsValue);
                break;
        }
        AppMethodBeat.o(21209);
    }

    @SuppressLint("CheckResult")
    public LuxAvatarView createAvatarView() {
        AppMethodBeat.i(21204);
        LuxAvatarView imageView = new LuxAvatarView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.disableCircle();
        AppMethodBeat.o(21204);
        return imageView;
    }

    /**
     * Drawable name from the JS "placeHolder" field, stored by blend(JSObject) before the drawable
     * is resolved.
     */
    public String placeHolderName;

    /**
     * Returns null when no name is set. An unknown name is logged and gives a gray ColorDrawable
     * instead of null.
     */
    public final Drawable getPlaceHolderDrawable() {
        AppMethodBeat.i(21208);
        if (!TextUtils.isEmpty(placeHolderName)) {
            int placeHolderDrawableId = getContext().getResources().getIdentifier(placeHolderName.toLowerCase(),
                    "drawable", getContext().getPackageName());
            // getIdentifier returns 0 when the lowercased name has no matching drawable in this
            // package.
            if (placeHolderDrawableId > 0) {
                Drawable drawable = getContext().getResources().getDrawable(placeHolderDrawableId);
                AppMethodBeat.o(21208);
                return drawable;
            } else {
                DoricLog.e("LuxAvatarView: Cannot find PlaceHolder Drawable for " + placeHolderName);
                ColorDrawable drawable = new ColorDrawable(Color.GRAY);
                AppMethodBeat.o(21208);
                return drawable;
            }
        } else {
            AppMethodBeat.o(21208);
            return null;
        }
    }

    /**
     * Each call replaces the previous listener on the view, so only the latest callbackId gets
     * play events.
     */
    @DoricMethod
    public void registerPlayListener(JSObject args) {
        AppMethodBeat.i(21210);
        JSValue callbackId = args.getProperty("callbackId");
        // Without a string callbackId, nothing is registered and any earlier listener stays in
        // place.
        if (!callbackId.isString()) {
            AppMethodBeat.o(21210);
            return;
        }
        final DoricPromise promise = new DoricPromise(getBriralioContext(), callbackId.toString());
        // The same promise is resolved with "start" when playback begins and with "end" when it
        // finishes.
        group_playListener = new DrawablePlayListener() {
            @Override
            public void onPlayStart(Drawable drawable) {
                AppMethodBeat.i(21200);
                super.onPlayStart(drawable);
                promise.resolve(new JavaValue("start"));
                AppMethodBeat.o(21200);
            }

            @Override
            public void onPlayEnd(Drawable drawable) {
                AppMethodBeat.i(21202);
                super.onPlayEnd(drawable);
                promise.resolve(new JavaValue("end"));
                AppMethodBeat.o(21202);
            }

        };
        // The listener is attached to the current view, so this call expects the view to be built
        // already.
        this.getView().setPlayListener(group_playListener);
        AppMethodBeat.o(21210);
    }

    @Override
    public void reset() {
        AppMethodBeat.i(21212);
        super.reset();
        this.getView().clearImage();
        // The field is cleared together with the view's listener, so both stay in step.
        if (group_playListener!=null) {
            this.getView().setPlayListener(null);
            group_playListener = null;
        }
        AppMethodBeat.o(21212);
    }

    @SuppressLint("CheckResult")
    @Override
    public void blend(JSObject obj) {
        AppMethodBeat.i(21206);
        if (obj != null) {
            JSValue placeHolderJsValue = obj.getProperty("placeHolder");
            // The placeholder changes only when "placeHolder" is a string. Otherwise the earlier
            // name and drawable are kept.
            if (placeHolderJsValue.isString()) {
                placeHolderName = placeHolderJsValue.asString().value();
                mView.setPlaceholder(getPlaceHolderDrawable());
            }

        }
        // super.blend handles the rest of the object, including null, which skips the placeholder
        // step above.
        super.blend(obj);
        AppMethodBeat.o(21206);
    }
}
