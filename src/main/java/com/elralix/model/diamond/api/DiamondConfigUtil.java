package com.elralix.model.diamond.api;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class DiamondConfigUtil {
    /**
     * The reference is final, but the contents are cleared and refilled on each config success.
     */
    public final static Map<Integer, String> configMap;

    static {
        AppMethodBeat.i(35995);
        configMap = new HashMap<>();
        AppMethodBeat.o(35995);
    }


    public static Map getConfigMap() {
        return configMap;
    }
}
