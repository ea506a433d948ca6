/*
 * Lazily opens one Room database file, "yppanalytic.db", holding AnalyticRoomBean rows at schema
 * version 2, with main-thread queries allowed. The migration from version 1 throws away the old
 * table and creates the new one, so events stored before the upgrade are not carried over.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

/**
 * @description 数据监控需要负责的DB
 */
@Database(entities = {AnalyticRoomBean.class}, version = 2, exportSchema = false)
public abstract class AnalyticDataBase extends RoomDatabase {
    // Set once by getInstance and then returned to every caller.
    public static AnalyticDataBase instance;

    // Synchronized so that concurrent first calls do not build two databases; the first call needs
    // the EnvironmentService context to be available.
    public static synchronized AnalyticDataBase getInstance() {
        if (instance == null) {
            instance = Room.databaseBuilder(EnvironmentService.getInstance().getContext(),
                    AnalyticDataBase.class, "yppanalytic.db").addMigrations(migration1To2).allowMainThreadQueries().build();
        }
        return instance;
    }

    public abstract AnalyticDao analyticDao();


    public static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            AppMethodBeat.i(17475);
            // Both statements share one try block, so if the DROP fails (for example when the old
            // table is absent), the CREATE is skipped too and the error is only logged.
            try {
                database.execSQL("DROP TABLE yppanalytic_table");
                database.execSQL("CREATE TABLE IF NOT EXISTS `ypp_analytictable` (`num` INTEGER NOT NULL, `jsonData` TEXT, `createTime` TEXT, PRIMARY KEY(`num`))");
            } catch (Exception e) {
                Log.d("AnalyticDatabase 1_2", "e:" + e);
                e.printStackTrace();
            }
            AppMethodBeat.o(17475);
        }
    };
}
