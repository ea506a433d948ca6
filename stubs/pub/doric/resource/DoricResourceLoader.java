/* Stand-in for Doric (pub.doric.resource): reads the resources of one type that a script names. */
package pub.doric.resource;

import pub.doric.DoricContext;
import pub.doric.async.AsyncResult;

public interface DoricResourceLoader {
    String resourceType();

    AsyncResult<byte[]> load(DoricContext context, String identifier);
}
