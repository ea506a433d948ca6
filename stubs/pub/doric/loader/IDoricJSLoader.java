/* Stand-in for Doric (pub.doric): fetches the script text of the sources it accepts. */
package pub.doric.loader;

import pub.doric.async.AsyncResult;

public interface IDoricJSLoader {
    boolean filter(String source);

    AsyncResult<String> request(String source);
}
