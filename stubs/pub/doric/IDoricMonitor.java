/* Stand-in for Doric (pub.doric): told of what goes wrong or is logged in a page's script. */
package pub.doric;

public interface IDoricMonitor {
    void onException(DoricContext context, Exception e);

    void onLog(int type, String message);
}
