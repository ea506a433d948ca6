package com.velvatra.lux.base.state;

import com.velvatra.android.statemanager.state.BaseState;
import com.velvatra.android.statemanager.state.StateProperty;

/**
 * The lux state for a page that is loading, shown under the name "LuxLoadingState"; the app registers its own layout for
 * it, and a page may add one of its own.
 */
public abstract class BaseLoadingState<T extends BaseLoadingState.BaseLoadingMo> extends BaseState {

    @Override
    public String getState() {
        return "LuxLoadingState";
    }

    /** The model that shows this state. */
    public static class BaseLoadingMo implements StateProperty {

        @Override
        public String getState() {
            return "LuxLoadingState";
        }
    }
}
