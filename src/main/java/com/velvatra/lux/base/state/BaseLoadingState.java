package com.velvatra.lux.base.state;

import com.velvatra.android.statemanager.state.BaseState;
import com.velvatra.android.statemanager.state.StateProperty;

/**
 * The state a page shows when the content is loading, shown by the name "LuxLoadingState"; an app's own look
 * extends it.
 */
public abstract class BaseLoadingState<T extends BaseLoadingState.BaseLoadingMo> extends BaseState {

    @Override
    public String getState() {
        return "LuxLoadingState";
    }

    /** The values a page hands this state; an app's own look adds its fields. */
    public static class BaseLoadingMo implements StateProperty {

        @Override
        public String getState() {
            return "LuxLoadingState";
        }
    }
}
