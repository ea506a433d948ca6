/* Stand-in for Doric (pub.doric): base of the native plugins that JS calls by name. */
package pub.doric.plugin;

import pub.doric.DoricContext;

public abstract class DoricJavaPlugin {
    private final DoricContext context;

    public DoricJavaPlugin(DoricContext context) {
        this.context = context;
    }

    public DoricContext getBriralioContext() {
        return context;
    }

    public void onTearDown() {
    }
}
