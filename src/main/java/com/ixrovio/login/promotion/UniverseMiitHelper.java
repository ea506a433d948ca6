/*
 * Obtains device identifiers through MdidSdkHelper and keeps them for the rest of the app. A
 * lazily created single instance registers itself as the SDK listener in initDeviceIds. When the
 * SDK calls OnSupport, the three ids are stored in fields, and a non-empty OAID is also written to
 * SPCacheService under miit_oaid. getOaid returns the in-memory value and falls back to that saved
 * entry when the field is empty.
 */
package com.ixrovio.login.promotion;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.storage.cache.SPCacheService;
import com.velvatra.util.log.LogUtil;

/**
 * miit android id helper
 */
public class UniverseMiitHelper implements IIdentifierListener {

    /**
     * These stay null until OnSupport assigns them. oaid can also be filled from the cache by
     * getOaid.
     */
    private String oaid;
    private String vaid;
    private String aaid;

    public static UniverseMiitHelper getInstance() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 2003, 0);
        if (result.isSupported) {
            return (UniverseMiitHelper) result.result;
        }
        AppMethodBeat.i(30314);
        UniverseMiitHelper instance = Inner.getInstance();
        AppMethodBeat.o(30314);
        return instance;
    }

    /**
     * Holder idiom: Inner is initialized on the first getInstance call, and class initialization
     * creates the instance once, even with concurrent callers.
     */
    private static class Inner {

        private static final UniverseMiitHelper instance;

        static {
            AppMethodBeat.i(30289);
            instance = new UniverseMiitHelper();
            AppMethodBeat.o(30289);
        }

        public static UniverseMiitHelper getInstance() {
            return instance;
        }
    }

    public void initDeviceIds(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 2003, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(30316);
        // The SDK's return code is only logged. The ids arrive through the OnSupport callback, not
        // from this value.
        int initResult = initMdidSdk(context);
        LogUtil.info("UniverseMiitHelper", "initDeviceIds: " + initResult);
        AppMethodBeat.o(30316);
    }

    private int initMdidSdk(Context context) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context}, this, false, 2003, 2);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        AppMethodBeat.i(30318);
        int code = MdidSdkHelper.InitSdk(context, true, this);
        AppMethodBeat.o(30318);
        return code;
    }

    @Override
    public void OnSupport(boolean support, IdSupplier idSupplier) {
        if (PatchDispatcher.dispatch(new Object[]{Boolean.valueOf(support), idSupplier}, this, false, 2003, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(30321);
        // When the device is unsupported or there is no supplier, every stored id is left
        // unchanged.
        if (idSupplier == null || !support) {
            AppMethodBeat.o(30321);
            return;
        }

        // A Throwable from any getter is swallowed. Ids read before it keep their new values, and
        // the rest keep their previous ones.
        try {
            oaid = idSupplier.getOAID();
            vaid = idSupplier.getVAID();
            aaid = idSupplier.getAAID();
        } catch (Throwable throwable) {
        }

        // Only a non-empty OAID overwrites the saved copy, so a blank result never erases an
        // earlier value.
        if (!TextUtils.isEmpty(oaid)) {
            SPCacheService.getInstance().put("miit_oaid", oaid);
        }
        // The ids are logged only when EnvironmentService.getInstance().isDebug() is true.
        if (EnvironmentService.getInstance().isDebug()) {
            StringBuilder builder = new StringBuilder();
            builder.append("support: ").append(support ? "true" : "false").append("\n");
            builder.append("OAID: ").append(oaid).append("\n");
            builder.append("VAID: ").append(vaid).append("\n");
            builder.append("AAID: ").append(aaid).append("\n");
            LogUtil.info("UniverseMiitHelper", builder.toString());
        }
        AppMethodBeat.o(30321);
    }

    public String getOaid() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 2003, 4);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(30322);
        // When the field is null or empty, the saved miit_oaid entry is loaded into it, with a
        // blank default if nothing was saved. Once the field is non-empty, later calls return it
        // without reading the cache.
        if (TextUtils.isEmpty(oaid)) {
            oaid = SPCacheService.getInstance().getWithDefault("miit_oaid", "");
        }
        String cachedOaid = oaid;
        AppMethodBeat.o(30322);
        return cachedOaid;
    }
}
