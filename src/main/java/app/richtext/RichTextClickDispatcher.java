/*
 * Receives three-string rich-text clicks with their listener; the method returns without acting on
 * them.
 */
package app.richtext;

import com.bx.jrich.JRichTextView;

public final class RichTextClickDispatcher {
    public static void dispatchTextClick(JRichTextView.OnTextClickListener onTextClickListener, String first, String second, String third) {
    }
}
