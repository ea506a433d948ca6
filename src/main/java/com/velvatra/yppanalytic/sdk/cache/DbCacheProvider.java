/*
 * Buffers beans in memory, writes them to the Room database in batches, and triggers an upload
 * through NetPushProvider once enough saves have accumulated. save counts each bean, moves the
 * memory list to the database at dbFlushThreshold, and pushes at uploadThreshold. flush does all
 * three steps unconditionally. loadPendingBeans hands stored rows to the caller and deletes them.
 * The counter and memory list are static, so every instance shares them.
 */
package com.velvatra.yppanalytic.sdk.cache;

import androidx.room.Transaction;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;
import com.velvatra.yppanalytic.sdk.cache.room.AnalyticDataBaseHelper;
import com.velvatra.yppanalytic.sdk.cache.room.AnalyticRoomBean;
import com.velvatra.yppanalytic.sdk.utils.AnalyticLogUtils;
import com.velvatra.yppanalytic.sdk.utils.AnalyticTools;
import com.velvatra.yppanalytic.sdk.utils.Constant;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class DbCacheProvider extends NetPushProvider implements ICacheListener {

    public static class Inner {

        public static final DbCacheProvider instance;

        static {
            AppMethodBeat.i(17416);
            instance = new DbCacheProvider();
            AppMethodBeat.o(17416);
        }

        public static DbCacheProvider getInstance(){
            return instance;
        }
    }

    /**
     * Counts saves since the last push, not stored rows; it is reset even when buffered beans were
     * discarded instead of written.
     */
    public static final AtomicInteger saveCount;    //保存次数计数

    public final static CopyOnWriteArrayList<AnalyticRoomBean> cache;   //内存缓存

    static {
        AppMethodBeat.i(17430);
        saveCount = new AtomicInteger(0);
        cache = new CopyOnWriteArrayList<>();
        AppMethodBeat.o(17430);
    }

    public static DbCacheProvider getInstance(){
        AppMethodBeat.i(17417);
        DbCacheProvider provider = Inner.getInstance();
        AppMethodBeat.o(17417);
        return provider;
    }

    @Override
    public void flush() {
        AppMethodBeat.i(17423);
        flushToDatabase();
        pushAnalyticData();
        resetCount();
        AppMethodBeat.o(17423);
    }

    @Override
    public synchronized void save(AnalyticBean bean, boolean force) {
        // Example with dbFlushThreshold 10 and uploadThreshold 50: every tenth save writes the ten
        // buffered beans, and the fiftieth save also pushes and resets the count. force does both
        // immediately, whatever the counts. Debug builds in the overseas environment use
        // debugUploadThreshold for both limits.
        AppMethodBeat.i(17421);
        if (bean == null) {
            AppMethodBeat.o(17421);
            return;
        }
        int maxCount = Constant.uploadThreshold;
        int minorCount = Constant.dbFlushThreshold;
        AnalyticLogUtils.debug("YppCustomAnalytic", "AnalyticCacheProvider saveEntity == " + bean.toString());
        if (DebugService.getInstance().isDebug() && EnvironmentService.getInstance().isOverseas()){
            maxCount = minorCount = Constant.debugUploadThreshold;
        }
        incrementCount();
        // Converted to a room bean before buffering, so flushToDatabase can write the list without
        // further mapping.
        cache.add(AnalyticDataBaseHelper.toRoomBean(bean));     //先加入到内存缓存
        //内存缓存太多的时候，先存入数据库
        if (cache.size() >= minorCount || force) {
            flushToDatabase();
        }
        // The database write above runs first, so beans buffered in memory are already stored when
        // the push starts.
        if (getCount() >= maxCount || force) {
            pushAnalyticData();
            resetCount();
        }
        AppMethodBeat.o(17421);
    }

    @Override
    public List<AnalyticBean> loadPendingBeans() {
        AppMethodBeat.i(17419);
        long now = System.currentTimeMillis();
        // Load and delete share one cutoff, so rows stamped after now remain for a later call. The
        // returned list is the only copy of the deleted rows.
        List<AnalyticBean> list = AnalyticDataBaseHelper.loadBefore(now);    //读取当前时间之前的数据
        AnalyticDataBaseHelper.deleteBefore(now);
        AppMethodBeat.o(17419);
        return list;
    }

    public final void incrementCount(){
        AppMethodBeat.i(17428);
        saveCount.incrementAndGet();
        AppMethodBeat.o(17428);
    }

    public void resetCount(){
        AppMethodBeat.i(17429);
        saveCount.set(0);
        AppMethodBeat.o(17429);
    }

    public final int getCount(){
        AppMethodBeat.i(17426);
        int count = saveCount.get();
        AppMethodBeat.o(17426);
        return count;
    }

    @Transaction
    public synchronized void flushToDatabase() {
        AppMethodBeat.i(17425);
        // When the limit applies and the stored row count has reached maxDbCount, the buffered
        // beans are dropped. For example, with maxDbCount 1000 and 1000 stored rows, new beans are
        // lost until loadPendingBeans deletes rows. Either way the memory list ends up empty.
        if (AnalyticTools.skipDbLimit() || AnalyticDataBaseHelper.countBefore(System.currentTimeMillis()) < Constant.maxDbCount) {    //防止数据库爆仓，超过上限停止入库
            AnalyticLogUtils.debug("YppCustomAnalytic", "saveDB " + cache.size());
            // Passes a LinkedList copy so the database write gets a fixed snapshot, independent of
            // the clear that follows.
            AnalyticDataBaseHelper.saveRoomBeans(new LinkedList<>(cache));
            cache.clear();
        } else {
            AnalyticLogUtils.debug("YppCustomAnalytic", "丢弃数据 不写入");
            cache.clear();
        }
        AppMethodBeat.o(17425);
    }
}
