/* Stand-in for Doric (pub.doric): the process-wide entry; keeps the application and the libraries. */
package pub.doric;

import android.app.Application;

import pub.doric.loader.DoricJSLoaderManager;

public class Doric {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application application() {
        return application;
    }

    /** The loader manager that fetches scripts by source (bundle://ALIAS, ...). */
    public static DoricJSLoaderManager getJSLoaderManager() {
        return DoricSingleton.getInstance().getJsLoaderManager();
    }

    public static void registerLibrary(DoricLibrary library) {
        DoricRegistry.register(library);
    }
}
