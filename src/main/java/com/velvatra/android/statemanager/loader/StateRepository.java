package com.velvatra.android.statemanager.loader;

import com.velvatra.android.statemanager.state.BaseState;

import java.util.HashMap;
import java.util.Map;

/**
 * The states the app registers by name (at start), which every state layout makes when a page
 * shows that name without having added a state of its own.
 */
public final class StateRepository {

    private static final StateRepository sharedInstance = new StateRepository();

    private final Map<String, Class<? extends BaseState>> states = new HashMap<>();

    private StateRepository() {
    }

    public static StateRepository getInstance() {
        return sharedInstance;
    }

    public static void register(String name, Class<? extends BaseState> stateClass) {
        synchronized (sharedInstance.states) {
            sharedInstance.states.put(name, stateClass);
        }
    }

    /** A new state registered under the name, or null when none is. */
    public BaseState create(String name) {
        Class<? extends BaseState> stateClass;
        synchronized (states) {
            stateClass = states.get(name);
        }
        if (stateClass == null) {
            return null;
        }
        try {
            return stateClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("state " + name + " can't be made", e);
        }
    }
}
