/* Stand-in for Doric (pub.doric.resource): the resource loaders a library registers, by type. */
package pub.doric.resource;

import java.util.HashMap;
import java.util.Map;

public class DoricResourceManager {
    private final Map<String, DoricResourceLoader> loaders = new HashMap<>();

    public void registerLoader(DoricResourceLoader loader) {
        loaders.put(loader.resourceType(), loader);
    }
}
