/* Stand-in for Doric (pub.doric): a set of plugins, view nodes and bundles that a host registers. */
package pub.doric;

public abstract class DoricLibrary {
    public abstract void load(DoricRegistry registry);
}
