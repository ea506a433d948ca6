/* Stand-in for Doric (pub.doric): a view node that holds child nodes, found by their id. */
package pub.doric.shader;

import android.view.View;

import pub.doric.DoricContext;

public abstract class SuperNode<V extends View> extends ViewNode<V> {
    public SuperNode(DoricContext doricContext) {
        super(doricContext);
    }

    public abstract ViewNode getSubNodeById(String id);
}
