package com.velvatra.lux.base.state;

import com.velvatra.android.statemanager.state.BaseState;
import com.velvatra.android.statemanager.state.StateProperty;

/**
 * The lux state for a page whose request failed, shown under the name "LuxNetErrorState"; the app registers its own layout for
 * it, and a page may add one of its own.
 */
public abstract class BaseNetErrorState<T extends BaseNetErrorState.BaseNetErrorMo> extends BaseState {

    @Override
    public String getState() {
        return "LuxNetErrorState";
    }

    /** The model that shows this state. */
    public static class BaseNetErrorMo implements StateProperty {

        @Override
        public String getState() {
            return "LuxNetErrorState";
        }
    }
}
