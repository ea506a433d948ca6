package com.velvatra.yppanalytic.sdk.cache;

import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;

import java.util.List;

/**
 * A cache of analytics records: {@link MemoryCacheProvider} or {@link DbCacheProvider}, picked by
 * {@link CacheTransferManager#getListener()}.
 */
public interface ICacheListener {
    void save(AnalyticBean bean, boolean force);

    void flush();

    List<AnalyticBean> loadPendingBeans();
}
