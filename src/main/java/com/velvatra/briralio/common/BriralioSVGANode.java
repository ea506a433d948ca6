/*
 * Backs the Doric view type "SVGAImage" with an SVGAImageView that plays SVGA animations. blend
 * applies script props: an asset name or URL starts a parse with this node as the completion
 * listener, and the other props set playback options. When parsing finishes, onComplete installs
 * the drawable, optionally starts playback and reports the size to the load callback. onError
 * reports to the same callback with no data. Script can also call start, pause and stop, which run
 * on the UI thread.
 */
package com.velvatra.briralio.common;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSONBuilder;
import com.github.pengfeizhou.jscore.JSValue;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;
import pub.doric.utils.DoricUtils;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "SVGAImage")
public class BriralioSVGANode extends ViewNode<SVGAImageView> implements SVGAParser.ParseCompletion {

    /**
     * Callback id set by the loadCallback prop; while it is empty, no result is sent to script.
     */
    private String loadCallbackId = "";
    /**
     * Read only in onComplete, so the value in force when parsing finishes decides whether
     * playback starts.
     */
    private boolean autoPlay = true;

    public BriralioSVGANode(DoricContext briralioContext) {
        super(briralioContext);
    }


    @Override
    public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
        AppMethodBeat.i(33158);
        Drawable drawable = new SVGADrawable(svgaVideoEntity);
        mView.setImageDrawable(drawable);

        // The new drawable can change the view's intrinsic size, so layout is requested again.
        mView.requestLayout();

        if (autoPlay) {
            startAnimation();
        }

        if (!TextUtils.isEmpty(loadCallbackId)) {
            // Reports the drawable's intrinsic size, converted from pixels to dp.
            callJSResponse(loadCallbackId, new JSONBuilder().put("width", DoricUtils.px2dp(drawable.getIntrinsicWidth())).put("height", DoricUtils.px2dp(drawable.getIntrinsicHeight())).toJSONObject());
        }
        AppMethodBeat.o(33158);
    }

    @Override
    public void onError() {
        AppMethodBeat.i(33159);

        if (!TextUtils.isEmpty(loadCallbackId)) {
            // Calling the callback with no payload is how script learns that the load failed.
            callJSResponse(loadCallbackId);
        }

        AppMethodBeat.o(33159);

    }

    @DoricMethod(thread = ThreadMode.UI)
    public void pauseAnimation() {
        AppMethodBeat.i(33162);
        mView.pauseAnimation();
        AppMethodBeat.o(33162);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void startAnimation() {
        AppMethodBeat.i(33160);
        mView.startAnimation();
        AppMethodBeat.o(33160);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void stopAnimation() {
        AppMethodBeat.i(33161);
        mView.stopAnimation();
        AppMethodBeat.o(33161);
    }

    @Override
    public void blend(SVGAImageView view, String prop, JSValue jsValue) {
        AppMethodBeat.i(33157);
        if ("imageLocal".equals(prop)) {
            SVGAParser parser =
                    new SVGAParser(getContext());
            // imageLocal is taken as an asset file name and must be a string. The finished or
            // failed parse arrives at onComplete or onError.
            parser.decodeFromAssets(jsValue.asString().value(), this);
        } else if ("imageUrl".equals(prop)) {
            // A non-string imageUrl is ignored, and any current drawable stays in place.
            if (jsValue.isString()) {
                String url = jsValue.asString().value();
                SVGAParser parser =
                        new SVGAParser(getContext());
                try {
                    // A malformed URL is logged and reported through onError, so the
                    // load callback still fires.
                    parser.decodeFromURL(new URL(url), this);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    onError();
                }
            }
        } else if ("loadCallback".equals(prop)) {
            loadCallbackId = jsValue.asString().value();
        } else if ("autoPlay".equals(prop)) {
            autoPlay = jsValue.asBoolean().value();
        } else if ("scaleType".equals(prop)) {
            // 1 selects FIT_CENTER and 2 CENTER_CROP; 0 and any other number fall back to FIT_XY.
            int scaletype = jsValue.asNumber().toInt();
            switch (scaletype) {
                case 1:
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    break;
                case 2:
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                case 0:
                default:
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    break;
            }
        } else if ("loops".equals(prop)) {
            // The number is truncated to an int, so 2.7 gives 2 loops.
            int num = jsValue.asNumber().value().intValue();
            view.setLoops(num);
        } else if ("clearsAfterStop".equals(prop)) {
            boolean clearStop = jsValue.asBoolean().value();
            view.setClearsAfterStop(clearStop);
        } else {
            // Props not handled here are passed to the ViewNode base.
            super.blend(view, prop, jsValue);
        }
        AppMethodBeat.o(33157);
    }

    @Override
    public SVGAImageView build() {
        AppMethodBeat.i(33164);
        SVGAImageView imageView = new SVGAImageView(getContext());
        AppMethodBeat.o(33164);
        return imageView;
    }
}
