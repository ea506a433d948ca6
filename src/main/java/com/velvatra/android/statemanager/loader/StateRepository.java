package com.velvatra.android.statemanager.loader;

import com.velvatra.android.statemanager.state.BaseState;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's default states by name; each new state layout makes its own instance of each.
 */
public class StateRepository {

    private static final Map<String, Class<? extends BaseState>> STATES = new LinkedHashMap<>();

    public static synchronized void register(String name, Class<? extends BaseState> stateClass) {
        STATES.put(name, stateClass);
    }

    public static synchronized Map<String, Class<? extends BaseState>> getStates() {
        return new LinkedHashMap<>(STATES);
    }
}
