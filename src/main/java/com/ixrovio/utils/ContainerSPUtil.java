/*
 * Lazily created singleton over the preference file container_preference that keeps a launch
 * configuration as JSON and a main agreement string. The instance is built in a nested holder's
 * static initializer, so it is created on the first getInstance call, and EnvironmentService must
 * already hold a context by then. getInstance and each accessor first ask PatchDispatcher and
 * return its result when it reports isSupported.
 */
package com.ixrovio.utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.util.JsonUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.commonlib.utils.sp.BaseSPUtil;
import com.velvatra.environment.EnvironmentService;

public class ContainerSPUtil extends BaseSPUtil {
    private static class SingletonHolder {
        private static ContainerSPUtil instance;

        static {
            AppMethodBeat.i(36036);
            instance = new ContainerSPUtil();
            AppMethodBeat.o(36036);
        }

        public static ContainerSPUtil getInstance() {
            return instance;
        }
    }

    /**
     * Private, so the holder's static field is the only place an instance is made.
     */
    private ContainerSPUtil() {
        super(EnvironmentService.getInstance().getContext(), "container_preference");
        AppMethodBeat.i(36037);
        AppMethodBeat.o(36037);
    }

    public static ContainerSPUtil getInstance() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], null, true, 390, 0);
        if (dispatch.isSupported) {
            return (ContainerSPUtil) dispatch.result;
        }
        AppMethodBeat.i(36039);
        ContainerSPUtil instance = SingletonHolder.getInstance();
        AppMethodBeat.o(36039);
        return instance;
    }

    public <T> T getLaunchConfig(Class<T> cls) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{cls}, this, false, 390, 1);
        if (dispatch.isSupported) {
            return (T) dispatch.result;
        }
        AppMethodBeat.i(36041);
        // Reads back what saveLaunchConfig wrote under the same key; cls should be the type that
        // was saved so the JSON maps onto its fields.
        T config = JsonUtil.fromJson(getString("key_launch_config", ""), cls);
        AppMethodBeat.o(36041);
        return config;
    }

    public <T> void saveLaunchConfig(T config) {
        if (PatchDispatcher.dispatch(new Object[]{config}, this, false, 390, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(36042);
        // Replaces any earlier config, since only one key holds it.
        putString("key_launch_config", JsonUtil.toJson(config));
        AppMethodBeat.o(36042);
    }

    public String getMainAgreement() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 390, 3);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(36044);
        // Returns "0" when setMainAgreement has never stored a value.
        String agreement = getString("key_main_agreement", "0");
        AppMethodBeat.o(36044);
        return agreement;
    }

    public void setMainAgreement(String agreement) {
        if (PatchDispatcher.dispatch(new Object[]{agreement}, this, false, 390, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(36045);
        putString("key_main_agreement", agreement);
        AppMethodBeat.o(36045);
    }
}
