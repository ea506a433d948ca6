/*
 * Empty-page state for the state manager: it inflates kael_state_empty, reports the state name
 * LuxEmptyState, and binds its property through the base class.
 */
package com.velvatra.android.kael.state;

import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.kael.R;
import com.velvatra.android.statemanager.state.StateProperty;
import com.velvatra.lux.base.state.BaseEmptyState;

public class KaelEmptyState extends BaseEmptyState {
    public KaelEmptyState() {
    }

    @Override
    public void bindProperty(StateProperty properties) {
        AppMethodBeat.i(1080);
        this.bindEmptyMo((BaseEmptyState.BaseEmptyMo)properties);
        AppMethodBeat.o(1080);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kael_state_empty;
    }

    @Override
    public void onBindView(View contentView) {
    }

    /**
     * Calls super.bindProperty on purpose, because this.bindProperty would go back through the
     * override above and recurse.
     */
    public void bindEmptyMo(BaseEmptyState.BaseEmptyMo mo) {
        AppMethodBeat.i(1078);
        super.bindProperty(mo);
        AppMethodBeat.o(1078);
    }

    @Override
    public String getState() {
        return "LuxEmptyState";
    }
}
