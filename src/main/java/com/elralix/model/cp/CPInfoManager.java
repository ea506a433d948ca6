/*
 * Caches the current user's CP info in memory and in SharedPreferences, keyed by the logged-in
 * uid, and tells registered listeners when it changes. The constructor loads the cached value and
 * subscribes to account events, so a login reloads it from storage and a logout clears the
 * in-memory copy. Network results arrive through the two subscriber classes, which call
 * updateCpInfo. That method persists and notifies only when the value counts as new, and turns the
 * change-dialog flag off once a positive level appears. Listeners are read from defaultInstance,
 * so that static must be assigned before any update runs.
 */
package com.elralix.model.cp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.model.net.ApiSubscriberBase;
import com.google.gson.Gson;
import com.elralix.loginmanager.LoginUserManager;
import com.elralix.model.cp.enity.PracticeCpInfo1;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.EnvironmentService;

import kotlin.jvm.functions.Function1;

import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CPInfoManager {

    // instance whose listeners are notified of every update
    public static CPInfoManager defaultInstance;

    /**
     * In-memory copy of the cached info; null when nothing is stored, when the stored JSON fails
     * to parse, or after logout.
     */
    public PracticeCpInfo1 cpInfo;
    /**
     * CpInfoRequestSubscriber resets this to false on both success and error.
     */
    public final AtomicBoolean requesting = new AtomicBoolean(false);

    /**
     * Plain HashSet with no synchronization; updates iterate only the set on defaultInstance, so
     * listeners added to any other instance are not called.
     */
    public final HashSet<CpInfoListener> listeners = new HashSet<>();

    public CPInfoManager() {
        AppMethodBeat.i(35549);
        cpInfo = SP.loadCpInfo(SP.sharedInstance);
        AccountService.getInstance().addListener(new AccountListener() {
            @Override
            public void onLogin(IAccountService instance, LoginType type) {
                AppMethodBeat.i(35492);
                cpInfo = SP.loadCpInfo(SP.sharedInstance);
                AppMethodBeat.o(35492);
            }

            @Override
            public void onLogout(IAccountService instance) {
                AppMethodBeat.i(35494);
                // Logout clears memory only; the stored entry stays in preferences, and a later
                // login reads the entry keyed by the uid current at that time.
                cpInfo = null;
                AppMethodBeat.o(35494);
            }

            @Override
            public void onUpdated(IAccountService instance) {
            }
        });
        AppMethodBeat.o(35549);
    }

    /**
     * Static accessors used by the nested subscribers; setCpInfo replaces the field without
     * persisting or notifying listeners.
     */
    public static PracticeCpInfo1 setCpInfo(CPInfoManager manager, PracticeCpInfo1 cpInfo) {
        manager.cpInfo = cpInfo;
        return cpInfo;
    }

    public static AtomicBoolean getRequesting(CPInfoManager manager) {
        return manager.requesting;
    }

    public final void updateChangeDialogState(PracticeCpInfo1 cpInfo) {
        AppMethodBeat.i(35563);
        // Only a non-null info with a level above zero turns the dialog flag off; null or level 0
        // leaves the stored flag untouched, and this method never turns it back on.
        boolean hasCpInfo = cpInfo != null && cpInfo.cpLevel > 0;
        if (hasCpInfo) {
            SP.sharedInstance.setChangeDialogEnabled(false);
        }
        AppMethodBeat.o(35563);
    }

    public void updateCpInfo(PracticeCpInfo1 cpInfo, boolean requestedNetWork) {
        AppMethodBeat.i(35562);
        // When requestedNetWork is false, every call counts as a change. When it is true, equals
        // decides: a fetched value equal to the cached one skips the save and the notification,
        // and a null response after a null cache is skipped too, since Objects.equals treats two
        // nulls as equal.
        boolean isDifferent = !(requestedNetWork) || !Objects.equals(cpInfo, this.cpInfo);
        updateChangeDialogState(cpInfo);
        // The field is replaced even when the value is equal, so the cache always holds the latest
        // object reference.
        this.cpInfo = cpInfo;
        if (isDifferent) {
            // Saving null removes the stored entry instead of writing JSON.
            SP.saveCpInfo(SP.sharedInstance, cpInfo);
            for (CpInfoListener l :
                    defaultInstance.listeners) {
                l.onCpInfoChanged(this.cpInfo);
            }
        }
        AppMethodBeat.o(35562);
    }

    public static class SP {
        public static SP sharedInstance;

        static {
            AppMethodBeat.i(35543);
            // Created in a static initializer, so the first use of SP needs EnvironmentService to
            // already have a context.
            sharedInstance = new SP();
            AppMethodBeat.o(35543);
        }

        public final SharedPreferences prefs;
        public final Gson gson;

        public SP() {
            AppMethodBeat.i(35517);
            prefs = EnvironmentService.getInstance().getContext().getSharedPreferences("cp_info", Context.MODE_PRIVATE);
            gson = new Gson();
            AppMethodBeat.o(35517);
        }

        public final String getStorageKey() {
            AppMethodBeat.i(35519);
            // The key depends on the uid at call time, e.g. uid 42 gives cp_info_42, so reads and
            // writes after an account switch use the new user's entry.
            String key = "cp_info_" + LoginUserManager.getInstance().getUid();
            AppMethodBeat.o(35519);
            return key;
        }

        public final String buildStorageKey(String key) {
            AppMethodBeat.i(35521);
            // Appends a suffix to the per-user key, e.g. uid 42 with "_cp_change_dialog" gives
            // cp_info_42_cp_change_dialog.
            String storageKey = getStorageKey() + key;
            AppMethodBeat.o(35521);
            return storageKey;
        }

        public static PracticeCpInfo1 loadCpInfo(SP store) {
            AppMethodBeat.i(35540);
            PracticeCpInfo1 cpInfo = store.readCpInfo();
            AppMethodBeat.o(35540);
            return cpInfo;
        }

        public static void saveCpInfo(SP store, PracticeCpInfo1 cpInfo) {
            AppMethodBeat.i(35542);
            store.writeCpInfo(cpInfo);
            AppMethodBeat.o(35542);
        }

        public final PracticeCpInfo1 readCpInfo() {
            AppMethodBeat.i(35526);
            SharedPreferences prefs = this.prefs;
            String key = getStorageKey();
            String cpInfoJson = prefs.getString(key, null);
            PracticeCpInfo1 cpInfo = null;
            if (!TextUtils.isEmpty(cpInfoJson)) {

                // Malformed JSON is swallowed and treated as no cached info, so callers get null.
                try {
                    cpInfo = gson.fromJson(cpInfoJson, PracticeCpInfo1.class);
                } catch (Exception e) {
                    // do nothing
                }
            }
            AppMethodBeat.o(35526);
            return cpInfo;
        }

        public final void writeCpInfo(PracticeCpInfo1 cpInfo) {
            AppMethodBeat.i(35524);
            SharedPreferences.Editor editor = prefs.edit();

            if (cpInfo == null) {
                editor.remove(getStorageKey());
            } else {
                String key = getStorageKey();
                String value = gson.toJson(cpInfo);
                editor.putString(key, value);
            }

            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
            AppMethodBeat.o(35524);
        }

        public void setChangeDialogEnabled(boolean enable) {
            AppMethodBeat.i(35538);
            prefs.edit().putBoolean(buildStorageKey("_cp_change_dialog"), enable).apply();
            AppMethodBeat.o(35538);
        }
    }

    public interface CpInfoListener {
        void onCpInfoChanged(PracticeCpInfo1 cpInfo);
    }

    public static class CpInfoCallbackSubscriber extends ApiSubscriberBase {

        /**
         * Optional; receives true when the loaded data is non-null and false on error.
         */
        public Function1 callback;
        public CPInfoManager manager;

        public void onCpInfoLoaded(PracticeCpInfo1 data) {
            AppMethodBeat.i(35499);
            super.onSuccess(data);
            // The cache and listeners are updated before the callback runs, so the callback sees
            // the new cpInfo.
            manager.updateCpInfo(data, true);
            if (callback != null) {
                callback.invoke(data != null);
            }
            AppMethodBeat.o(35499);
        }

        @Override
        public void onError(Throwable e) {
            AppMethodBeat.i(35501);
            super.onError(e);
            if (callback != null) {
                callback.invoke(Boolean.FALSE);
            }
            AppMethodBeat.o(35501);
        }

        @Override
        public void onSuccess(Object data) {
            AppMethodBeat.i(35504);
            // Casts the untyped result; a payload of any other type throws ClassCastException
            // here.
            onCpInfoLoaded((PracticeCpInfo1) data);
            AppMethodBeat.o(35504);
        }
    }

    public static class CpInfoRequestSubscriber extends ApiSubscriberBase {

        public CPInfoManager manager;

        public void onCpInfoLoaded(PracticeCpInfo1 data) {
            AppMethodBeat.i(35508);
            super.onSuccess(data);
            manager.updateCpInfo(data, true);
            // Cleared only after updateCpInfo, so the flag stays set until the cache and listeners
            // are current.
            CPInfoManager.getRequesting(manager).getAndSet(false);
            AppMethodBeat.o(35508);
        }

        @Override
        public void onError(Throwable e) {
            AppMethodBeat.i(35512);
            super.onError(e);
            CPInfoManager.getRequesting(manager).getAndSet(false);
            AppMethodBeat.o(35512);
        }

        @Override
        public void onSuccess(Object data) {
            AppMethodBeat.i(35513);
            onCpInfoLoaded((PracticeCpInfo1) data);
            AppMethodBeat.o(35513);
        }
    }
}
