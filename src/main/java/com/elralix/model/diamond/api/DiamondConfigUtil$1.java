package com.elralix.model.diamond.api;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.model.net.ApiSubscriberBase;

import java.util.Map;

public final class DiamondConfigUtil$1 extends ApiSubscriberBase {
    public void updateConfigs(Map<Integer, String> map) {
        AppMethodBeat.i(35980);
        super.onSuccess(map);
        // Clearing before putAll keeps keys that are missing from the new response from lingering
        // from an earlier one.
        DiamondConfigUtil.getConfigMap().clear();
        DiamondConfigUtil.getConfigMap().putAll(map);
        AppMethodBeat.o(35980);
    }

    @Override
    public void onSuccess(Object o) {
        AppMethodBeat.i(35983);
        updateConfigs((Map) o);
        AppMethodBeat.o(35983);
    }
}
