/*
 * Defines the Room database for IM data at schema version 9 and hands out one process-wide
 * instance. getDatabase builds it lazily, once, through buildDatabase, which registers the chain
 * of migrations from version 1 upward. Room applies these steps in order, starting from the
 * version stored on disk, so every schema change needs a version bump, a matching migration and a
 * new entry in addMigrations. When no migration path exists, the tables are dropped and rebuilt,
 * and the drop is logged. Room implements the abstract DAO properties, which callers reach through
 * the shared instance.
 */
package com.bx.im.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

/**
 * The entity list and version must agree with the migrations: after migrating, Room checks the
 * tables against these entities and fails to open if they differ. Because exportSchema is off, no
 * schema file is written.
 */
@Database(
    entities = [Authority::class, RecentEmojis::class, EmojiSearchConfig::class, EmojiKeywordsMap::class, EmojiSearch::class, IMEggVersion::class, IMEgg::class,ThemeEntity::class,FileEntity::class],
    exportSchema = false, version = 9
)
abstract class BxImDataBase : RoomDatabase() {

    companion object {

        @Volatile
        private var INSTANCE: BxImDataBase? = null

        /**
         * SQLite only allows adding a NOT NULL column when it has a non-null default, hence
         * DEFAULT 0 for the integer flags. The TEXT message columns stay nullable and start as
         * NULL on existing rows.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                AppMethodBeat.i(45722);
                database.execSQL("ALTER TABLE im_authority ADD COLUMN coupon INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE im_authority ADD COLUMN couponVisible INTEGER  NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE im_authority ADD COLUMN couponMsg TEXT")
                AppMethodBeat.o(45722);
            }
        }

        /**
         * Same pattern as 1→2: on existing rows both integer columns become 0 and the message
         * column is NULL.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                AppMethodBeat.i(45723);
                database.execSQL("ALTER TABLE im_authority ADD COLUMN intimacy INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE im_authority ADD COLUMN intimacyVisible INTEGER  NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE im_authority ADD COLUMN intimacyMsg TEXT")
                AppMethodBeat.o(45723);
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                AppMethodBeat.i(45724);
                database.execSQL("ALTER TABLE im_authority ADD COLUMN groupBanned INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE im_authority ADD COLUMN groupBannedMsg TEXT")
                database.execSQL("ALTER TABLE im_authority ADD COLUMN userGroupBanned INTEGER  NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE im_authority ADD COLUMN userGroupBannedMsg TEXT")
                AppMethodBeat.o(45724);
            }
        }

        /**
         * Creates the four emoji tables. Column types, nullability, keys and indexes have to equal
         * what Room derives from the entities; for example, im_emoji_search mirrors EmojiSearch,
         * with a unique index on appKitId. IF NOT EXISTS lets this step run even when a table is
         * already present.
         */
        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                AppMethodBeat.i(45725);
                //最近表情
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `im_recent_emojis` (`uid` TEXT, `updateTime` INTEGER NOT NULL, " +
                            "`entryId` TEXT NOT NULL, `text` TEXT, `assetPath` TEXT, PRIMARY KEY(`entryId`))"
                )
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_im_recent_emojis_entryId_updateTime` ON `im_recent_emojis` (`entryId`, `updateTime`)")
                //表情搜索相关配置
                database.execSQL("CREATE TABLE IF NOT EXISTS `im_emoji_search_config` (`version` INTEGER NOT NULL, `allSearchModelPath` TEXT, `keyWordMappingPath` TEXT, PRIMARY KEY(`version`))")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_im_emoji_search_config_version` ON `im_emoji_search_config` (`version`)")
                //关键词-表情搜索结果的映射
                database.execSQL("CREATE TABLE IF NOT EXISTS `im_emoji_keywords_map` (`emojiIds` TEXT, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT)")
                // This unique index on key is what lets REPLACE inserts in EmojiKeywordsDao
                // overwrite an existing row that has the same keyword.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_im_emoji_keywords_map_key` ON `im_emoji_keywords_map` (`key`)")
                //表情搜索实体
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `im_emoji_search` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`type` INTEGER NOT NULL, `catalog` TEXT, `chartlet` TEXT, `chartletExt` TEXT, `emojiId` TEXT, " +
                            "`tag` TEXT, `stickerUrl` TEXT, `id` TEXT, `appKitId` TEXT)"
                )
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_im_emoji_search_appKitId` ON `im_emoji_search` (`appKitId`)")
                AppMethodBeat.o(45725);
            }
        }

        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                AppMethodBeat.i(45726);
                // im_egg_version is keyed by version, while _id carries only a unique index, so no
                // two rows may share either value.
                database.execSQL("CREATE TABLE IF NOT EXISTS `im_egg_version` (`_id` INTEGER NOT NULL, `version` INTEGER NOT NULL, `maxLength` INTEGER NOT NULL, PRIMARY KEY(`version`))")
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_im_egg_version__id` ON `im_egg_version` (`_id`)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `im_egg` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `keyword` TEXT, `image` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL)")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_im_egg__id_keyword` ON `im_egg` (`_id`, `keyword`)")
                AppMethodBeat.o(45726);
            }
        }

        /**
         * A database stored at version 6 runs this step, then 7→8 and 8→9, and so reaches 9 in a
         * single open.
         */
        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                AppMethodBeat.i(45727);
                database.execSQL("ALTER TABLE im_authority ADD COLUMN sayHiWithGift INTEGER NOT NULL DEFAULT 0")
                AppMethodBeat.o(45727);
            }
        }

        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                AppMethodBeat.i(45728);
                database.execSQL("CREATE TABLE IF NOT EXISTS `im_theme_bubble` (`theme_id` TEXT PRIMARY KEY NOT NULL,"+"`text_color` TEXT,`zip_url` TEXT,`theme_status` INTEGER NOT NULL)")
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_im_theme_bubble_id` ON `im_theme_bubble` (`theme_id`)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `im_files_life` (`url` TEXT PRIMARY KEY NOT NULL,`file_path` TEXT NOT NULL, `update_time` INTEGER NOT NULL, `survival_time` INTEGER NOT NULL)"
                )
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_im_file_url` ON `im_files_life` (`url`)")
                AppMethodBeat.o(45728);
            }
        }
        private val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                AppMethodBeat.i(45729);
                database.execSQL("ALTER TABLE im_authority ADD COLUMN sayHiWithGiftType INTEGER NOT NULL DEFAULT 0")
                AppMethodBeat.o(45729);
            }
        }

        /**
         * Double-checked locking: once the database is built, the first read skips the lock.
         * Inside synchronized(this), the second read stops a racing thread from building a second
         * database. The context is used only on the first build; if it is null, the
         * EnvironmentService context is used instead, and later arguments are ignored. The
         * trailing also runs on both the cached path and the newly built path.
         */
        fun getDatabase(context: Context? = null): BxImDataBase {
            AppMethodBeat.i(45731);
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(
                    context ?: EnvironmentService.getInstance().context
                ).also { INSTANCE = it }
            }.also {
                AppMethodBeat.o(45731);
            }
        }

        /**
         * Using applicationContext keeps the singleton from holding on to an Activity. Migrations
         * run when Room first opens the database, not here. If the stored version has no
         * registered path, fallbackToDestructiveMigration drops every table, losing its data, and
         * then recreates them.
         */
        private fun buildDatabase(context: Context): BxImDataBase {
            AppMethodBeat.i(45733);
            return Room.databaseBuilder(
                context.applicationContext,
                BxImDataBase::class.java,
                "bx_im_database"
            ) //添加migration
                .addMigrations(
                    MIGRATION_1_2,
                    MIGRATION_2_3,
                    MIGRATION_3_4,
                    MIGRATION_4_5,
                    MIGRATION_5_6,
                    MIGRATION_6_7,
                    MIGRATION_7_8,
                    MIGRATION_8_9
                )
                .fallbackToDestructiveMigration()
                .addCallback(object : RoomDatabase.Callback() {
                    // Runs only after the destructive fallback has wiped the tables, so this log
                    // entry marks lost local IM data.
                    override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                        AppMethodBeat.i(45730);
                        super.onDestructiveMigration(db)
                        LogUtil.d("BxImDataBase onDestructiveMigration:bx_im_database")
                        AppMethodBeat.o(45730);
                    }
                }).build().also {
                    AppMethodBeat.o(45733);
                }
        }
    }

    /**
     * 权限
     */
    abstract val authorityDao: AuthorityDao

    /**
     * 彩蛋
     */
    abstract val iMEggDao : IMEggDao

    /**
     * 表情搜索映射
     */
    abstract val emojiKeywordsDao: EmojiKeywordsDao

    /**
     * 表情搜索配置
     */
    abstract val emojiSearchConfigDao: EmojiSearchConfigDao

    /**
     * 表情搜索实体
     */
    abstract val emojiSearchDao: EmojiSearchDao

    abstract val iMFileDao:IMFileDao

    /**
     * 最近使用的表情
     */
    abstract val recentEmojisDao: RecentEmojisDao

    abstract val iMThemeDao: IMThemeDao

}
