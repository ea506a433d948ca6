/*
 * Stand-in for Doric (pub.doric): what the registered libraries give, found by the name in each
 * class's @DoricPlugin. A registry loads every library registered so far.
 */
package pub.doric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.resource.DoricResourceManager;
import pub.doric.shader.ViewNode;

public class DoricRegistry {
    private static final List<DoricLibrary> libraries = new ArrayList<>();

    private final Map<String, Class<? extends DoricJavaPlugin>> plugins = new HashMap<>();
    private final Map<String, Class<? extends ViewNode>> viewNodes = new HashMap<>();
    private final Map<String, String> bundles = new HashMap<>();
    private final List<IDoricMonitor> monitors = new ArrayList<>();
    private final DoricResourceManager resourceManager = new DoricResourceManager();

    public static synchronized void register(DoricLibrary library) {
        if (!libraries.contains(library)) {
            libraries.add(library);
        }
    }

    public DoricRegistry() {
        List<DoricLibrary> all;
        synchronized (DoricRegistry.class) {
            all = new ArrayList<>(libraries);
        }
        for (DoricLibrary library : all) {
            library.load(this);
        }
    }

    public void registerNativePlugin(Class<? extends DoricJavaPlugin> pluginClass) {
        plugins.put(pluginClass.getAnnotation(DoricPlugin.class).name(), pluginClass);
    }

    public void registerViewNode(Class<? extends ViewNode> nodeClass) {
        viewNodes.put(nodeClass.getAnnotation(DoricPlugin.class).name(), nodeClass);
    }

    /** Kept; no script runs here to report to them. */
    public void registerMonitor(IDoricMonitor monitor) {
        monitors.add(monitor);
    }

    public DoricResourceManager getResourceManager() {
        return resourceManager;
    }

    public void registerJSBundle(String name, String bundle) {
        bundles.put(name, bundle);
    }

    public Class<? extends DoricJavaPlugin> acquirePluginInfo(String name) {
        return plugins.get(name);
    }

    public Class<? extends ViewNode> acquireViewNodeInfo(String name) {
        return viewNodes.get(name);
    }

    public String acquireJSBundle(String name) {
        return bundles.get(name);
    }
}
