package com.velvatra.lux.base.state;

import com.velvatra.android.statemanager.state.BaseState;
import com.velvatra.android.statemanager.state.StateProperty;

/**
 * The lux state for an empty page, shown under the name "LuxEmptyState"; the app registers its own layout for
 * it, and a page may add one of its own.
 */
public abstract class BaseEmptyState<T extends BaseEmptyState.BaseEmptyMo> extends BaseState {

    @Override
    public String getState() {
        return "LuxEmptyState";
    }

    /** The model that shows this state. */
    public static class BaseEmptyMo implements StateProperty {

        @Override
        public String getState() {
            return "LuxEmptyState";
        }
    }
}
