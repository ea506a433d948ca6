/* Stand-in for Doric (pub.doric): the process-wide holder of the JS loader manager. */
package pub.doric;

import pub.doric.loader.DoricJSLoaderManager;

public class DoricSingleton {
    private static final DoricSingleton INSTANCE = new DoricSingleton();

    public static DoricSingleton getInstance() {
        return INSTANCE;
    }

    public DoricJSLoaderManager getJsLoaderManager() {
        return DoricJSLoaderManager.getInstance();
    }
}
