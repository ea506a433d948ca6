/*
 * Keeps the app configuration as a single JSON object and serves typed lookups from it. init opens
 * the persistent store and calls refresh, which reads the bundled asset gudu_config.json and
 * passes it to applyConfig. applyConfig replaces the in-memory copy, writes it to the store,
 * updates GeneralPreference and the customer-service URL, and then notifies the registered
 * listeners. getConfig serves the in-memory copy; when that is null it restores the copy from the
 * store, so a previously stored configuration is used if nothing has been applied yet in this
 * process. Listeners are held by name behind soft references.
 */
package com.ixrovio.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.config.dispatch.ConfigRefreshListener;
import com.ixrovio.data.api.AppApi;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.userinfo.bean.AppConfig;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.elralix.net.util.JsonUtil;
import com.velvatra.android.doricdownload.utils.FileUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.configservice.IConfigService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.storage.cache.SPCacheUtil;
import com.velvatra.util.log.LogUtil;
import com.velvatra.webcs.config.CustomerServiceConfig;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class UniverseConfigService implements IConfigService {

    /**
     * This is assigned only in init, so init must run before the first getConfig call that finds
     * cachedConfig null.
     */
    private SPCacheUtil spCache;

    /**
     * Stays null until applyConfig runs or getConfig restores it from the store; null means no
     * configuration is known.
     */
    private JSONObject cachedConfig;

    /**
     * Keyed by the name given to addListener; after removeListener a key can map to null.
     */
    private HashMap<String, SoftReference<ConfigRefreshListener>> listeners;

    public UniverseConfigService(){
        AppMethodBeat.i(35639);
        listeners = new HashMap<>(4);
        AppMethodBeat.o(35639);
    }

    @Override
    public void init(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 338, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35641);
        // The store is opened before refresh because applyConfig writes to it.
        spCache = new SPCacheUtil(EnvironmentService.getInstance().getContext(), "universe_config_center");
        refresh();
        AppMethodBeat.o(35641);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{key, new Integer(defaultValue)}, this, false, 338, 1);
        if (dispatch.isSupported) {
            return (Integer) dispatch.result;
        }
        AppMethodBeat.i(35642);
        try {
            JSONObject config = getConfig();
            // A missing key, no configuration at all, and a value that cannot convert to int
            // (caught below) all end in defaultValue.
            if (config == null || !config.containsKey(key)) {
                AppMethodBeat.o(35642);
            } else {
                int result = config.getIntValue(key);
                AppMethodBeat.o(35642);
                return result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppMethodBeat.o(35642);
        }
        return defaultValue;
    }

    @Override
    public String getString(String key, String defaultValue) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{key, defaultValue}, this, false, 338, 2);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(35643);
        try {
            JSONObject config = getConfig();
            if (config == null || !config.containsKey(key)) {
                AppMethodBeat.o(35643);
            } else {
                String result = config.getString(key);
                AppMethodBeat.o(35643);
                return result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppMethodBeat.o(35643);
        }
        return defaultValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{key, new Boolean(defaultValue)}, this, false, 338, 3);
        if (dispatch.isSupported) {
            return (Boolean) dispatch.result;
        }
        AppMethodBeat.i(35645);
        try {
            JSONObject configData = getConfig();
            if (configData == null || !configData.containsKey(key)) {
                AppMethodBeat.o(35645);
            } else {
                // getBoolean returns a boxed value that is unboxed here; a key that holds JSON
                // null makes the unboxing throw, and the catch below then returns defaultValue.
                boolean result = configData.getBoolean(key);
                AppMethodBeat.o(35645);
                return result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppMethodBeat.o(35645);
        }
        return defaultValue;
    }

    @Override
    public java.util.Map<String, Object> getAllConfig() {
        JSONObject config = getConfig();
        // Returns the cached JSONObject itself, not a copy, or a new empty map when nothing is
        // loaded.
        return config == null ? new HashMap<>() : config;
    }

    public JSONObject getConfig() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 338, 7);
        if (dispatch.isSupported) {
            return (JSONObject) dispatch.result;
        }
        AppMethodBeat.i(35651);
        if (this.cachedConfig != null) {
            AppMethodBeat.o(35651);
        } else {
            // Falls back to the persisted JSON string; an absent or empty entry leaves
            // cachedConfig null, so the caller gets null.
            String configJson = this.spCache.getWithDefault("universe_config", "");
            if (!TextUtils.isEmpty(configJson)) {
                this.cachedConfig = JSON.parseObject(configJson);
            }
            JSONObject jSONObject = this.cachedConfig;
            AppMethodBeat.o(35651);
            return jSONObject;
        }
        return cachedConfig;
    }

    @Override
    public void refresh() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 338, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(35652);
        // With forcePull false the bundled asset is read on the calling thread, so applyConfig has
        // already run by the time refresh returns, provided the asset parses.
        loadConfig(false, this::applyConfig);
        AppMethodBeat.o(35652);
    }

    private void applyConfig(String name, final JSONObject config) {
        if (PatchDispatcher.dispatch(new Object[]{name, config}, this, false, 338, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(35658);
        // The JSON text is built once and used both for the store and for mapping onto AppConfig.
        String configJson = config.toJSONString();
        LogUtil.debug("configData size = " + config.size());
        // The in-memory copy and the store are updated before any listener is notified, so a
        // listener that calls getConfig sees the new data.
        this.cachedConfig = config;
        this.spCache.putValue("universe_config", configJson);
        AppConfig appConfig = JsonUtil.fromJson(configJson, AppConfig.class);
        GeneralPreference.getInstance().setAppConfig(appConfig);
        // The customer-service URL is replaced only when the mapped AppConfig exists and carries a
        // non-empty URL.
        if (!(appConfig == null || TextUtils.isEmpty(appConfig.onlineCustomerServiceUrl))) {
            CustomerServiceConfig.INSTANCE.setUrl(appConfig.onlineCustomerServiceUrl);
        }
        LogUtil.debug("configData refresh = " + this.listeners.size());
        for (String key : this.listeners.keySet()) {
            SoftReference<ConfigRefreshListener> listener = this.listeners.get(key);
            // Entries cleared by removeListener are null, and a soft reference may have been
            // cleared by the garbage collector; both cases are skipped.
            if (listener != null) {
                ConfigRefreshListener refreshListener = listener.get();
                if (refreshListener != null) {
                    // Each listener receives its own registration key, not the source name
                    // ("local" or "net").
                    refreshListener.onRefresh(key, config);
                }
            }
        }
        AppMethodBeat.o(35658);
    }

    private void loadConfig(boolean forcePull, final ConfigRefreshListener listener) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(forcePull), listener}, this, false, 338, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(35654);
        // forcePull true fetches the config over the network and delivers it from the subscriber's
        // onSuccesses callback; false reads the bundled asset directly.
        if (forcePull) {
            AppApi.Companion.getAppConfig().subscribe(new XxqResultSubscriber<JSONObject>() {
                @Override
                public void onSuccesses(JSONObject data) {
                    AppMethodBeat.i(35638);
                    deliverNetConfig(data);
                    AppMethodBeat.o(35638);
                }

                public void deliverNetConfig(JSONObject data) {
                    if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 337, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(35637);
                    // A null payload is dropped, so the listener only receives actual data.
                    if (data != null) {
                        listener.onRefresh("net", data);
                    }
                    AppMethodBeat.o(35637);
                }
            });
        } else {
            JSONObject jSONObject = JSONObject.parseObject(FileUtils.readAssetText(EnvironmentService.getInstance().getContext(), "gudu_config.json"));
            // When parsing yields null the listener is not called, and the current configuration
            // stays in place.
            if (jSONObject != null) {
                listener.onRefresh("local", jSONObject);
            }
        }
        AppMethodBeat.o(35654);
    }

    public void addListener(String className, ConfigRefreshListener listener) {
        if (PatchDispatcher.dispatch(new Object[]{className, listener}, this, false, 338, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(35656);
        // Registering the same className again replaces the earlier listener.
        this.listeners.put(className, new SoftReference<>(listener));
        AppMethodBeat.o(35656);
    }

    public void removeListener(String className) {
        if (PatchDispatcher.dispatch(new Object[]{className}, this, false, 338, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(35657);
        // The key is kept with a null value rather than removed; applyConfig skips it, and a later
        // addListener with the same name replaces it.
        this.listeners.put(className, null);
        AppMethodBeat.o(35657);
    }
}
