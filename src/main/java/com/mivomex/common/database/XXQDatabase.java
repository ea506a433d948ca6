/*
 * A Room database holding the KeywordInfo and LocalFunInfo tables at schema version 3, built
 * lazily as one shared instance from the environment's application context. An older file is
 * stepped up one version at a time: going from 1 to 2 creates LocalFunInfo, and going from 2 to 3
 * adds its voiceParams column.
 */
package com.mivomex.common.database;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.velvatra.environment.EnvironmentService;

@Database(entities = {KeywordInfo.class, LocalFunInfo.class}, version = 3)
public abstract class XXQDatabase extends RoomDatabase {
    public static XXQDatabase instance;

    public static synchronized XXQDatabase getInstance() {
        if (null == instance) {

            // Room runs the registered migrations in order, so a version 1 file passes through
            // both. Raising the version without adding a matching Migration here makes Room refuse
            // to open an older file.
            instance = Room.databaseBuilder(EnvironmentService.getInstance().getContext(), XXQDatabase.class, "universe.db")
                    .addMigrations(migration1To2, migration2To3)
                    .build();
        }
        return instance;
    }

    public abstract XxqDao getXxqDao();

    public static Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // voiceParams is absent here because migration2To3 adds it as the next step.
            database.execSQL("CREATE TABLE IF NOT EXISTS `LocalFunInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`userId` TEXT, " +
                    "`funContent` TEXT, " +
                    "`funTopicId` INTEGER, " +
                    "`location` TEXT, " +
                    "`imageList` TEXT, " +
                    "`videoPath` TEXT, " +
                    "`funType` TEXT)");
        }
    };

    public static Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // LocalFunInfo创建语音参数字段
            database.execSQL("ALTER TABLE `LocalFunInfo` ADD COLUMN `voiceParams` TEXT");
        }
    };
}
