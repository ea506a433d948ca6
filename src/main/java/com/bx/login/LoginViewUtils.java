/*
 * Factory methods for ClickableSpan objects that pass taps on to a supplied View.OnClickListener
 * and draw their text in a link color without an underline. One span takes its color from the
 * login_link_text resource through LuxResourcesKt.getColor. The other uses a fixed literal color.
 * Each call returns a new span instance that captures its listener.
 */
package com.bx.login;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxResourcesKt;

public class LoginViewUtils {

    /**
     * The listener is only used when the span is clicked, so a null listener fails on the first
     * tap, not when the span is created.
     */
    public static ClickableSpan createLinkSpan(final View.OnClickListener listener) {
        AppMethodBeat.i(33179);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppMethodBeat.i(33173);
                listener.onClick(widget);
                AppMethodBeat.o(33173);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                AppMethodBeat.i(33174);
                // The color resource is resolved again each time the span updates its draw state,
                // not once when the span is created.
                ds.setColor(LuxResourcesKt.getColor(R.color.login_link_text));
                ds.setUnderlineText(false); //去掉下划线
                AppMethodBeat.o(33174);
            }
        };
        AppMethodBeat.o(33179);
        return clickableSpan;
    }

    public static ClickableSpan createGrayLinkSpan(final View.OnClickListener listener) {
        AppMethodBeat.i(33181);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppMethodBeat.i(33176);
                listener.onClick(widget);
                AppMethodBeat.o(33176);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                AppMethodBeat.i(33177);
                // The fixed color is parsed from an ARGB literal on every draw-state update
                // instead of being read from a resource.
                ds.setColor(Color.parseColor("#ffcfc6c7"));
                ds.setUnderlineText(false); //去掉下划线
                AppMethodBeat.o(33177);
            }
        };
        AppMethodBeat.o(33181);
        return clickableSpan;
    }

}
