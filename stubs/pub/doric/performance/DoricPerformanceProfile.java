/*
 * Stand-in for Doric (pub.doric): a context's timing of its render stages. No renderer runs here,
 * so no stage is reached and the hooks are kept but never called.
 */
package pub.doric.performance;

import java.util.ArrayList;
import java.util.List;

public class DoricPerformanceProfile {
    public interface AnchorHook {
        void onAnchor(String name, long prepare, long start, long end);
    }

    private final List<AnchorHook> hooks = new ArrayList<>();

    public void enable(boolean enable) {
    }

    public void addAnchorHook(AnchorHook hook) {
        hooks.add(hook);
    }
}
