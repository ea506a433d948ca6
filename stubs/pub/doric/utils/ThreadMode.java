/* Stand-in for Doric (pub.doric): where a plugin method runs. */
package pub.doric.utils;

public enum ThreadMode {
    UI,
    JS,
    INDEPENDENT
}
