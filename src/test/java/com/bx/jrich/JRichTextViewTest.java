/*
 * Checks that JRichTextView turns rich-text JSON into a Spanned text. Text elements become their
 * characters with color, strikethrough and link spans, an image element becomes one DPImageSpan
 * character, and input that does not parse is shown as it is. Each test builds its input either
 * from model objects through toRichTextString or from a literal JSON string, passes it to
 * setRichText, then inspects the spans on getText.
 */
package com.bx.jrich;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import org.robolectric.RuntimeEnvironment;

import com.bx.jrich.model.ButterflyContentInfo;
import com.bx.jrich.model.ButterflyImageInfo;
import com.bx.jrich.model.ButterflyStyleInfo;
import com.bx.jrich.model.ButterflyTextInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Parsing of the rich-text JSON into the spans a JRichTextView shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JRichTextViewTest {
    /**
     * Rebuilt by setUp before every test, so text or a click listener set in one test never
     * reaches another.
     */
    private JRichTextView view;

    @Before
    public void setUp() {
        // The view is built on the Robolectric application context; no activity or window is
        // needed to read its text and spans.
        view = new JRichTextView(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a text element with only its text set; every other field keeps its default until a
     * test assigns it.
     */
    private static ButterflyTextInfo text(String value) {
        ButterflyTextInfo info = new ButterflyTextInfo();
        info.text = value;
        return info;
    }

    @Test
    public void styledTextAndLinksBecomeSpansAndClicksReachTheListener() {
        ButterflyTextInfo plain = text("Read the ");
        plain.textcolor = "#999999";
        plain.strikethrough = true;
        ButterflyTextInfo link = text("agreement");
        link.link = "tag";
        link.linkaction = "/h5/agreement";
        ButterflyStyleInfo style = new ButterflyStyleInfo();
        List<ButterflyContentInfo> items = new ArrayList<>();
        items.add(plain);
        items.add(link);
        style.richtextlist = items;

        view.setRichText(style.toRichTextString());

        // "Read the " has 9 characters, so the range 0 to 9 covers only the first element and 9 to
        // the end covers "agreement"; each span query below relies on that split.
        Spanned shown = (Spanned) view.getText();
        assertEquals("Read the agreement", shown.toString());
        ForegroundColorSpan[] colors = shown.getSpans(0, 9, ForegroundColorSpan.class);
        // colors[0] assumes at least one color span overlaps the first run; with none, the index
        // throws and the test fails.
        assertEquals(Color.parseColor("#999999"), colors[0].getForegroundColor());
        // Exactly one strikethrough span is expected over the first run, so a duplicated span
        // would also fail here.
        assertEquals(1, shown.getSpans(0, 9, StrikethroughSpan.class).length);
        LinkActionSpan[] links = shown.getSpans(9, shown.length(), LinkActionSpan.class);
        assertEquals(1, links.length);

        // Clicks are collected in a list because the anonymous listener can only capture an
        // effectively final local.
        List<String> clicked = new ArrayList<>();
        view.setOnTextClickListener(new JRichTextView.OnTextClickListener() {
            @Override
            public void onTextClick(String url, String action) {
                clicked.add(url + " " + action);
            }
        });
        // Calling onClick on the span directly stands in for a tap; the expected "tag
        // /h5/agreement" shows the span hands link as the url and linkaction as the action.
        links[0].onClick(view);
        assertEquals("tag /h5/agreement", clicked.get(0));
    }

    @Test
    public void imageElementIsParsedByItsTypeAndDrawnFromItsResource() {
        // The type field chooses the element's model: 1 for an image with its resource name and
        // size, 0 for text, as the two instanceof checks confirm.
        String json = "{\"richtextlist\":[{\"type\":1,\"imagename\":\"placeholderIcon\",\"width\":12,\"height\":12},"
                + "{\"type\":0,\"text\":\"x2\"}]}";
        // parse is static and returns the model tree without touching the view.
        ButterflyStyleInfo parsed = JRichTextView.parse(json);
        assertTrue(parsed.richtextlist.get(0) instanceof ButterflyImageInfo);
        assertTrue(parsed.richtextlist.get(1) instanceof ButterflyTextInfo);

        view.setRichText(json);

        Spanned shown = (Spanned) view.getText();
        DPImageSpan[] images = shown.getSpans(0, shown.length(), DPImageSpan.class);
        assertEquals(1, images.length);
        assertEquals("placeholderIcon", images[0].resourceName);
        // A non-null drawable shows the resource name was resolved to an image.
        assertTrue(images[0].getDrawable() != null);
        // The image occupies the single character at index 0, so everything from index 1 onward is
        // exactly the text element "x2".
        assertEquals("x2", shown.toString().substring(1));
    }

    @Test
    public void textThatIsNoRichTextJsonIsShownAsItIs() {
        // Both plain text and malformed JSON make parse return null instead of throwing.
        assertNull(JRichTextView.parse("hello"));
        assertNull(JRichTextView.parse("{not json"));
        // When parsing fails, setRichText falls back to showing the raw string.
        view.setRichText("{not json");
        assertEquals("{not json", view.getText().toString());
        // A null input leaves the view empty instead of failing.
        view.setRichText(null);
        assertEquals("", view.getText().toString());
    }
}
