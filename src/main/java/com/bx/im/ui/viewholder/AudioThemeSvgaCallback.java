/*
 * Handles the result of parsing an SVGA theme animation for a voice-message bubble. On success it
 * hides the static icon, loads the parsed entity into svgaView and starts it. On failure it shows
 * the icon again, hides svgaView and logs the theme id. All three fields must be assigned before
 * the parser calls back; bubble may be null, which logs an empty theme id.
 */
package com.bx.im.ui.viewholder;

import android.view.View;

import com.bx.bxui.common.IconfontTextView;
import com.bx.im.repository.model.ThemeBubble;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.velvatra.util.log.LogUtil;

import org.jetbrains.annotations.NotNull;

public class AudioThemeSvgaCallback implements SVGAParser.ParseCompletion {
    public SVGAImageView svgaView;
    public IconfontTextView iconView;
    public ThemeBubble bubble;

    @Override
    public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
        AppMethodBeat.i(44846);
        iconView.setVisibility(View.GONE);
        svgaView.setVisibility(View.VISIBLE);
        svgaView.setVideoItem(svgaVideoEntity);
        svgaView.startAnimation();
        AppMethodBeat.o(44846);
    }

    @Override
    public void onError() {
        AppMethodBeat.i(44847);
        iconView.setVisibility(View.VISIBLE);
        svgaView.setVisibility(View.GONE);
        LogUtil.error("MsgViewHolderAudio play 录音 svga error themeId " + (bubble == null ? "" : bubble.getThemeId()));
        AppMethodBeat.o(44847);
    }
}
