/* Stand-in for Doric (pub.doric): the host that a page's script asks to push or pop pages. */
package pub.doric.navigator;

public interface IDoricNavigator {
    void push(String source, String alias, String jsBundleName);

    void pop();
}
