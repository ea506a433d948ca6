/* Stand-in for Doric (pub.doric): the scroller node; its content is the script's, so no child node is kept here. */
package pub.doric.shader;

import pub.doric.DoricContext;
import pub.doric.widget.HVScrollView;

public class ScrollerNode extends SuperNode<HVScrollView> {
    public ScrollerNode(DoricContext doricContext) {
        super(doricContext);
    }

    @Override
    public HVScrollView build() {
        return new HVScrollView(getContext());
    }

    @Override
    public ViewNode getSubNodeById(String id) {
        return null;
    }
}
