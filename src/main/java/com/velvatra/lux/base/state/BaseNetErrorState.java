package com.velvatra.lux.base.state;

import com.velvatra.android.statemanager.state.BaseState;
import com.velvatra.android.statemanager.state.StateProperty;

/**
 * The state a page shows when the content failed to load, shown by the name "LuxNetErrorState"; an app's own look
 * extends it.
 */
public abstract class BaseNetErrorState<T extends BaseNetErrorState.BaseNetErrorMo> extends BaseState {

    @Override
    public String getState() {
        return "LuxNetErrorState";
    }

    /** The values a page hands this state; an app's own look adds its fields. */
    public static class BaseNetErrorMo implements StateProperty {

        @Override
        public String getState() {
            return "LuxNetErrorState";
        }
    }
}
