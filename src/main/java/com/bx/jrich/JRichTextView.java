/*
 * setRichText keeps the raw string and tries parse; it then either shows the string as plain text
 * or applies the box style to the view and sets the spanned text that build makes. applyStyle only
 * touches the attributes the JSON gives, so settings from an earlier rich text stay when a later
 * one leaves them out. Link clicks come back through onLinkAction and go to the
 * OnTextClickListener. Image spans with a url are handed this view, whose onTextUpdate sets the
 * current text again.
 */
package com.bx.jrich;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.jrich.model.ButterflyContentInfo;
import com.bx.jrich.model.ButterflyImageInfo;
import com.bx.jrich.model.ButterflyStyleInfo;
import com.bx.jrich.model.ButterflyTextInfo;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * TextView that shows a rich text: the JSON of a ButterflyStyleInfo (its richtextlist of text and
 * image elements, and the box style around them). Anything that is not such JSON is shown as
 * plain text. Elements with a link or link action become LinkActionSpans, whose clicks reach the
 * OnTextClickListener.
 */
public class JRichTextView extends AppCompatTextView implements LinkActionListener, TextUpdateListener {

    /**
     * Clicks on the links of the rich text: first is the element's link, second its link action.
     */
    public interface OnTextClickListener {
        /**
         * The three-argument form is the one this view calls; by default it calls onRichTextClick
         * and then the two-argument form, so a listener overrides whichever it needs.
         */
        default void onTextClick(String url, String action) {
        }

        default void onTextClick(String url, String action, String text) {
            onRichTextClick(url, action, text);
            onTextClick(url, action);
        }

        default void onRichTextClick(String url, String action, String text) {
        }
    }

    private OnTextClickListener onTextClickListener;
    /**
     * The string last passed to setRichText, kept as given even when it is shown as plain text.
     */
    private String richText;

    public JRichTextView(Context context) {
        super(context);
    }

    public JRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        onTextClickListener = listener;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String text) {
        AppMethodBeat.i(24410);
        richText = text;
        ButterflyStyleInfo styleInfo = parse(text);
        if (styleInfo == null) {
            // Not rich text: shown as is, with null as an empty string.
            setText(text == null ? "" : text);
        } else {
            applyStyle(styleInfo);
            setText(build(styleInfo));
        }
        AppMethodBeat.o(24410);
    }

    /**
     * The style info of a rich-text JSON, or null when the text is no such JSON.
     */
    public static ButterflyStyleInfo parse(String text) {
        // A cheap check before Gson: after trimming, only text starting with { is tried, so
        // "hello" returns null at once. Malformed JSON, and JSON without richtextlist, also give
        // null.
        if (text == null || !text.trim().startsWith("{")) {
            return null;
        }
        try {
            ButterflyStyleInfo info = RichTextModelUtils.gson.fromJson(text, ButterflyStyleInfo.class);
            return info != null && info.richtextlist != null ? info : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private CharSequence build(ButterflyStyleInfo styleInfo) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        boolean hasLink = false;
        int lineHeight = getLineHeight();
        // The line height and the vertical alignment, 0 when absent, go to every image span.
        int align = styleInfo.verticalalignment == null ? 0 : styleInfo.verticalalignment;
        for (ButterflyContentInfo content : styleInfo.richtextlist) {
            if (content == null) {
                continue;
            }
            int start = builder.length();
            if (content instanceof ButterflyImageInfo) {
                ButterflyImageInfo image = (ButterflyImageInfo) content;
                // Sizes are in dp; an absent size becomes 0.
                int width = dp(image.width);
                int height = dp(image.height);
                // A non-empty url is passed together with this view; otherwise imagename is
                // passed.
                DPImageSpan span = !TextUtils.isEmpty(image.url)
                        ? new DPImageSpan(getContext(), image.url, width, height, lineHeight, align, this)
                        : new DPImageSpan(getContext(), image.imagename, width, height, lineHeight, align);
                // The object replacement character gives the image span one character to cover.
                builder.append("\uFFFC");
                builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (content instanceof ButterflyTextInfo) {
                ButterflyTextInfo info = (ButterflyTextInfo) content;
                // An element with empty text is skipped before the link step, so a link on it is
                // dropped too.
                if (TextUtils.isEmpty(info.text)) {
                    continue;
                }
                builder.append(info.text);
                int end = builder.length();
                Integer textColor = color(info.textcolor);
                if (textColor != null) {
                    builder.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                Integer backgroundColor = color(info.backgroundcolor);
                if (backgroundColor != null) {
                    builder.setSpan(new BackgroundColorSpan(backgroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (info.textsize != null && info.textsize > 0) {
                    // Size in dp, cut to a whole number: 14.7 gives 14.
                    builder.setSpan(new AbsoluteSizeSpan(info.textsize.intValue(), true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                int style = typeface(info.textstyle);
                if (style != Typeface.NORMAL) {
                    builder.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (Boolean.TRUE.equals(info.underline)) {
                    builder.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (Boolean.TRUE.equals(info.strikethrough)) {
                    builder.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The link span covers the whole element, which is one character for an image. It also
            // receives the text, and whether the text element sets its own color and underline.
            if (!TextUtils.isEmpty(content.link) || !TextUtils.isEmpty(content.linkaction)) {
                boolean ownColor = content instanceof ButterflyTextInfo && ((ButterflyTextInfo) content).textcolor != null;
                boolean ownUnderline = content instanceof ButterflyTextInfo && ((ButterflyTextInfo) content).underline != null;
                String text = content instanceof ButterflyTextInfo ? ((ButterflyTextInfo) content).text : null;
                builder.setSpan(new LinkActionSpan(content.link, content.linkaction, ownColor, ownUnderline, text),
                        start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                hasLink = true;
            }
        }
        if (hasLink) {
            // LinkMovementMethod is what delivers touches to the link spans, and the clear
            // highlight hides the press color. Neither is undone for a later text without links.
            setMovementMethod(LinkMovementMethod.getInstance());
            setHighlightColor(Color.TRANSPARENT);
        }
        return builder;
    }

    private void applyStyle(ButterflyStyleInfo style) {
        if (style.alignment != null) {
            // 1 centres, 2 aligns to the end, and any other value to the start; lines are always
            // centred vertically.
            int horizontal = style.alignment == 1 ? Gravity.CENTER_HORIZONTAL
                    : style.alignment == 2 ? Gravity.END : Gravity.START;
            setGravity(horizontal | Gravity.CENTER_VERTICAL);
        }
        if (style.linespacing != null) {
            // Extra spacing in dp is added to each line, with the multiplier left at 1.
            setLineSpacing(dp(style.linespacing), 1f);
        }
        // When any padding value is given, all four sides are set. Each side takes its own value,
        // else padding, else 0: padding 8 with paddingleft 12 gives left 12 dp and the other sides
        // 8 dp.
        if (style.padding != null || style.paddingleft != null || style.paddingtop != null
                || style.paddingright != null || style.paddingbottom != null) {
            int all = dp(style.padding);
            setPadding(style.paddingleft != null ? dp(style.paddingleft) : all,
                    style.paddingtop != null ? dp(style.paddingtop) : all,
                    style.paddingright != null ? dp(style.paddingright) : all,
                    style.paddingbottom != null ? dp(style.paddingbottom) : all);
        }
        Integer startColor = color(style.startcolor);
        Integer borderColor = color(style.bordercolor);
        // Without a usable start or border color, the background is left alone.
        if (startColor == null && borderColor == null) {
            return;
        }
        GradientDrawable background = new GradientDrawable();
        if (startColor != null) {
            Integer endColor = color(style.endcolor);
            if (endColor != null) {
                // A gradient needs both colors; 1 runs it top to bottom, and anything else left to
                // right.
                background.setOrientation(style.gradientorientation != null && style.gradientorientation == 1
                        ? GradientDrawable.Orientation.TOP_BOTTOM : GradientDrawable.Orientation.LEFT_RIGHT);
                background.setColors(new int[]{startColor, endColor});
            } else {
                background.setColor(startColor);
            }
        }
        if (borderColor != null) {
            // The border is at least 1 px, so a missing width still draws one.
            background.setStroke(Math.max(1, dp(style.borderwidth)), borderColor);
        }
        if (style.cornerradius != null) {
            background.setCornerRadius(dp(style.cornerradius));
        }
        setBackground(background);
    }

    private int dp(Double value) {
        if (value == null) {
            return 0;
        }
        // The cast truncates: 1.5 dp at density 3 is 4.5 px, which gives 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.floatValue(),
                getResources().getDisplayMetrics());
    }

    private static int typeface(String textStyle) {
        if (textStyle == null) {
            return Typeface.NORMAL;
        }
        // Matched by substring, ignoring case: "Bold_Italic" gives BOLD_ITALIC, and unknown words
        // give NORMAL.
        String style = textStyle.toLowerCase();
        boolean bold = style.contains("bold");
        boolean italic = style.contains("italic");
        return bold && italic ? Typeface.BOLD_ITALIC : bold ? Typeface.BOLD : italic ? Typeface.ITALIC : Typeface.NORMAL;
    }

    private static Integer color(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // A missing # is added, so ff0000 parses as #ff0000; a value Color.parseColor rejects
            // gives null, and its attribute is skipped.
            return Color.parseColor(value.startsWith("#") ? value : "#" + value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public void onLinkAction(String url, String action, String text) {
        if (onTextClickListener != null) {
            // Clicks are dropped when no listener is set.
            onTextClickListener.onTextClick(url, action, text);
        }
    }

    @Override
    public void onTextUpdate() {
        // Sets the same spanned text again so the view lays it out anew.
        setText(getText());
    }
}
