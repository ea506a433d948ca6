/*
 * Serves remote app configuration as key lookups, registered with ARouter under /config/service.
 * Every read goes through getConfigObject, which returns the in-memory JSONObject or lazily parses
 * the string persisted under "bixin_config" in a shared-preferences cache. refresh downloads new
 * config, persists it and swaps the in-memory copy, applies the CDN image whitelist and image
 * quality report rule, stores the cold launch style, and then notifies ConfigService listeners.
 * init must run before any getter or refresh, because it creates cacheService.
 */
package com.bx.core.serviceimp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.imagemonitor.ImageMonitor;
import com.bx.core.repository.net.CoreApi;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.configservice.ConfigService;
import com.velvatra.configservice.IConfigService;
import com.velvatra.storage.ICacheService;
import com.velvatra.storage.cache.CommonSPService;
import com.velvatra.util.image.crop.CDNWhiteList;

import io.reactivex.Flowable;

@Route(path = "/config/service")
public class BxConfigService implements IConfigService {
    /**
     * Created in init; null until then.
     */
    public ICacheService cacheService;
    /**
     * Parsed config held in memory; stays null until a cache read or a refresh succeeds.
     */
    public JSONObject configJson;
    @Override
    public String getString(String key, String defVal) {
        try {
            JSONObject configJson = getConfigObject();
            if (configJson != null && configJson.containsKey(key)) {
                defVal = configJson.getString(key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defVal;
    }

    @Override
    public int getInt(String key, int defVal) {
        try {
            JSONObject configJson = getConfigObject();
            if (configJson != null && configJson.containsKey(key)) {
                defVal = configJson.getIntValue(key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defVal;
    }

    /**
     * A value that cannot become a boolean throws inside the try, and since the assignment never
     * completes, the caller's defVal is returned.
     */
    @Override
    public boolean getBoolean(String key, boolean defVal) {
        try {
            JSONObject configJson = getConfigObject();
            if (configJson != null && configJson.containsKey(key)) {
                defVal = configJson.getBoolean(key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defVal;
    }

    @Override
    public void init(Context context) {
        cacheService = new CommonSPService("bixin_config_center");
    }

    @Override
    public java.util.Map<String, Object> getAllConfig() {
        JSONObject config = getConfigObject();
        // Returns the cached JSONObject itself, which is a Map, so changes made by a caller are
        // seen by later reads.
        return config == null ? new java.util.HashMap<>() : config;
    }

    public JSONObject getConfigObject() {
        if (configJson != null) {
            return configJson;
        }
        // An empty stored string leaves configJson null, so the next call reads the cache again.
        String jsonContent = cacheService.getWithDefault("bixin_config", "");
        if (!TextUtils.isEmpty(jsonContent)) {
            configJson = JSON.parseObject(jsonContent);
        }
        return configJson;
    }

    @Override
    public void refresh() {
        Flowable<ResponseResult<JSONObject>> flowable = CoreApi.getAppConfig();
        // A null flowable means no request is made and the current config stays.
        if (flowable == null) {
            return;
        }
        flowable.subscribe(new ResultSubscriber<JSONObject>() {
            @Override
            public void onSuccesses(JSONObject jsonObject) {
                if (jsonObject != null) {
                    // The JSON string is persisted so getConfigObject can restore it after a
                    // process restart.
                    cacheService.put("bixin_config", jsonObject.toJSONString());
                    configJson = jsonObject;
                    if (jsonObject.containsKey("imageWhiteList")) {//cdn白名单
                        String imgStr = jsonObject.getString("imageWhiteList");
                        if (!TextUtils.isEmpty(imgStr)) {
                            // The value is comma-separated; for example "a.com,b.com" becomes two
                            // whitelist entries.
                            CDNWhiteList.setCustomWhiteList(imgStr.split(","));
                        }
                    }
                    if (jsonObject.containsKey("imageQualityReportRule")) {
                        String ruleStr = jsonObject.getString("imageQualityReportRule");
                        if (!TextUtils.isEmpty(ruleStr)) {
                            ImageMonitor.setReportRule(ruleStr);
                        }
                    }
                    if (jsonObject.containsKey("ColdLanchUseAsyncInitStyle")) {
                        int type = jsonObject.getIntValue("ColdLanchUseAsyncInitStyle");
                        cacheService.put("ColdLanchUseAsyncInitStyle", type);
                    } else {
                        // An absent key stores -1, so a value left by an earlier config does not
                        // linger.
                        cacheService.put("ColdLanchUseAsyncInitStyle", -1);
                    }
                    // Listeners are notified only after the cache, the in-memory copy and the
                    // image settings are all updated.
                    ConfigService.getInstance().notifyConfigChanged();
                }
            }
        });
    }
}
