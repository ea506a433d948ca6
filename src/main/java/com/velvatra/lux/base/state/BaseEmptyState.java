package com.velvatra.lux.base.state;

import com.velvatra.android.statemanager.state.BaseState;
import com.velvatra.android.statemanager.state.StateProperty;

/**
 * The state a page shows when nothing to show, shown by the name "LuxEmptyState"; an app's own look
 * extends it.
 */
public abstract class BaseEmptyState extends BaseState {

    @Override
    public String getState() {
        return "LuxEmptyState";
    }

    /** The values a page hands this state; an app's own look adds its fields. */
    public static class BaseEmptyMo implements StateProperty {

        @Override
        public String getState() {
            return "LuxEmptyState";
        }
    }
}
