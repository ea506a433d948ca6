/*
 * Builds a rhythm audio player view for a Doric script and maps script properties onto it.
 * createPlayerView runs from build(): it creates the player and sets its rhythmIconStyle field to
 * 1 by reflection. It then keeps the play icon, rhythm icon and duration text children and swaps
 * in named drawables when they exist. Whole-object blending passes url and duration to bindMedia
 * and then reads the player's tagId back. The three *Params keys resize, re-margin and restyle the
 * kept children in dp. Two script methods toggle playback, or stop the shared AudioManager when it
 * is playing this node's tag.
 */
package com.bx.im.briralio.viewnode;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.im.R;
import com.bx.im.utils.ReflectionUtil;
import com.bx.media.video.AudioManager;
import com.bx.media.video.BXRhythmAudioPlayerView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.ViewNode;

/**
 * Briralio node registered as "ZXAudioPlayerView". It wraps a BXRhythmAudioPlayerView and keeps its
 * play icon, rhythm icon and duration text, so that script-side params can restyle them.
 */
@DoricPlugin(name = "ZXAudioPlayerView")
public class BriralioZXAudioPlayerViewNode extends ViewNode<BXRhythmAudioPlayerView> {
    /**
     * Last url received from script. It is kept when a later object omits it, and it is passed to
     * bindMedia even while still null.
     */
    @Nullable
    public String url;
    /**
     * Duration in seconds as sent by the script; blend multiplies it by 1000 before binding, and
     * it stays 0 until a numeric value arrives.
     */
    public int duration;
    /**
     * These child references are null until createPlayerView runs, so blendProperty depends on
     * build() having happened first.
     */
    public ImageView playIconView;
    public ImageView rhythmIconView;
    public TextView durationView;
    /**
     * Copied from the player view in blend; stop() acts only when it is non-empty and matches the
     * AudioManager's current tag.
     */
    @Nullable
    public String tagId;

    public BriralioZXAudioPlayerViewNode(DoricContext briralioContext) {
        super(briralioContext);
    }

    @Override
    public void blend(BXRhythmAudioPlayerView bxRhythmAudioPlayerView, String s, JSValue jsValue) {
        AppMethodBeat.i(41211);
        blendProperty(bxRhythmAudioPlayerView, s, jsValue);
        AppMethodBeat.o(41211);
    }

    @Override
    public BXRhythmAudioPlayerView build() {
        AppMethodBeat.i(41212);
        BXRhythmAudioPlayerView createPlayerView = createPlayerView();
        AppMethodBeat.o(41212);
        return createPlayerView;
    }

    public void blendProperty(BXRhythmAudioPlayerView view, String key, JSValue value) {
        AppMethodBeat.i(41204);
        switch (key) {
            // Each *Params value is an object with optional width, height and margin entries, read
            // by applyLayoutParams.
            case "playIconParams":
                applyLayoutParams(playIconView, value);
                break;
            case "rhythmIconParams":
                applyLayoutParams(rhythmIconView, value);
                break;
            case "durationTextParams":
                if (value.isObject()) {
                    // getIntParam gives -1 when textSize is absent or not a number and clamps
                    // negatives to 0, so only a strictly positive size is applied, in dp: 14 gives
                    // 14dp, while -3 becomes 0 and is ignored.
                    int textSize = getIntParam(value.asObject(), "textSize");
                    if (textSize > 0) {
                        durationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                    }
                    // A colour is applied whenever the value is a number, including negative ARGB
                    // ints. A missing value is skipped.
                    JSValue textColorJs = value.asObject().getProperty("textColor");
                    if (textColorJs.isNumber()) {
                        durationView.setTextColor(textColorJs.asNumber().toInt());
                    }
                }
                // Called even when the value isn't an object, in which case applyLayoutParams
                // changes nothing.
                applyLayoutParams(durationView, value);
                break;
            default:
                super.blend(view, key, value);
                break;
        }
        AppMethodBeat.o(41204);
    }


    public BXRhythmAudioPlayerView createPlayerView() {
        AppMethodBeat.i(41196);
        BXRhythmAudioPlayerView rhythmAudioPlayerView = new BXRhythmAudioPlayerView(getContext());
        // Runs before the children are looked up and restyled, so the icon style is fixed for the
        // whole life of this view.
        ReflectionUtil.setFieldValue(
                rhythmAudioPlayerView, "rhythmIconStyle", 1
        );
        // These ids must exist in the player's own layout; the views found here are what the
        // *Params keys later change.
        playIconView = rhythmAudioPlayerView.findViewById(R.id.ivPlay);
        rhythmIconView = rhythmAudioPlayerView.findViewById(R.id.ivRhythm);
        durationView = rhythmAudioPlayerView.findViewById(R.id.tvDuration);
        // Lowers both the TextView and the View minimum width to 10 px, so the duration label can
        // shrink to short texts.
        durationView.setMinWidth(10);
        durationView.setMinimumWidth(10);
        // getIdentifier returns 0 when no drawable has that name, so each setter is then skipped
        // and the player keeps its own image; the long and short rhythm states both use the same
        // drawable name.
        int playRes = getDrawableResId("zx_media_rhythm_stop_state");
        if (playRes > 0) {
            rhythmAudioPlayerView.setPlayRes(playRes);
        }
        int stopRes = getDrawableResId("zx_media_rhythm_play_state");
        if (stopRes > 0) {
            rhythmAudioPlayerView.setStopRes(stopRes);
        }
        int longState = getDrawableResId("zx_media_rhythm_state");
        if (longState > 0) {
            rhythmAudioPlayerView.setRhythmLongState(longState);
        }
        int shortState = getDrawableResId("zx_media_rhythm_state");
        if (shortState > 0) {
            rhythmAudioPlayerView.setRhythmShortState(shortState);
        }
        AppMethodBeat.o(41196);
        return rhythmAudioPlayerView;
    }

    /**
     * Reads a non-negative int from key. A null root, a missing key or a non-number yields -1, and
     * negative numbers clamp to 0, so callers treat -1 as not set.
     */
    public final int getIntParam(JSObject jsRoot, String key) {
        AppMethodBeat.i(41206);
        if (jsRoot != null) {
            JSValue valJs = jsRoot.getProperty(key);
            if (valJs.isNumber()) {
                int val = Math.max(valJs.asNumber().toInt(), 0);
                AppMethodBeat.o(41206);
                return val;
            }
        }
        AppMethodBeat.o(41206);
        return -1;
    }

    public final int getDrawableResId(String localItemName) {
        AppMethodBeat.i(41207);
        // The name is lower-cased before lookup, and only the app's own package is searched.
        int resId = getContext().getResources().getIdentifier(localItemName.toLowerCase(), "drawable", getContext().getPackageName());
        AppMethodBeat.o(41207);
        return resId;
    }

    /**
     * Expects the view's layout params to be MarginLayoutParams. Width and height apply only when
     * above 0, but margins apply from 0 upward, so {width:-5, margin:{left:-5}} leaves width alone
     * and sets leftMargin to 0 px; all values pass through dp2px.
     */
    public final void applyLayoutParams(View view, JSValue jsValue) {
        AppMethodBeat.i(41205);
        if (jsValue.isObject()) {
            JSObject jsRoot = jsValue.asObject().asObject();
            int width = getIntParam(jsRoot, "width");
            int height = getIntParam(jsRoot, "height");
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (width > 0) {
                layoutParams.width = LuxScreenUtil.dp2px(width);
            }
            if (height > 0) {
                layoutParams.height = LuxScreenUtil.dp2px(height);
            }
            JSValue marginJs = jsRoot.getProperty("margin");
            if (marginJs.isObject()) {
                JSObject marginJsRoot = marginJs.asObject();
                int marginLeft = getIntParam(marginJsRoot, "left");
                int marginTop = getIntParam(marginJsRoot, "top");
                int marginRight = getIntParam(marginJsRoot, "right");
                int marginBottom = getIntParam(marginJsRoot, "bottom");
                if (marginLeft >= 0) {
                    layoutParams.leftMargin = LuxScreenUtil.dp2px(marginLeft);
                }
                if (marginTop >= 0) {
                    layoutParams.topMargin = LuxScreenUtil.dp2px(marginTop);
                }
                if (marginRight >= 0) {
                    layoutParams.rightMargin = LuxScreenUtil.dp2px(marginRight);
                }
                if (marginBottom >= 0) {
                    layoutParams.bottomMargin = LuxScreenUtil.dp2px(marginBottom);
                }
            }
            // Setting the changed params back is what makes the view lay itself out again.
            view.setLayoutParams(layoutParams);
        }
        AppMethodBeat.o(41205);
    }

    @DoricMethod
    public void startOrStop(JSObject params, DoricPromise promise) {
        AppMethodBeat.i(41209);
        // Flips whatever state the player is in; the promise resolves at once, not when playback
        // actually changes.
        mView.togglePlay();
        promise.resolve();
        AppMethodBeat.o(41209);
    }

    @DoricMethod
    public void stop(JSObject params, DoricPromise promise) {
        AppMethodBeat.i(41210);
        // The tag check keeps a stop from this node from halting audio that another player started
        // through the shared AudioManager.
        if (!TextUtils.isEmpty(tagId) && AudioManager.INSTANCE.isCurrentTag(tagId)) {
            AudioManager.INSTANCE.stop(true);
        }
        promise.resolve();
        AppMethodBeat.o(41210);
    }

    @Override
    public void blend(JSObject jsObject) {
        AppMethodBeat.i(41203);
        if (jsObject == null) {
            AppMethodBeat.o(41203);
            return;
        }
        // A missing or non-string url, or a non-number duration, keeps the value from the previous
        // blend.
        JSValue urlJs = jsObject.getProperty("url");
        JSValue durationJs = jsObject.getProperty("duration");
        if (urlJs.isString()) {
            this.url = urlJs.asString().value();
        }
        if (durationJs.isNumber()) {
            this.duration = durationJs.asNumber().toInt();
        }
        // Converts seconds to milliseconds in long arithmetic, e.g. 15 becomes 15000L; the media
        // is rebound on every blend, even when neither property changed.
        mView.bindMedia(duration * 1000L, url);
        mView.setBackgroundColor(LuxResourcesKt.getColor(R.color.audio_player_bg));
        // 通过反射读取播放控件的tagId，供stop()判断当前播放的是否为本控件
        Object tagId0 = ReflectionUtil.getFieldValue(mView, "tagId");
        if (tagId0 instanceof String) {
            this.tagId = (String) tagId0;
        }
        // The rest of the object reaches ViewNode only after the media is bound and tagId
        // captured.
        super.blend(jsObject);
        AppMethodBeat.o(41203);
    }
}
