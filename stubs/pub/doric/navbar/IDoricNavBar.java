/* Stand-in for Doric (pub.doric): the host's navigation bar, as a page's nodes reach it. */
package pub.doric.navbar;

public interface IDoricNavBar {
    void setBackgroundColor(int color);
}
