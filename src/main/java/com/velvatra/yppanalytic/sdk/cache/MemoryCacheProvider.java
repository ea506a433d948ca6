/*
 * Keeps analytics beans in a static in-memory list and pushes them through NetPushProvider when
 * the list reaches the upload threshold or a save is forced. flush pushes and then empties the
 * list. loadPendingBeans returns a copy without removing anything, so clearing happens only in
 * flush. Nothing is written to storage, so beans still buffered do not outlive the process.
 */
package com.velvatra.yppanalytic.sdk.cache;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;
import com.velvatra.yppanalytic.sdk.utils.AnalyticLogUtils;
import com.velvatra.yppanalytic.sdk.utils.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MemoryCacheProvider extends NetPushProvider implements ICacheListener {

    public static class Inner {

        public static final MemoryCacheProvider instance;

        static {
            AppMethodBeat.i(17440);
            instance = new MemoryCacheProvider();
            AppMethodBeat.o(17440);
        }

        public static MemoryCacheProvider getInstance() {
            return instance;
        }
    }

    public static final CopyOnWriteArrayList<AnalyticBean> beans;   //缓存埋点数据

    static {
        AppMethodBeat.i(17452);
        beans = new CopyOnWriteArrayList<>();
        AppMethodBeat.o(17452);
    }

    public static MemoryCacheProvider getInstance() {
        AppMethodBeat.i(17443);
        MemoryCacheProvider provider = Inner.getInstance();
        AppMethodBeat.o(17443);
        return provider;
    }

    @Override
    public synchronized void flush() {
        AppMethodBeat.i(17450);
        pushAnalyticData();
        // Cleared after pushAnalyticData returns. save and flush share the instance lock, so no
        // save can add a bean between the push and the clear.
        beans.clear();
        AppMethodBeat.o(17450);
    }

    @Override
    public synchronized void save(AnalyticBean bean, boolean force) {
        AppMethodBeat.i(17448);
        if (bean == null) {
            AppMethodBeat.o(17448);
            return;
        }
        int maxCount = Constant.uploadThreshold;
        AnalyticLogUtils.debug("YppCustomAnalytic", "MemoryCacheProvider saveEntity == " + bean.toString());
        // Debug builds in the overseas environment switch to debugUploadThreshold, so small test
        // runs reach an upload sooner.
        if (DebugService.getInstance().isDebug() && EnvironmentService.getInstance().isOverseas()){
            maxCount = Constant.debugUploadThreshold;
        }
        beans.add(bean);
        // 内存缓存太多的时候，上报并清除掉
        if (beans.size() >= maxCount || force) {
            flush();
        }
        AppMethodBeat.o(17448);
    }

    @Override
    public List<AnalyticBean> loadPendingBeans() {
        AppMethodBeat.i(17445);
        // Returns a snapshot copy, so callers can iterate while later saves or a flush change the
        // list.
        List<AnalyticBean> list = new ArrayList<>(beans);
        AppMethodBeat.o(17445);
        return list;
    }
}
