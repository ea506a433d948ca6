/*
 * Backs the Doric view BiggieAudioView with a BXRhythmAudioPlayerView that shows a play icon, a
 * rhythm animation and a duration label. build creates the view and caches its three child views.
 * blend(props) picks a resource set from style, binds url and duration, records the view's tagId
 * and sets the background. Every per-attribute blend goes through applyProperty, which handles the
 * three *Params keys for text and layout. Scripts call startOrStop to toggle playback, and stop to
 * halt the shared AudioManager only when it is playing this node's tagId. The view's private
 * rhythmIconStyle and tagId fields are reached through ReflectionUtil.
 */
package com.velvatra.android.communitydoric.briralio.viewnode;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.media.video.AudioManager;
import com.bx.media.video.BXRhythmAudioPlayerView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.android.communitydoric.R;
import com.velvatra.android.communitydoric.briralio.utils.ReflectionUtil;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.ViewNode;

/**
 * 音频播放控件，配合 {@link BXRhythmAudioPlayerView}
 */
@DoricPlugin(name = "BiggieAudioView")
public class BriralioBiggieAudioViewNode extends ViewNode<BXRhythmAudioPlayerView> {

    /**
     * Last duration received from props, kept across blend calls; bindMedia receives it multiplied
     * by 1000.
     */
    public int duration;
    /**
     * Last url string from props. It stays null until one arrives, and bindMedia still receives it
     * then.
     */
    @Nullable
    public String url;
    /**
     * A value of 1 selects the long rhythm animation and any other value the short one. blend takes
     * it from the script's style; createView and blend copy it into the view's rhythmIconStyle field.
     */
    public int style = 1;

    /**
     * Child views cached in createView by the media library's ids; they stay null until build
     * runs. applyProperty and both style methods dereference them.
     */
    public TextView durationTextView;
    public ImageView rhythmIconView;
    public ImageView playIconView;
    /**
     * Copied from the view's private tagId after each bindMedia. stop compares it with
     * AudioManager's current tag, and does nothing when tagId is null or empty.
     */
    @Nullable
    public String tagId;

    public BriralioBiggieAudioViewNode(DoricContext context) {

        super(context);
    }

    @Override
    public BXRhythmAudioPlayerView build() {
        AppMethodBeat.i(23196);
        BXRhythmAudioPlayerView view = createView();
        AppMethodBeat.o(23196);
        return view;
    }

    /**
     * Every attribute passed here goes through applyProperty, which keeps the three *Params keys
     * and hands all others back to the base blend.
     */
    @Override
    public void blend(BXRhythmAudioPlayerView view, String attribute, JSValue value) {
        AppMethodBeat.i(23194);
        applyProperty(view, attribute, value);
        AppMethodBeat.o(23194);
    }

    public void applyProperty(BXRhythmAudioPlayerView view, String attribute, JSValue value) {
        AppMethodBeat.i(23179);
        switch (attribute) {
            // durationTextParams may carry textSize, in dip and applied only when above 0, and
            // textColor, an int color. For example, {textSize: 12, textColor: n} sets 12 dip text
            // in color n.
            case "durationTextParams":
                if (value.isObject()) {
                    int textSize = getIntParam(value.asObject(), "textSize");
                    if (textSize > 0) {
                        durationTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                    }
                    JSValue textColorJs = value.asObject().getProperty("textColor");
                    if (textColorJs.isNumber()) {
                        durationTextView.setTextColor(textColorJs.asNumber().toInt());
                    }
                }
                // The same object also drives the label's width, height and margin; a non-object
                // value leaves the label untouched.
                applyLayoutParams(durationTextView, value);
                break;
            case "rhythmIconParams":
                applyLayoutParams(rhythmIconView, value);
                break;
            case "playIconParams":
                applyLayoutParams(playIconView, value);
                break;
            default:
                super.blend(view, attribute, value);
        }
        AppMethodBeat.o(23179);
    }

    /**
     * Writes the current style, 1 on a fresh node, into the view before any props arrive, then
     * caches the children. Both minimum widths are set to 10 pixels.
     */
    public BXRhythmAudioPlayerView createView() {
        AppMethodBeat.i(23169);
        BXRhythmAudioPlayerView view = new BXRhythmAudioPlayerView(getContext());
        //反射获取view的私有参数，设置播放样式
        ReflectionUtil.setField(view, "rhythmIconStyle", style);
        playIconView = view.findViewById(com.bx.media.R.id.ivPlay);
        rhythmIconView = view.findViewById(com.bx.media.R.id.ivRhythm);
        durationTextView = view.findViewById(com.bx.media.R.id.tvDuration);
        durationTextView.setMinWidth(10);
        durationTextView.setMinimumWidth(10);
        AppMethodBeat.o(23169);
        return view;
    }

    /**
     * Returns -1 for a null object or a missing or non-numeric key, and clamps negative numbers to
     * 0. For example, -5 gives 0 and an absent key gives -1, so callers can tell an absent value
     * from a zero.
     */
    public final int getIntParam(JSObject object, String key) {
        AppMethodBeat.i(23184);
        if (object != null) {
            JSValue textSizeValue = object.getProperty(key);
            if (textSizeValue.isNumber()) {
                int textSize = Math.max(textSizeValue.asNumber().toInt(), 0);
                AppMethodBeat.o(23184);
                return textSize;
            }
        }
        AppMethodBeat.o(23184);
        return -1;
    }

    /**
     * Looks up a drawable in the app package by its lower-cased name. Resources.getIdentifier
     * returns 0 when no match exists, which is why callers check for a positive id.
     */
    public final int getDrawableId(String resourceName) {
        AppMethodBeat.i(23186);
        int id = getContext().getResources().getIdentifier(resourceName.toLowerCase(), "drawable", getContext().getPackageName());
        AppMethodBeat.o(23186);
        return id;
    }

    /**
     * Sets the asset paths for the rhythm, play and stop animations, choosing the long rhythm
     * asset only when style is 1. Then it applies each named drawable that exists, and the
     * drawable given to setStopRes also becomes the play icon's image. It relies on build having
     * run, since it uses getView() and playIconView.
     */
    public final void applyLegacyStyle() {
        AppMethodBeat.i(23173);
        getView().setRhythmApngDrawable(style == 1 ? "apng/media_rhythm_anim_long.png" : "apng/media_rhythm_anim_short.png");
        getView().setPlayApngDrawable("apng/media_rhythm_play.png");
        getView().setStopApngDrawable("apng/media_rhythm_stop.png");
        int rhythmPlayRes = getDrawableId("zx_media_rhythm_stop_state");
        if (rhythmPlayRes > 0) {
            getView().setPlayRes(rhythmPlayRes);
        }
        int rhythmStopRes = getDrawableId("zx_media_rhythm_play_state");
        if (rhythmStopRes > 0) {
            getView().setStopRes(rhythmStopRes);
            playIconView.setImageResource(rhythmStopRes);
        }
        int rhythmLongRes = getDrawableId("zx_media_rhythm_state");
        if (rhythmLongRes > 0) {
            getView().setRhythmLongState(rhythmLongRes);
        }
        int rhythmShortRes = getDrawableId("zx_media_rhythm_state");
        if (rhythmShortRes > 0) {
            getView().setRhythmShortState(rhythmShortRes);
        }
        AppMethodBeat.o(23173);
    }

    /**
     * Same steps as applyLegacyStyle, with briralio_ asset paths and separate long and short state
     * drawables. blend sets style to 2 or 3 before calling it, so the short rhythm asset is the
     * one chosen.
     */
    public final void applyBriralioStyle() {
        AppMethodBeat.i(23174);
        getView().setRhythmApngDrawable(style == 1 ? "apng/briralio_media_rhythm_anim_long.png" : "apng/briralio_media_rhythm_anim_short.png");
        getView().setPlayApngDrawable("apng/briralio_media_rhythm_play.png");
        getView().setStopApngDrawable("apng/briralio_media_rhythm_stop.png");
        int rhythmPlayRes = getDrawableId("media_rhythm_stop_state");
        if (rhythmPlayRes > 0) {
            getView().setPlayRes(rhythmPlayRes);
        }
        int rhythmStopRes = getDrawableId("media_rhythm_play_state");
        if (rhythmStopRes > 0) {
            getView().setStopRes(rhythmStopRes);
            playIconView.setImageResource(rhythmStopRes);
        }
        int rhythmLongRes = getDrawableId("media_rhythm_long_state");
        if (rhythmLongRes > 0) {
            getView().setRhythmLongState(rhythmLongRes);
        }
        int rhythmShortRes = getDrawableId("media_rhythm_short_state");
        if (rhythmShortRes > 0) {
            getView().setRhythmShortState(rhythmShortRes);
        }
        AppMethodBeat.o(23174);
    }

    /**
     * Width and height apply only when above 0, while margins also apply at 0; every value is
     * passed through LuxScreenUtil.dp2px. For example, {width: 0, margin: {left: 8}} leaves the
     * width alone, sets the left margin from 8 and keeps the other margins. The target's layout
     * params must be MarginLayoutParams for the cast to work.
     */
    public final void applyLayoutParams(View targetView, JSValue sizeLimitValue) {
        AppMethodBeat.i(23181);
        if (sizeLimitValue.isObject()) {
            JSObject sizeLimitObject = sizeLimitValue.asObject().asObject();
            int width = getIntParam(sizeLimitObject, "width");
            int height = getIntParam(sizeLimitObject, "height");
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
            if (width > 0) {
                layoutParams.width = LuxScreenUtil.dp2px(width);
            }
            if (height > 0) {
                layoutParams.height = LuxScreenUtil.dp2px(height);
            }
            JSValue marginValue = sizeLimitObject.getProperty("margin");

            if (marginValue.isObject()) {
                JSObject marginObject = marginValue.asObject();
                int left = getIntParam(marginObject, "left");
                int top = getIntParam(marginObject, "top");
                int right = getIntParam(marginObject, "right");
                int bottom = getIntParam(marginObject, "bottom");
                if (left >= 0) {
                    layoutParams.leftMargin = LuxScreenUtil.dp2px(left);
                }
                if (top >= 0) {
                    layoutParams.topMargin = LuxScreenUtil.dp2px(top);
                }
                if (right >= 0) {
                    layoutParams.rightMargin = LuxScreenUtil.dp2px(right);
                }
                if (bottom >= 0) {
                    layoutParams.bottomMargin = LuxScreenUtil.dp2px(bottom);
                }
            }
            // The params are assigned back so the view requests a layout with the edited fields.
            targetView.setLayoutParams(layoutParams);
        }
        AppMethodBeat.o(23181);
    }

    @DoricMethod
    public void startOrStop(JSObject jsObject, DoricPromise briralioPromise) {
        AppMethodBeat.i(23188);
        ((BXRhythmAudioPlayerView) mView).togglePlay();
        briralioPromise.resolve();
        AppMethodBeat.o(23188);
    }

    @DoricMethod
    public void stop(JSObject jsObject, DoricPromise briralioPromise) {
        AppMethodBeat.i(23192);
        // 如果正在播放当前的item的音频url-- 停止播放
        if (!TextUtils.isEmpty(tagId) && AudioManager.INSTANCE.isCurrentTag(tagId)) {
            // Runs only when tagId matches AudioManager's current tag, so playback started by
            // another node keeps going; the promise resolves either way.
            AudioManager.INSTANCE.stop(true);
        }
        briralioPromise.resolve();
        AppMethodBeat.o(23192);
    }

    @Override
    public void blend(JSObject props) {
        AppMethodBeat.i(23176);
        if (props == null) {
            AppMethodBeat.o(23176);
            return;
        }
        JSValue jsStyle = props.getProperty("style");
        // Without a numeric style, neither resource set is applied. A style of 2 or 3 picks the
        // Briralio set; other numbers, such as 1 or 4, pick the legacy set.
        if (jsStyle.isNumber()) {
            int styles = jsStyle.asNumber().toInt();
            // style is stored before the apply call because both resource methods read it to
            // choose the rhythm asset, and the view's rhythmIconStyle is kept in step.
            style = styles;
            ReflectionUtil.setField(mView, "rhythmIconStyle", style);
            if (styles == 2 || styles == 3) {
                applyBriralioStyle();
            } else {
                applyLegacyStyle();
            }
        }
        JSValue urlValue = props.getProperty("url");
        JSValue durationValue = props.getProperty("duration");
        // url and duration change only when present with the right type, otherwise the old values
        // stay. bindMedia runs on every blend regardless; for example, duration 15 binds 15000
        // with the last url.
        if (urlValue.isString()) {
            url = urlValue.asString().value();
        }
        if (durationValue.isNumber()) {
            duration = durationValue.asNumber().toInt();
        }
        mView.bindMedia(duration * 1000L, url);
        // Read after bindMedia, so any tagId that call set is picked up; a non-String result keeps
        // the previous tagId.
        Object audioTagId = ReflectionUtil.getField(mView, "tagId");
        if (audioTagId instanceof String) {
            tagId = (String) audioTagId;
        }
        JSValue bgValue = props.getProperty("bgIcon");
        // A bgIcon naming an existing drawable becomes the background. An unknown name, or a
        // missing or non-string bgIcon, falls back to the audio_background color.
        if (bgValue.isString()) {
            String resourceName = bgValue.asString().value();
            int resId = getDrawableId(resourceName);
            if (resId > 0) {
                mView.setBackgroundResource(resId);
            } else {
                mView.setBackgroundColor(LuxResourcesKt.getColor(R.color.audio_background));
            }
        } else {
            mView.setBackgroundColor(LuxResourcesKt.getColor(R.color.audio_background));
        }
        // The base ViewNode blend runs last, after this node's own props have been applied.
        super.blend(props);
        AppMethodBeat.o(23176);
    }
}
