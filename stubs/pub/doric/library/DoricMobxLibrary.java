/*
 * Stand-in for Doric's MobX library (pub.doric.library): it brings only a script bundle, and no
 * script runs here, so it registers nothing.
 */
package pub.doric.library;

import pub.doric.DoricLibrary;
import pub.doric.DoricRegistry;

public class DoricMobxLibrary extends DoricLibrary {
    @Override
    public void load(DoricRegistry registry) {
    }
}
