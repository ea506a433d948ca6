/*
 * Measures how many bytes the app's storage directories hold and reports the totals in kilobytes
 * as "amumu" events. reportPeriodically checks a stored timestamp and, at most once a day, queues
 * one whole-app report and one report per business on the shared thread pool. statisticAll sums
 * entire app directories and two fixed paths on shared storage. statisticBusiness sums only each
 * root's "amumu/<name>" subdirectory.
 */
package com.velvatra.android.amumu.cache2.statistics;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.bx.soraka.soraka.SorakaEventDelegate;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.CacheConfig;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.android.amumu.cache2.CacheService;
import com.velvatra.android.amumu.utils.ThreadPoolUtil;
import com.velvatra.android.amumu.utils.Utils;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.LogDevUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class StatisticTools {

    private final static String TAG = "amumu";

    /**
     * Every directory lookup below calls this again, so each one reads the context from the
     * EnvironmentService singleton.
     */
    public static Context getAppContext() {
        AppMethodBeat.i(7262);
        Context context = EnvironmentService.getInstance().getContext();
        AppMethodBeat.o(7262);
        return context;
    }

    /**
     * 统计应用各存储目录的总大小
     */
    public static StatisticContentBean statisticAll() {
        // Directories that are absent add nothing, so the result is 0 when none exist; the total
        // is in bytes.
        AppMethodBeat.i(7267);
        StatisticContentBean bean = new StatisticContentBean();
        bean.businessName = "all";
        long dirSize ;
        String sb = getAppContext().getFilesDir().getPath();
        // 内部文件目录
        File file = new File(sb);
        if (file.exists()) {
            dirSize = Utils.getDirSize(file);
            bean.releaseFileSize += dirSize;
        }
        // 内部缓存目录
        file = new File(getAppContext().getCacheDir().getPath());
        if (file.exists()) {
            dirSize = Utils.getDirSize(file);
            bean.releaseFileSize += dirSize;
        }
        // getExternalFilesDir and getExternalCacheDir return null when shared storage is
        // unavailable, so each is checked before its path is used.
        if (getAppContext().getExternalFilesDir("") != null) {
            file = new File(getAppContext().getExternalFilesDir("").getPath());
            if (file.exists()) {
                dirSize = Utils.getDirSize(file);
                bean.releaseFileSize += dirSize;
            }
        }
        if (getAppContext().getExternalCacheDir() != null) {
            file = new File(getAppContext().getExternalCacheDir().getPath());
            if (file.exists()) {
                dirSize = Utils.getDirSize(file);
                bean.releaseFileSize += dirSize;
            }
        }
        // 获取sd卡的路径
        if (Utils.isSdCardMounted()) {
            file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "hostapp/amumu");
            if (file.exists()) {
                dirSize = Utils.getDirSize(file);
                bean.releaseFileSize += dirSize;
            }
            file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "com.example.hostapp");
            if (file.exists()) {
                dirSize = Utils.getDirSize(file);
                bean.releaseFileSize += dirSize;
            }
        }
        Log.v(TAG, "统计大小为 " + bean.toString());
        AppMethodBeat.o(7267);
        return bean;
    }

    public static StatisticContentBean statisticBusiness(@CacheConfig.BusinessName String businessName) {
        AppMethodBeat.i(7266);
        StatisticContentBean bean = new StatisticContentBean();
        // Only the label falls back to "amumu"; the paths below still append businessName, so an
        // empty name measures each root's whole "amumu/" directory.
        if (TextUtils.isEmpty(businessName)) {
            bean.businessName = "amumu";
        } else {
            bean.businessName = businessName;
        }
        long dirSize;
        // With a files directory of /data/app/files and the name "x", this is
        // /data/app/files/amumu/x.
        String sb = getAppContext().getFilesDir().getPath() +
                "/amumu/" + businessName;
        // 内部文件目录
        File file = new File(sb);
        if (file.exists()) {
            dirSize = Utils.getDirSize(file);
            bean.releaseFileSize += dirSize;
        }
        // 内部缓存目录
        file = new File(getAppContext().getCacheDir().getPath() +
                "/amumu/" + businessName);
        if (file.exists()) {
            dirSize = Utils.getDirSize(file);
            bean.releaseFileSize += dirSize;
        }
        if (getAppContext().getExternalFilesDir("") != null) {
            file = new File(getAppContext().getExternalFilesDir("").getPath() +
                    "/amumu/" + businessName);
            if (file.exists()) {
                dirSize = Utils.getDirSize(file);
                bean.releaseFileSize += dirSize;
            }
        }
        if (getAppContext().getExternalCacheDir() != null) {
            file = new File(getAppContext().getExternalCacheDir().getPath() +
                    "/amumu/" + businessName);
            if (file.exists()) {
                dirSize = Utils.getDirSize(file);
                bean.releaseFileSize += dirSize;
            }
        }
        // 获取sd卡的路径
        if (Utils.isSdCardMounted()) {
            String dataBasePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "hostapp/amumu";
            // The resulting path is <storage>/hostapp/amumu/amumu/<name>, with the segment "amumu"
            // appearing twice.
            file = new File(dataBasePath, "amumu/" + businessName);
            if (file.exists()) {
                dirSize = Utils.getDirSize(file);
                bean.releaseFileSize += dirSize;
            }
        }
        LogDevUtil.debug(TAG, "统计大小为 " + bean.toString());
        AppMethodBeat.o(7266);
        return bean;
    }

    /**
     * Reports at most once per 24 hours (86,400,000 ms) counted from the stored last report time;
     * with none stored, lastTime is 0 and it reports. A report stores its time.
     */
    public static void reportPeriodically() {
        AppMethodBeat.i(7263);
        CacheService cache = CacheManager.getInstance().getCache(0, "AmumuCache");
        long lastTime = cache.get("amumu_last_report_time", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastTime >= 24 * 60 * 60 * 1000) {
            // 超过一天, 上报总大小及各业务的大小
            cache.spCache.put("amumu_last_report_time", currentTimeMillis);
            StatisticTools.reportTotalSize();
            reportBusinessSizes();
        }
        AppMethodBeat.o(7263);
    }

    public static void reportBusinessSizes() {
        AppMethodBeat.i(7264);
        // The directory walks are recursive and can be long, so they run on the pool and not on
        // the caller's thread.
        ThreadPoolUtil.getInstance().execute(() -> {
            AppMethodBeat.i(7269);
            List<String> list = CacheConfig.getBusinessNames();
            StatisticContentBean bean;
            for (Iterator<String> iterator = list.iterator(); iterator.hasNext(); ) {
                @CacheConfig.BusinessName
                String name = iterator.next();
                bean = StatisticTools.statisticBusiness(name);
                // Integer division turns bytes into whole kilobytes, so 1536 bytes is recorded as
                // 1 and anything under 1024 bytes as 0.
                SorakaEventDelegate.INSTANCE.recordValue("amumu", name, bean.releaseFileSize / 1024, null);
            }
            AppMethodBeat.o(7269);
        });
        AppMethodBeat.o(7264);
    }

    public static void reportTotalSize() {
        AppMethodBeat.i(7265);
        ThreadPoolUtil.getInstance().execute(() -> {
            AppMethodBeat.i(7268);
            StatisticContentBean statisticContentBean = StatisticTools.statisticAll();
            // Same kilobyte truncation as the per-business report, recorded under the key
            // "totalSize".
            SorakaEventDelegate.INSTANCE.recordValue("amumu", "totalSize", statisticContentBean.releaseFileSize / 1024, null);
            AppMethodBeat.o(7268);
        });
        AppMethodBeat.o(7265);
    }

}
