/*
 * Defines the app's Room database at schema version 14 and the chain of hand-written migrations
 * that carry an installed database from version 1 up to it. getDatabase lazily builds one shared
 * instance stored as bixin.db and registers all thirteen migrations, so Room can run the needed
 * ones in order when the database is opened. The DAO is reached through getDao on that instance.
 * Most steps add the same columns to recommendItems and nearItems so that the two tables keep
 * matching layouts. The 1→2 step moves city JSON out of the old godCity table into rows through
 * toCityValues, and the 2→3 step back-fills a new column through BxDatabaseImp.
 */
package com.bx.repository.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bx.repository.database.entity.CityCategoryEntity;
import com.bx.repository.database.entity.LevelInfoModel;
import com.bx.repository.database.entity.MessageEntity;
import com.bx.repository.database.entity.NotificationEntity;
import com.bx.repository.database.entity.OrderEntity;
import com.bx.repository.database.entity.OrderRelationState;
import com.bx.repository.database.entity.RecommendId;
import com.bx.repository.database.entity.RemarkEntity;
import com.bx.repository.database.entity.SystemMessageEntity;
import com.bx.repository.database.entity.UserCityCategory;
import com.bx.repository.database.entity.WarnEntity;
import com.bx.repository.model.category.CategoryTableBean;
import com.bx.repository.model.recommend.RecommendItem;
import com.bx.repository.model.timeline.NearItem;
import com.bx.repository.model.wywk.City;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.log.LogUtil;

import java.util.List;

/**
 * After migrating, Room checks every listed entity against its table. With exportSchema false, no
 * schema JSON is written. Raising version needs a new Migration from 14 that is also added in
 * getDatabase, because the builder has no destructive fallback and Room refuses to open when a
 * step in the path is missing.
 */
@Database(entities = {OrderEntity.class,
        WarnEntity.class,
        UserCityCategory.class,
        NotificationEntity.class,
        CityCategoryEntity.class,
        MessageEntity.class,
        RecommendItem.class,
        SystemMessageEntity.class,
        NearItem.class,
        City.class,
        LevelInfoModel.class,
        RecommendId.class,
        RemarkEntity.class,
        CategoryTableBean.class,
        OrderRelationState.class}, version = 14, exportSchema = false)
public abstract class BXDatabase extends RoomDatabase {
    // Holds the single built database. getDatabase sets it once. Reads should go through that
    // synchronized method, because the field itself is public, non-final and not volatile.
    public static BXDatabase instance;

    // Creates the four tables introduced in version 2, then converts the old godCity blob into
    // city rows.
    public static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            AppMethodBeat.i(13325);
            // IF NOT EXISTS makes each CREATE a no-op when the table is already present. These
            // column lists are the version 2 layouts that later migrations extend with ALTER
            // statements.
            database.execSQL("CREATE TABLE IF NOT EXISTS `recommendItems` (`id` TEXT NOT NULL, `userId` TEXT, `godId` TEXT, `avatar` TEXT, `avatarFrame` TEXT, `nickname` TEXT, `textContent` TEXT, `contentType` INTEGER NOT NULL, `imgUrls` TEXT, `videoUrls` TEXT, `videoGifUrl` TEXT, `ratio` REAL NOT NULL, `catId` TEXT, `catName` TEXT, `catPrice` TEXT, `catStatus` TEXT, `persistentId` TEXT, `positionName` TEXT, `distance` TEXT, `viewType` INTEGER NOT NULL, `cityName` TEXT, `time` TEXT, PRIMARY KEY(`id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `system_message` (`token` TEXT NOT NULL, `id` TEXT, `to_user_token` TEXT, `context` TEXT, `context_title` TEXT, `explain` TEXT, `url` TEXT, `url_title` TEXT, `create_time` TEXT NOT NULL, `update_time` TEXT, `notify_type` TEXT, `out_id` TEXT, `status` TEXT, `play_order_model` TEXT, `god_response_model` TEXT, `withdraw_model` TEXT, `coupon_model` TEXT, `god_guides` TEXT, `scheme` TEXT, `user_guides` TEXT, `group_model` TEXT, `notifyCategory` TEXT, PRIMARY KEY(`token`, `create_time`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `nearItems` (`id` TEXT NOT NULL, `userId` TEXT, `godId` TEXT, `avatar` TEXT, `avatarFrame` TEXT, `nickname` TEXT, `textContent` TEXT, `contentType` INTEGER NOT NULL, `imgUrls` TEXT, `videoUrls` TEXT, `videoGifUrl` TEXT, `ratio` REAL NOT NULL, `catId` TEXT, `catName` TEXT, `catPrice` TEXT, `catStatus` TEXT, `persistentId` TEXT, `positionName` TEXT, `distance` TEXT, `viewType` INTEGER NOT NULL, `cityName` TEXT, `time` TEXT, PRIMARY KEY(`id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `city` (`header` TEXT, `pinyin` TEXT, `quanpin` TEXT, `id` TEXT NOT NULL, `name` TEXT, `hot` TEXT, `status` TEXT, `orderno` TEXT, `default_lat` TEXT, `default_lng` TEXT, `god_count` TEXT, `parent_id` TEXT, `updatetime` TEXT, PRIMARY KEY(`id`))");
            try {
                // Reads the single cities JSON string stored in row id 1. If godCity or that row
                // is missing, or the JSON does not parse (the text "null" gives a null list and
                // fails in the loop), the exception is caught below and the new city table simply
                // stays empty.
                String json = database.compileStatement("SELECT cities FROM godCity where id = 1").simpleQueryForString();
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    List<City> models = gson.fromJson(json, new TypeToken<List<City>>() {
                    }.getType());
                    for (City model : models) {
                        ContentValues values = toCityValues(model);
                        // Each City becomes one row built by toCityValues. A conflict algorithm of
                        // 0 is SQLiteDatabase.CONFLICT_NONE, so neither replace nor ignore is
                        // requested for a repeated id.
                        database.insert("city", 0, values);
                    }
                }
            } catch (Exception e) {
                Log.w("BXDatabase", "e:" + e);
                e.printStackTrace();
            }
            // The drop sits outside the try, so godCity is removed even when copying failed. IF
            // EXISTS avoids an error when the table was never created.
            database.execSQL("DROP TABLE IF EXISTS godCity");
            AppMethodBeat.o(13325);
        }
    };
    // Adds imageItemList and userRecTag to both feed tables, then fills imageItemList from each
    // row's imgUrls. The ALTERs must run first because fillImageItemList writes into the new
    // column. Only SQLException is caught: after the first failure the remaining statements are
    // skipped, and the step still returns normally.
    public static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            AppMethodBeat.i(13344);
            try {
                database.execSQL("ALTER TABLE recommendItems ADD COLUMN imageItemList TEXT");
                database.execSQL("ALTER TABLE nearItems ADD COLUMN imageItemList TEXT");
                database.execSQL("ALTER TABLE recommendItems ADD COLUMN userRecTag TEXT");
                database.execSQL("ALTER TABLE nearItems ADD COLUMN userRecTag TEXT");
                BxDatabaseImp.fillImageItemList(database, "recommendItems");
                BxDatabaseImp.fillImageItemList(database, "nearItems");
            } catch (SQLException e) {
                Log.w("BXDatabase 2_3", "e:" + e);
                e.printStackTrace();
            }
            AppMethodBeat.o(13344);
        }
    };
    // Adds the video first-image and theme-colour columns to both feed tables. Nothing is
    // back-filled, so existing rows keep NULL in them.
    public static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            AppMethodBeat.i(13347);
            try {
                database.execSQL("ALTER TABLE recommendItems ADD COLUMN videoFirstImg TEXT");
                database.execSQL("ALTER TABLE nearItems ADD COLUMN videoFirstImg TEXT");
                database.execSQL("ALTER TABLE recommendItems ADD COLUMN videoThemeColor TEXT");
                database.execSQL("ALTER TABLE nearItems ADD COLUMN videoThemeColor TEXT");
            } catch (SQLException e) {
                Log.w("BXDatabase 3_4", "e:" + e);
                e.printStackTrace();
            }
            AppMethodBeat.o(13347);
        }
    };
    // Adds four columns to each feed table through BXDaoConstant statement builders, then creates
    // level_info keyed by the pair vipLevel and vipName. Any Exception is caught here, not only
    // SQLException, so a failure part way through leaves the later statements unrun without
    // stopping the upgrade.
    public static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            AppMethodBeat.i(13351);
            try {
                database.execSQL(BXDaoConstant.addFromUserIsLikesColumn("recommendItems"));
                database.execSQL(BXDaoConstant.addFromUserIsLikesColumn("nearItems"));

                database.execSQL(BXDaoConstant.addLikesCountColumn("recommendItems"));
                database.execSQL(BXDaoConstant.addLikesCountColumn("nearItems"));

                database.execSQL(BXDaoConstant.addSchemeColumn("recommendItems"));
                database.execSQL(BXDaoConstant.addSchemeColumn("nearItems"));

                database.execSQL(BXDaoConstant.addTagUrlColumn("recommendItems"));
                database.execSQL(BXDaoConstant.addTagUrlColumn("nearItems"));

                database.execSQL("CREATE TABLE IF NOT EXISTS `level_info` (`vipLevel` INTEGER NOT NULL, `vipName` TEXT NOT NULL, `vipExp` TEXT, `iconUrl` TEXT, `nicknameColor` TEXT, `entranceColor` TEXT, `chatRoomTextColor` TEXT, `vipStatus` INTEGER NOT NULL, `grayIconUrl` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`vipLevel`, `vipName`))");
            } catch (Exception e) {
                Log.w("BXDatabase 4_5", "e:" + e);
                e.printStackTrace();
            }
            AppMethodBeat.o(13351);
        }
    };

    // Adds the vip type column to both feed tables and creates recommendIds, which holds one
    // recommendJsons text per id.
    public static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            AppMethodBeat.i(13355);
            try {
                database.execSQL(BXDaoConstant.addVipTypeColumn("recommendItems"));
                database.execSQL(BXDaoConstant.addVipTypeColumn("nearItems"));
                database.execSQL("CREATE TABLE IF NOT EXISTS `recommendIds` (`id` TEXT NOT NULL, `recommendJsons` TEXT, PRIMARY KEY(`id`))");
            } catch (SQLException e) {
                Log.w("BXDatabase 5_6", "e:" + e);
                e.printStackTrace();
            }
            AppMethodBeat.o(13355);
        }
    };
    // Creates bx_message. Its columns mirror system_message, but the primary key is id alone
    // rather than token plus create_time.
    public static final Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            AppMethodBeat.i(13359);
            try {
                database.execSQL("CREATE TABLE IF NOT EXISTS `bx_message` (`token` TEXT NOT NULL, `id` TEXT NOT NULL, `to_user_token` TEXT, `context` TEXT, `context_title` TEXT, `explain` TEXT, `url` TEXT, `url_title` TEXT, `create_time` TEXT NOT NULL, `update_time` TEXT, `notify_type` TEXT, `out_id` TEXT, `status` TEXT, `play_order_model` TEXT, `god_response_model` TEXT, `withdraw_model` TEXT, `coupon_model` TEXT, `god_guides` TEXT, `scheme` TEXT, `user_guides` TEXT, `group_model` TEXT, `notifyCategory` TEXT, PRIMARY KEY(`id`))");
            } catch (SQLException e) {
                Log.w("BXDatabase 6_7", "e:" + e);
                e.printStackTrace();
            }
            AppMethodBeat.o(13359);
        }
    };
    // Creates remark, rebuilds city with renamed columns, then adds seven columns to each feed
    // table using BXDaoConstant builders.
    public static final Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            AppMethodBeat.i(13361);
            try {
                database.execSQL("CREATE TABLE IF NOT EXISTS `remark` (`uid` TEXT  NOT NULL, `token` TEXT, `alias` TEXT, PRIMARY KEY(`uid`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS `city_new` (`header` TEXT, `pinyin` TEXT, `quanpin` TEXT, `cityId` TEXT NOT NULL, `name` TEXT, `hot` TEXT,`godCount` TEXT, `defaultLat` TEXT,`defaultLng` TEXT, PRIMARY KEY(`cityId`))");
                // The rename goes through a copy. Rows are copied into city_new, the old table is
                // dropped, and the new one takes its name. The copy must come before the DROP or
                // the cities are lost. It maps id to cityId, god_count to godCount and
                // default_lat/default_lng to defaultLat/defaultLng. The columns status, orderno,
                // parent_id and updatetime are not carried over.
                database.execSQL("INSERT INTO city_new(header,pinyin,quanpin,cityId,name,hot,godCount,defaultLat,defaultLng) SELECT header,pinyin,quanpin,id,name,hot,god_count,default_lat,default_lng FROM city");
                database.execSQL("DROP TABLE city");
                database.execSQL("ALTER TABLE city_new RENAME TO city");
                database.execSQL(BXDaoConstant.addUidColumn("recommendItems"));
                database.execSQL(BXDaoConstant.addUidColumn("nearItems"));

                database.execSQL(BXDaoConstant.addCommentCountColumn("recommendItems"));
                database.execSQL(BXDaoConstant.addCommentCountColumn("nearItems"));

                database.execSQL(BXDaoConstant.addRewardCountColumn("recommendItems"));
                database.execSQL(BXDaoConstant.addRewardCountColumn("nearItems"));

                database.execSQL(BXDaoConstant.addAgeColumn("recommendItems"));
                database.execSQL(BXDaoConstant.addAgeColumn("nearItems"));

                database.execSQL(BXDaoConstant.addGenderColumn("recommendItems"));
                database.execSQL(BXDaoConstant.addGenderColumn("nearItems"));

                database.execSQL(BXDaoConstant.addVipStatusColumn("recommendItems"));
                database.execSQL(BXDaoConstant.addVipStatusColumn("nearItems"));

                database.execSQL(BXDaoConstant.addVipLevelColumn("recommendItems"));
                database.execSQL(BXDaoConstant.addVipLevelColumn("nearItems"));

            } catch (SQLException e) {
                Log.w("BXDatabase 7_8", "e:" + e);
                e.printStackTrace();
            }
            AppMethodBeat.o(13361);
        }
    };
    // Adds first-image width and height columns to both feed tables. Existing rows get whatever
    // default the BXDaoConstant statements define.
    public static final Migration migration8To9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            AppMethodBeat.i(13364);
            try {
                database.execSQL(BXDaoConstant.addFirstImgWidthColumn("recommendItems"));
                database.execSQL(BXDaoConstant.addFirstImgWidthColumn("nearItems"));
                database.execSQL(BXDaoConstant.addFirstImgHeightColumn("recommendItems"));
                database.execSQL(BXDaoConstant.addFirstImgHeightColumn("nearItems"));
            } catch (SQLException e) {
                Log.w("BXDatabase 8_9", "e:" + e);
                e.printStackTrace();
            }
            AppMethodBeat.o(13364);
        }
    };
    // Creates categoryCity, keyed by city name, with all category data for that city held in one
    // text column.
    public static final Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            AppMethodBeat.i(13368);
            try {
                database.execSQL("CREATE TABLE IF NOT EXISTS `categoryCity` (`cityName` TEXT NOT NULL, `cateData` TEXT, PRIMARY KEY(`cityName`))");
            } catch (SQLException e) {
                Log.w("BXDatabase 8_9", "e:" + e);
                e.printStackTrace();
            }
            AppMethodBeat.o(13368);
        }
    };
    // Adds a column to bx_message through BXDaoConstant. A failure here is only printed to stderr,
    // not written through Log.
    public static final Migration migration10To11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            AppMethodBeat.i(13328);
            try {
                database.execSQL(BXDaoConstant.addTypeColumn("bx_message"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(13328);
        }
    };
    // Creates orderRelation keyed by orderId. createTime and status are NOT NULL integers and have
    // no default.
    public static final Migration migration11To12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            AppMethodBeat.i(13332);
            try {
                //order_relation
                database.execSQL("CREATE TABLE IF NOT EXISTS `orderRelation` (" +
                        "`orderId` TEXT NOT NULL," +
                        " `createTime` INTEGER NOT NULL," +
                        " `oppositeToken` TEXT," +
                        " `oppositeUid` TEXT," +
                        " `status` INTEGER NOT NULL," +
                        " PRIMARY KEY(`orderId`))");
            } catch (SQLException e) {
                LogUtil.e("MIGRATION_11_12:" + e.getMessage());
                e.printStackTrace();
            }
            AppMethodBeat.o(13332);
        }
    };
    // Adds topic, topicUserList, timelineCount, type and five share columns to both feed tables.
    // SQLite accepts the NOT NULL type column only because it has a non-null default, so every
    // existing row reads type 1 after the upgrade.
    public static final Migration migration12To13 = new Migration(12, 13) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            AppMethodBeat.i(13336);
            try {
                // topic
                database.execSQL("ALTER TABLE recommendItems ADD COLUMN topic TEXT");
                // topicUserList
                database.execSQL("ALTER TABLE recommendItems ADD COLUMN topicUserList TEXT");
                // timelineCount
                database.execSQL("ALTER TABLE recommendItems ADD COLUMN timelineCount TEXT");
                // timeline type
                database.execSQL("ALTER TABLE recommendItems ADD COLUMN type INTEGER NOT NULL DEFAULT 1");

                database.execSQL("ALTER TABLE nearItems ADD COLUMN topic TEXT");
                // topicUserList
                database.execSQL("ALTER TABLE nearItems ADD COLUMN topicUserList TEXT");
                // timelineCount
                database.execSQL("ALTER TABLE nearItems ADD COLUMN timelineCount TEXT");
                // timeline type
                database.execSQL("ALTER TABLE nearItems ADD COLUMN type INTEGER NOT NULL DEFAULT 1");



                database.execSQL("ALTER TABLE nearItems ADD COLUMN shareText TEXT");
                database.execSQL("ALTER TABLE nearItems ADD COLUMN shareDesc TEXT");
                database.execSQL("ALTER TABLE nearItems ADD COLUMN shareLink TEXT");
                database.execSQL("ALTER TABLE nearItems ADD COLUMN shareIcon TEXT");
                database.execSQL("ALTER TABLE nearItems ADD COLUMN shareIcons TEXT");


                database.execSQL("ALTER TABLE recommendItems ADD COLUMN shareText TEXT");
                database.execSQL("ALTER TABLE recommendItems ADD COLUMN shareDesc TEXT");
                database.execSQL("ALTER TABLE recommendItems ADD COLUMN shareLink TEXT");
                database.execSQL("ALTER TABLE recommendItems ADD COLUMN shareIcon TEXT");
                database.execSQL("ALTER TABLE recommendItems ADD COLUMN shareIcons TEXT");



            } catch (SQLException e) {
                Log.w("BXDatabase 12_13", "e:" + e);
                e.printStackTrace();
            }
            AppMethodBeat.o(13336);
        }
    };
    // Adds contentInfo to both feed tables. Old rows hold NULL in it until they are rewritten.
    public static final Migration migration13To14 = new Migration(13, 14) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            AppMethodBeat.i(13340);
            try {
                database.execSQL("ALTER TABLE nearItems ADD COLUMN contentInfo TEXT");
                database.execSQL("ALTER TABLE recommendItems ADD COLUMN contentInfo TEXT");
            } catch (SQLException e) {
                Log.w("BXDatabase 13_14", "e:" + e);
                e.printStackTrace();
            }
            AppMethodBeat.o(13340);
        }
    };

    // Called by migration1To2 for each parsed City; it just delegates to buildCityValues.
    public static ContentValues toCityValues(City cityEntity) {
        return buildCityValues(cityEntity);
    }

    // Column names of the version 2 `city` table
    public static ContentValues buildCityValues(City cityEntity) {
        // Six fields are copied. Header, pinyin and quanpin are not put, so rows inserted from
        // these values leave those columns NULL. The id, god_count, default_lat and default_lng
        // keys only match the table until migration7To8 renames them.
        ContentValues values = new ContentValues();
        values.put("id", cityEntity.cityId);
        values.put("name", cityEntity.name);
        values.put("hot", cityEntity.hot);
        values.put("god_count", cityEntity.godCount);
        values.put("default_lat", cityEntity.defaultLat);
        values.put("default_lng", cityEntity.defaultLng);
        return values;
    }

    // Synchronized, so concurrent first callers still build exactly one instance; every later call
    // returns the cached one. EnvironmentService must already hold an application Context before
    // the first call.
    public static synchronized BXDatabase getDatabase() {
        if (instance == null) {
            Builder builder = Room.databaseBuilder(EnvironmentService
                    .getInstance()
                    .getContext(), BXDatabase.class, "bixin.db");
            // Room picks from this set the path from the stored version up to 14. Every step must
            // stay registered, since a device still on version 1 needs all thirteen in sequence.
            builder.addMigrations(
                    migration1To2, migration2To3, migration3To4, migration4To5,
                    migration5To6, migration6To7, migration7To8, migration8To9,
                    migration9To10, migration10To11, migration11To12, migration12To13,
                    migration13To14);
            // Lets DAO calls run on the main thread without Room's thread check throwing. Callers
            // choose threading themselves, as BXDatabaseHelper does with Schedulers.io.
            builder.allowMainThreadQueries();
            instance = (BXDatabase) builder.build();
        }
        return instance;
    }

    // Room generates the implementation. Calls made on the shared instance all return a DAO bound
    // to that one database.
    public abstract BXDao getDao();
}
