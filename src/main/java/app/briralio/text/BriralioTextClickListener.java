/*
 * Links rich-text clicks to a BriralioJRichTextNode. Two-string clicks go straight to the node's
 * respondToJs with the stored tag. Three-string clicks are handed to RichTextClickDispatcher
 * together with this listener.
 */
package app.briralio.text;

import com.bx.jrich.JRichTextView;
import com.velvatra.briralio.common.BriralioJRichTextNode;

import app.richtext.RichTextClickDispatcher;

public final class BriralioTextClickListener implements JRichTextView.OnTextClickListener {
    public final BriralioJRichTextNode node;
    public final String tag;

    public BriralioTextClickListener(BriralioJRichTextNode briralioJRichTextNode, String tag) {
        this.node = briralioJRichTextNode;
        this.tag = tag;
    }

    @Override
    public void onRichTextClick(String first, String second, String third) {
        RichTextClickDispatcher.dispatchTextClick(this, first, second, third);
    }

    @Override
    public final void onTextClick(String first, String second) {
        this.node.respondToJs(this.tag, first, second);
    }
}
