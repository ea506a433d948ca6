/*
 * Keeps one static map from integer keys to config strings and lets ConfigMapSubscriber swap in a
 * new set of values on each successful response.
 */
package com.elralix.model.diamond.api;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.model.net.ApiSubscriberBase;

import java.util.HashMap;
import java.util.Map;

public class DiamondConfigUtil {
    public final static Map<Integer, String> configMap;

    static {
        AppMethodBeat.i(35995);
        configMap = new HashMap<>();
        AppMethodBeat.o(35995);
    }


    public static Map getConfigMap() {
        return configMap;
    }

    public static final class ConfigMapSubscriber extends ApiSubscriberBase {
        /**
         * Clears before copying, so keys missing from the new map are dropped; a null map makes
         * putAll throw after the clear, leaving the map empty.
         */
        public void updateConfigs(Map<Integer, String> map) {
            AppMethodBeat.i(35980);
            super.onSuccess(map);
            DiamondConfigUtil.getConfigMap().clear();
            DiamondConfigUtil.getConfigMap().putAll(map);
            AppMethodBeat.o(35980);
        }

        @Override
        public void onSuccess(Object configs) {
            AppMethodBeat.i(35983);
            // A non-Map payload throws ClassCastException here, before anything is cleared.
            updateConfigs((Map) configs);
            AppMethodBeat.o(35983);
        }
    }
}
