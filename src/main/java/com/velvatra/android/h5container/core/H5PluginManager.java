/*
 * Routes bridge actions to plugins. Factories are registered process-wide by tag, and each new
 * manager calls attach on every registered factory, which adds plugin classes through addPlugin.
 * addPlugin instantiates a class, lets it fill an event filter, lists the plugin under each named
 * event, then initializes it with the manager's context. getPlugins looks up the plugins listed
 * for an action.
 */
package com.velvatra.android.h5container.core;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5Manager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5PluginManager {
    public HashMap<String, List<H5Plugin>> pluginsByEvent;
    public H5Context h5Context;

    /**
     * Shared by all managers and keyed by tag, so registering a second factory with the same tag
     * replaces the first.
     */
    public static Map<String, PluginFactory> factories;

    static {
        AppMethodBeat.i(3311);
        factories = new ConcurrentHashMap<>();
        AppMethodBeat.o(3311);
    }

    public static void registerFactory(PluginFactory factory) {
        AppMethodBeat.i(3305);
        // Null factories and factories with an empty tag are ignored.
        if (factory != null && !TextUtils.isEmpty(factory.getTag())) {
            factories.put(factory.getTag(), factory);
        }
        AppMethodBeat.o(3305);
    }

    public H5PluginManager(H5Context h5Context) {
        AppMethodBeat.i(3292);
        pluginsByEvent = new HashMap<>();
        H5Manager.getApplication();

        this.h5Context = h5Context;
        // Only factories registered before this manager is built are attached; later registrations
        // never reach managers that already exist.
        if (factories != null && factories.size() > 0) {
            Collection<PluginFactory> collection = factories.values();
            if (!collection.isEmpty()) {
                for (PluginFactory factory : collection) {
                    if (factory != null) {
                        factory.attach(this);
                    }
                }
            }
        }
        AppMethodBeat.o(3292);
    }

    public void addPlugin(Class<? extends H5Plugin> clazz, Object arg) {
        AppMethodBeat.i(3294);
        try {
            H5Plugin h5Plugin;
            // A null arg uses the no-arg constructor; otherwise a constructor whose parameter type
            // is exactly arg's runtime class is required, so one declared with a supertype is not
            // found.
            if (arg == null) {
                h5Plugin = clazz.newInstance();
            } else {
                h5Plugin = clazz.getDeclaredConstructor(arg.getClass()).newInstance(arg);
            }

            H5EventFilter eventFilter = new H5EventFilter();
            // The filter must be filled before indexing; a plugin naming two events is added once
            // to each of their lists.
            h5Plugin.onPrepare(eventFilter);

            Iterator<String> iterator = eventFilter.eventIterator();
            while (iterator.hasNext()) {
                String event = iterator.next();
                List<H5Plugin> plugins = pluginsByEvent.get(event);
                if (plugins == null) {
                    plugins = new ArrayList<>();
                    pluginsByEvent.put(event, plugins);
                }
                plugins.add(h5Plugin);
            }
            h5Plugin.onInitialize(h5Context);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(3294);
    }

    public List<H5Plugin> getPlugins(String action) {
        AppMethodBeat.i(3299);
        // Returns null, not an empty list, for an action that no plugin subscribed to.
        List<H5Plugin> plugins = pluginsByEvent.get(action);
        AppMethodBeat.o(3299);
        return plugins;
    }

    public interface PluginFactory {
        void attach(H5PluginManager manager);
        String getTag();
    }
}
