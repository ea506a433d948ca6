/*
 * Provides a Doric view node registered as "BXVipView" that shows a VIP badge in an image view.
 * The JS side sets a "vipInfo" object. blend reads its vipStatus and vipLevel, has VipInfoUtil map
 * them to an icon, and shows that icon on the view. Every prop is then handed to the base ViewNode
 * as well.
 */
package com.velvatra.briralio.bixincommon.viewnode;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bx.bxui.user.VipInfoUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "BXVipView")
public class BriralioBXVipViewNode extends ViewNode<ImageView> {
    public BriralioBXVipViewNode(DoricContext context) {
        super(context);
    }

    @Override
    public ImageView build() {
        AppMethodBeat.i(36208);
        ImageView appCompatImageView = buildImageView();
        AppMethodBeat.o(36208);
        return appCompatImageView;
    }


    /**
     * Accepts either a numeric string or a JS number, and returns 0 for an empty string or any
     * other type. For example, "3" gives 3 and 3.0 gives 3. A non-numeric string such as "a" makes
     * Integer.parseInt throw NumberFormatException.
     */
    public final int parseIntValue(JSValue jsValue){
        AppMethodBeat.i(36204);
        int value = 0;
        if (jsValue.isString()) {
            String v = jsValue.asString().toString();
            if (v.length() > 0) {
                value = Integer.parseInt(v);
            }
        } else if (jsValue.isNumber()) {
            value = jsValue.asNumber().toInt();
        }
        AppMethodBeat.o(36204);
        return value;
    }

    @Override
    public void blend(ImageView object, String prop, JSValue jsValue) {
        AppMethodBeat.i(36203);
        switch (prop) {
            case "vipInfo":
                JSObject vipInfoObj = jsValue.asObject();
                if (vipInfoObj.isObject()) {
                    // A missing vipStatus or vipLevel property is read through parseIntValue,
                    // which calls isString on the returned value.
                    int vipStatus = parseIntValue(vipInfoObj.getProperty("vipStatus"));
                    int vipLevel = parseIntValue(vipInfoObj.getProperty("vipLevel"));
                    int vipIcon = VipInfoUtil.getVipIcon(vipLevel, vipStatus);
                    VipInfoUtil.showVipIcon(object, vipIcon);
                }
                break;
        }
        // This runs after the switch for every prop, including vipInfo, so props not handled here
        // are still applied by the ViewNode base class.
        super.blend(object, prop, jsValue);
        AppMethodBeat.o(36203);
    }

    public ImageView buildImageView() {
        AppMethodBeat.i(36201);
        ImageView result = new AppCompatImageView(getContext()) {

            @Override
            public void onMeasure(int widthSpec, int heightSpec) {
                AppMethodBeat.i(36199);
                super.onMeasure(widthSpec, heightSpec);
                AppMethodBeat.o(36199);
            }
        };
        // Scales the icon to cover the view and crops any overflow; adjustViewBounds lets the view
        // resize to keep the drawable's aspect ratio.
        result.setScaleType(ImageView.ScaleType.CENTER_CROP);
        result.setAdjustViewBounds(true);
        AppMethodBeat.o(36201);
        return result;
    }
}
