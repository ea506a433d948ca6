/*
 * Stand-in for Doric (pub.doric): hands a source to the first added loader that accepts it; a
 * source that no loader accepts fails.
 */
package pub.doric.loader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pub.doric.async.AsyncResult;

public class DoricJSLoaderManager {
    private static final DoricJSLoaderManager INSTANCE = new DoricJSLoaderManager();
    private final List<IDoricJSLoader> loaders = new CopyOnWriteArrayList<>();

    public static DoricJSLoaderManager getInstance() {
        return INSTANCE;
    }

    public void addJSLoader(IDoricJSLoader loader) {
        loaders.add(loader);
    }

    public AsyncResult<String> loadJSBundle(String source) {
        for (IDoricJSLoader loader : loaders) {
            if (loader.filter(source)) {
                return loader.request(source);
            }
        }
        AsyncResult<String> result = new AsyncResult<>();
        result.setError(new IllegalArgumentException("no loader for " + source));
        return result;
    }
}
