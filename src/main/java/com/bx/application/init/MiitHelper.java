/*
 * Collects device identifiers (OAID, VAID, AAID) from the MdidSdkHelper SDK through one shared
 * instance. initDeviceIds calls initSdk, which passes this object to the SDK as its listener. The
 * SDK later reports back through OnSupport, which fills the three public fields, caches a
 * non-empty OAID under "miit_oaid" and posts EVENT_OAID_COMPLETE. getOaid reads the field and
 * falls back to that cached value, so it can answer before the SDK has called back in this
 * process.
 */
package com.bx.application.init;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.storage.cache.SPCacheService;
import com.velvatra.util.base.event.EventManager;
import com.velvatra.util.log.LogUtil;

public class MiitHelper implements IIdentifierListener {
    /**
     * OAID 信息
     */
    public String oaid;
    /**
     * VAID 信息
     */
    public String vaid;
    /**
     * AAID 信息
     */
    public String aaid;

    /**
     * Returns the instance held by Inner, which is created when Inner is first loaded.
     */
    public static MiitHelper getInstance() {
        AppMethodBeat.i(7330);
        MiitHelper instance = Inner.getInstance();
        AppMethodBeat.o(7330);
        return instance;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        AppMethodBeat.i(7333);
        LogUtil.debug("MiitHelper", "OnSupport: " + isSupport + ", " + idSupplier);

        // No event is posted on this path, so anything waiting for EVENT_OAID_COMPLETE hears
        // nothing when the device is unsupported or the supplier is null.
        if (idSupplier == null || !isSupport) {
            AppMethodBeat.o(7333);
            return;
        }

        // A throwing getter stops the chain: fields read before it keep their new value, and later
        // ones keep whatever they held before.
        try {
            oaid = idSupplier.getOAID();
            vaid = idSupplier.getVAID();
            aaid = idSupplier.getAAID();
        } catch (Throwable e) {
        }

        LogUtil.info("MiitHelper", "OnSupport: oaid:" + oaid + ", vaid: " + vaid + ", aaid:" + aaid);

        // Only the cache write depends on a non-empty OAID; the completion event below is posted
        // either way.
        if (!TextUtils.isEmpty(oaid)) {
            SPCacheService.getInstance().put("miit_oaid", oaid);
        }

        EventManager.INSTANCE.postEvent("EVENT_OAID_COMPLETE");
        AppMethodBeat.o(7333);
    }

    public final int initSdk(Context context) {
        AppMethodBeat.i(7332);
        int resultCode = MdidSdkHelper.InitSdk(context, true, this);
        AppMethodBeat.o(7332);
        return resultCode;
    }

    public String getOaid() {
        AppMethodBeat.i(7334);
        if (TextUtils.isEmpty(this.oaid)) {
            this.oaid = SPCacheService.getInstance().getWithDefault("miit_oaid", "");
        }

        String oaid = this.oaid;
        AppMethodBeat.o(7334);
        return oaid;
    }

    public void initDeviceIds(Context context) {
        AppMethodBeat.i(7331);
        int resultCode = this.initSdk(context);
        LogUtil.debug("MiitHelper", "initDeviceIds: " + resultCode);
        AppMethodBeat.o(7331);
    }

    public static class Inner {
        public static final MiitHelper instance;

        static {
            AppMethodBeat.i(7329);
            instance = new MiitHelper();
            AppMethodBeat.o(7329);
        }

        public static MiitHelper getInstance() {
            return instance;
        }
    }
}
