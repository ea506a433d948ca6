/*
 * Builds the Room database of nine im_* tables at schema version 9 and hands out one lazily built
 * DAO for each of eight DAO types. createOpenHelper plugs a RoomOpenHelper delegate into the
 * configured open-helper factory. That delegate creates, drops and checks the tables, and passes
 * lifecycle events on to the registered RoomDatabase callbacks. onOpen stores the live connection
 * in mDatabase and starts the invalidation tracker, whose table list from
 * createInvalidationTracker names the same nine tables. clearAllTables empties every table in one
 * transaction and then shrinks the file. The DAO getters share this object's monitor and volatile
 * fields.
 */
package com.bx.im.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The table SQL, the expected TableInfo checks, the drop list, the delete list and the tracker
 * list each name the same nine tables in the same order. A table added or renamed in one place
 * must be changed in all five, or schema checks, clearing and change notification will disagree.
 */
public final class BxImDataBase_Impl extends BxImDataBase {
    /**
     * Each DAO field starts null and is filled on first use by its getter. volatile lets the
     * unlocked null check in the getter see a fully built DAO that another thread published inside
     * the synchronized block.
     */
    public volatile AuthorityDao authorityDao;
    public volatile EmojiKeywordsDao emojiKeywordsDao;
    public volatile EmojiSearchConfigDao emojiSearchConfigDao;
    public volatile EmojiSearchDao emojiSearchDao;
    public volatile IMEggDao imEggDao;
    public volatile IMFileDao imFileDao;
    public volatile IMThemeDao imThemeDao;
    public volatile RecentEmojisDao recentEmojisDao;

    /**
     * Called by RoomDatabase while it sets itself up. It returns the helper that opens the file
     * named in the configuration; no table SQL runs here, only when the helper first opens the
     * database.
     */
    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        AppMethodBeat.i(40888);
        // The factory builds the helper from the context, file name and a RoomOpenHelper callback.
        // Delegate(9) sets the schema version: when a stored file has another version,
        // RoomOpenHelper runs migrations or a destructive drop-and-create through this delegate.
        // The two hash strings after the delegate are what RoomOpenHelper compares with the
        // identity_hash row in room_master_table when the database opens.
        SupportSQLiteOpenHelper create = databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(9) {
            // Runs only for a fresh database file, and also after dropAllTables during a
            // destructive migration. Every statement uses IF NOT EXISTS, so a second run over
            // tables that already exist leaves them and their rows alone.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                AppMethodBeat.i(40865);
                // authorityId is the only NOT NULL TEXT key. userId and toUid may be null. The
                // long run of INTEGER NOT NULL flags, each paired with a nullable TEXT message
                // column, has to stay in step with the column map built in onValidateSchema.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `im_authority` (`userId` TEXT, `toUid` TEXT, `sessionType` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `block` INTEGER NOT NULL, `blockMsg` TEXT, `chat` INTEGER NOT NULL, `chatMsg` TEXT, `voice` INTEGER NOT NULL, `voiceMsg` TEXT, `picture` INTEGER NOT NULL, `pictureMsg` TEXT, `photograph` INTEGER NOT NULL, `photographMsg` TEXT, `gift` INTEGER NOT NULL, `giftMsg` TEXT, `game` INTEGER NOT NULL, `gameMsg` TEXT, `voiceCall` INTEGER NOT NULL, `voiceCallMsg` TEXT, `videoCall` INTEGER NOT NULL, `videoCallMsg` TEXT, `card` INTEGER NOT NULL, `cardMsg` TEXT, `position` INTEGER NOT NULL, `positionMsg` TEXT, `order` INTEGER NOT NULL, `orderVisible` INTEGER NOT NULL, `orderMsg` TEXT, `gameCard` INTEGER NOT NULL, `gameCardMsg` TEXT, `inviteOrder` INTEGER NOT NULL, `inviteOrderVisible` INTEGER NOT NULL, `inviteOrderMsg` TEXT, `coupon` INTEGER NOT NULL, `couponVisible` INTEGER NOT NULL, `couponMsg` TEXT, `intimacy` INTEGER NOT NULL, `intimacyVisible` INTEGER NOT NULL, `intimacyMsg` TEXT, `groupBanned` INTEGER NOT NULL, `groupBannedMsg` TEXT, `userGroupBanned` INTEGER NOT NULL, `userGroupBannedMsg` TEXT, `sayHiWithGift` INTEGER NOT NULL, `sayHiWithGiftType` INTEGER NOT NULL, `authorityId` TEXT NOT NULL, PRIMARY KEY(`authorityId`))");
                // A non-unique composite index that starts with the primary key column. A query
                // filtering on authorityId, or on authorityId and updateTime, can use it.
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_im_authority_authorityId_updateTime` ON `im_authority` (`authorityId`, `updateTime`)");
                // Recent emoji rows are keyed by entryId, so inserting an entryId that already
                // exists collides with the existing row rather than adding a second one.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `im_recent_emojis` (`uid` TEXT, `updateTime` INTEGER NOT NULL, `entryId` TEXT NOT NULL, `text` TEXT, `assetPath` TEXT, PRIMARY KEY(`entryId`))");
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_im_recent_emojis_entryId_updateTime` ON `im_recent_emojis` (`entryId`, `updateTime`)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `im_emoji_search_config` (`version` INTEGER NOT NULL, `allSearchModelPath` TEXT, `keyWordMappingPath` TEXT, PRIMARY KEY(`version`))");
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_im_emoji_search_config_version` ON `im_emoji_search_config` (`version`)");
                // uid is AUTOINCREMENT, so SQLite never hands out a uid again, even after rows are
                // deleted. The unique index on key rejects a second row with the same non-null
                // key. Rows whose key is NULL do not collide, because SQLite treats NULLs as
                // distinct in a unique index.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `im_emoji_keywords_map` (`emojiIds` TEXT, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT)");
                supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_im_emoji_keywords_map_key` ON `im_emoji_keywords_map` (`key`)");
                // The unique index on the nullable appKitId works the same way as the one on key:
                // two rows with appKitId 'a' conflict, while any number of rows with a NULL
                // appKitId are allowed.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `im_emoji_search` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `catalog` TEXT, `chartlet` TEXT, `chartletExt` TEXT, `emojiId` TEXT, `tag` TEXT, `stickerUrl` TEXT, `id` TEXT, `appKitId` TEXT)");
                supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_im_emoji_search_appKitId` ON `im_emoji_search` (`appKitId`)");
                // The primary key is version, not _id, and _id carries its own unique index. A row
                // must therefore be new in both columns: inserting version 3 with an _id already
                // used by version 2 fails on the index.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `im_egg_version` (`_id` INTEGER NOT NULL, `version` INTEGER NOT NULL, `maxLength` INTEGER NOT NULL, PRIMARY KEY(`version`))");
                supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_im_egg_version__id` ON `im_egg_version` (`_id`)");
                // The egg table gets its own AUTOINCREMENT _id. startTime and endTime are NOT NULL
                // integers, so every row needs both bounds. The index on (_id, keyword) is
                // non-unique.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `im_egg` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `keyword` TEXT, `image` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_im_egg__id_keyword` ON `im_egg` (`_id`, `keyword`)");
                // theme_id is both the primary key and the column of a separate unique index.
                // onValidateSchema expects that index by name, so it cannot be dropped on its own.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `im_theme_bubble` (`theme_id` TEXT NOT NULL, `text_color` TEXT, `zip_url` TEXT, `theme_status` INTEGER NOT NULL, PRIMARY KEY(`theme_id`))");
                supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_im_theme_bubble_theme_id` ON `im_theme_bubble` (`theme_id`)");
                // Both url and file_path are NOT NULL. Together with update_time and survival_time
                // they give each cached file a row keyed by its url.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `im_files_life` (`url` TEXT NOT NULL, `file_path` TEXT NOT NULL, `update_time` INTEGER NOT NULL, `survival_time` INTEGER NOT NULL, PRIMARY KEY(`url`))");
                supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_im_files_life_url` ON `im_files_life` (`url`)");
                // Room's bookkeeping table holds a single row whose identity_hash is read back on
                // every open and compared with the hashes passed to RoomOpenHelper.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE overwrites the fixed row, so running this after a destructive
                // drop updates the stored hash instead of failing on the existing id. The literal
                // must equal the first hash given to RoomOpenHelper, or the next open reports a
                // schema mismatch.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '97d7e340aa5952536896a79d9541be74')");
                AppMethodBeat.o(40865);
            }

            // Used on a destructive migration. Room follows it with createAllTables.
            // room_master_table is not dropped here, because createAllTables replaces its row.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                AppMethodBeat.i(40866);
                // IF EXISTS lets the drop go ahead when a table from the list was never created in
                // an older file.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `im_authority`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `im_recent_emojis`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `im_emoji_search_config`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `im_emoji_keywords_map`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `im_emoji_search`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `im_egg_version`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `im_egg`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `im_theme_bubble`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `im_files_life`");
                // Callbacks hear about the destructive migration only after all nine tables are
                // gone, so they see the emptied database. A null callback list is skipped. Indexed
                // get is used over a size read once before the loop.
                if (BxImDataBase_Impl.this.mCallbacks != null) {
                    int size = BxImDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) BxImDataBase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
                AppMethodBeat.o(40866);
            }

            // Room calls this after createAllTables on a brand-new file. Callbacks run in
            // registration order and can seed rows into tables that already exist.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                AppMethodBeat.i(40867);
                // Same null-guarded, size-once loop as in the other lifecycle hooks; with no
                // callbacks registered the method only does its AppMethodBeat bracket.
                if (BxImDataBase_Impl.this.mCallbacks != null) {
                    int size = BxImDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) BxImDataBase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
                AppMethodBeat.o(40867);
            }

            // Runs on every successful open, after creation, migration and validation.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                AppMethodBeat.i(40868);
                // mDatabase is set first because the invalidation tracker and any onOpen callback
                // work through the database object and need the live connection.
                BxImDataBase_Impl.this.mDatabase = supportSQLiteDatabase;
                // Sets up the tracker on this connection before callbacks run, so writes made by
                // an onOpen callback can already be picked up by observers.
                BxImDataBase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (BxImDataBase_Impl.this.mCallbacks != null) {
                    int size = BxImDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) BxImDataBase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
                AppMethodBeat.o(40868);
            }

            // Runs before migrations. It removes any full-text-search sync triggers so that
            // migration SQL that changes tables does not fire them.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                AppMethodBeat.i(40870);
                // DBUtil.dropFtsSyncTriggers works on whatever triggers it finds in the
                // connection, whatever table set this delegate declares.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
                AppMethodBeat.o(40870);
            }

            // Nothing is needed after a migration, so this override is left empty and does none of
            // the AppMethodBeat bracketing the other hooks do.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            // Compares the live schema with the schema this class expects, one table at a time, in
            // the same order as createAllTables. It returns at the first mismatch with a message
            // holding both descriptions, and only when all nine tables match does it return a
            // valid result. Each early return calls AppMethodBeat.o first so the enter/exit pair
            // always closes.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                AppMethodBeat.i(40875);
                // The initial capacity matches the count of im_authority columns: 47 puts follow,
                // one per column in the CREATE TABLE statement.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(47);
                hashMap.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
                hashMap.put("toUid", new TableInfo.Column("toUid", "TEXT", false, 0, null, 1));
                hashMap.put("sessionType", new TableInfo.Column("sessionType", "INTEGER", true, 0, null, 1));
                hashMap.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
                hashMap.put("block", new TableInfo.Column("block", "INTEGER", true, 0, null, 1));
                hashMap.put("blockMsg", new TableInfo.Column("blockMsg", "TEXT", false, 0, null, 1));
                hashMap.put("chat", new TableInfo.Column("chat", "INTEGER", true, 0, null, 1));
                hashMap.put("chatMsg", new TableInfo.Column("chatMsg", "TEXT", false, 0, null, 1));
                hashMap.put("voice", new TableInfo.Column("voice", "INTEGER", true, 0, null, 1));
                hashMap.put("voiceMsg", new TableInfo.Column("voiceMsg", "TEXT", false, 0, null, 1));
                hashMap.put("picture", new TableInfo.Column("picture", "INTEGER", true, 0, null, 1));
                hashMap.put("pictureMsg", new TableInfo.Column("pictureMsg", "TEXT", false, 0, null, 1));
                hashMap.put("photograph", new TableInfo.Column("photograph", "INTEGER", true, 0, null, 1));
                hashMap.put("photographMsg", new TableInfo.Column("photographMsg", "TEXT", false, 0, null, 1));
                hashMap.put("gift", new TableInfo.Column("gift", "INTEGER", true, 0, null, 1));
                hashMap.put("giftMsg", new TableInfo.Column("giftMsg", "TEXT", false, 0, null, 1));
                hashMap.put("game", new TableInfo.Column("game", "INTEGER", true, 0, null, 1));
                hashMap.put("gameMsg", new TableInfo.Column("gameMsg", "TEXT", false, 0, null, 1));
                hashMap.put("voiceCall", new TableInfo.Column("voiceCall", "INTEGER", true, 0, null, 1));
                hashMap.put("voiceCallMsg", new TableInfo.Column("voiceCallMsg", "TEXT", false, 0, null, 1));
                hashMap.put("videoCall", new TableInfo.Column("videoCall", "INTEGER", true, 0, null, 1));
                hashMap.put("videoCallMsg", new TableInfo.Column("videoCallMsg", "TEXT", false, 0, null, 1));
                hashMap.put("card", new TableInfo.Column("card", "INTEGER", true, 0, null, 1));
                hashMap.put("cardMsg", new TableInfo.Column("cardMsg", "TEXT", false, 0, null, 1));
                hashMap.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                hashMap.put("positionMsg", new TableInfo.Column("positionMsg", "TEXT", false, 0, null, 1));
                hashMap.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
                hashMap.put("orderVisible", new TableInfo.Column("orderVisible", "INTEGER", true, 0, null, 1));
                hashMap.put("orderMsg", new TableInfo.Column("orderMsg", "TEXT", false, 0, null, 1));
                hashMap.put("gameCard", new TableInfo.Column("gameCard", "INTEGER", true, 0, null, 1));
                hashMap.put("gameCardMsg", new TableInfo.Column("gameCardMsg", "TEXT", false, 0, null, 1));
                hashMap.put("inviteOrder", new TableInfo.Column("inviteOrder", "INTEGER", true, 0, null, 1));
                hashMap.put("inviteOrderVisible", new TableInfo.Column("inviteOrderVisible", "INTEGER", true, 0, null, 1));
                hashMap.put("inviteOrderMsg", new TableInfo.Column("inviteOrderMsg", "TEXT", false, 0, null, 1));
                hashMap.put("coupon", new TableInfo.Column("coupon", "INTEGER", true, 0, null, 1));
                hashMap.put("couponVisible", new TableInfo.Column("couponVisible", "INTEGER", true, 0, null, 1));
                hashMap.put("couponMsg", new TableInfo.Column("couponMsg", "TEXT", false, 0, null, 1));
                hashMap.put("intimacy", new TableInfo.Column("intimacy", "INTEGER", true, 0, null, 1));
                hashMap.put("intimacyVisible", new TableInfo.Column("intimacyVisible", "INTEGER", true, 0, null, 1));
                hashMap.put("intimacyMsg", new TableInfo.Column("intimacyMsg", "TEXT", false, 0, null, 1));
                hashMap.put("groupBanned", new TableInfo.Column("groupBanned", "INTEGER", true, 0, null, 1));
                hashMap.put("groupBannedMsg", new TableInfo.Column("groupBannedMsg", "TEXT", false, 0, null, 1));
                hashMap.put("userGroupBanned", new TableInfo.Column("userGroupBanned", "INTEGER", true, 0, null, 1));
                hashMap.put("userGroupBannedMsg", new TableInfo.Column("userGroupBannedMsg", "TEXT", false, 0, null, 1));
                hashMap.put("sayHiWithGift", new TableInfo.Column("sayHiWithGift", "INTEGER", true, 0, null, 1));
                hashMap.put("sayHiWithGiftType", new TableInfo.Column("sayHiWithGiftType", "INTEGER", true, 0, null, 1));
                // authorityId is the only entry with a nonzero fourth argument, which is its place
                // in the primary key (1 means first). Every other column uses 0, meaning it is not
                // part of the key.
                hashMap.put("authorityId", new TableInfo.Column("authorityId", "TEXT", true, 1, null, 1));
                // No table here declares a foreign key, so each table's foreign key set is empty.
                // TableInfo equality still compares this set with what TableInfo.read finds.
                HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet2 = new HashSet<>(1);
                hashSet2.add(new TableInfo.Index("index_im_authority_authorityId_updateTime", false, Arrays.asList("authorityId", "updateTime")));
                TableInfo tableInfo = new TableInfo("im_authority", hashMap, hashSet, hashSet2);
                // TableInfo.read describes the table as it actually is in the file, including
                // columns, foreign keys and indices. It is compared against the description built
                // just above it.
                TableInfo foundAuthority = TableInfo.read(supportSQLiteDatabase, "im_authority");
                // A mismatch here means the file's im_authority differs from what this code
                // expects, for example a missing column or index. Room treats the invalid result
                // as a failed open and does not fall back to recreating the table here.
                if (!tableInfo.equals(foundAuthority)) {
                    RoomOpenHelper.ValidationResult validationResult = new RoomOpenHelper.ValidationResult(false, "im_authority(com.bx.im.data.Authority).\n Expected:\n" + tableInfo + "\n Found:\n" + foundAuthority);
                    AppMethodBeat.o(40875);
                    return validationResult;
                }
                HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(5);
                hashMap2.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
                hashMap2.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
                // entryId is marked as primary key position 1, matching PRIMARY KEY(entryId) in
                // the CREATE statement. updateTime is NOT NULL and the other text columns are
                // nullable.
                hashMap2.put("entryId", new TableInfo.Column("entryId", "TEXT", true, 1, null, 1));
                hashMap2.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
                hashMap2.put("assetPath", new TableInfo.Column("assetPath", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet3 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet4 = new HashSet<>(1);
                hashSet4.add(new TableInfo.Index("index_im_recent_emojis_entryId_updateTime", false, Arrays.asList("entryId", "updateTime")));
                TableInfo tableInfo2 = new TableInfo("im_recent_emojis", hashMap2, hashSet3, hashSet4);
                TableInfo foundRecentEmojis = TableInfo.read(supportSQLiteDatabase, "im_recent_emojis");
                if (!tableInfo2.equals(foundRecentEmojis)) {
                    RoomOpenHelper.ValidationResult validationResult2 = new RoomOpenHelper.ValidationResult(false, "im_recent_emojis(com.bx.im.data.RecentEmojis).\n Expected:\n" + tableInfo2 + "\n Found:\n" + foundRecentEmojis);
                    AppMethodBeat.o(40875);
                    return validationResult2;
                }
                HashMap<String, TableInfo.Column> hashMap3 = new HashMap<>(3);
                // version is the whole primary key of im_emoji_search_config. The index expected
                // below is non-unique, as created, so the false flag must stay in step with the
                // CREATE INDEX statement.
                hashMap3.put("version", new TableInfo.Column("version", "INTEGER", true, 1, null, 1));
                hashMap3.put("allSearchModelPath", new TableInfo.Column("allSearchModelPath", "TEXT", false, 0, null, 1));
                hashMap3.put("keyWordMappingPath", new TableInfo.Column("keyWordMappingPath", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet5 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet6 = new HashSet<>(1);
                hashSet6.add(new TableInfo.Index("index_im_emoji_search_config_version", false, Arrays.asList("version")));
                TableInfo tableInfo3 = new TableInfo("im_emoji_search_config", hashMap3, hashSet5, hashSet6);
                TableInfo foundEmojiSearchConfig = TableInfo.read(supportSQLiteDatabase, "im_emoji_search_config");
                if (!tableInfo3.equals(foundEmojiSearchConfig)) {
                    RoomOpenHelper.ValidationResult validationResult3 = new RoomOpenHelper.ValidationResult(false, "im_emoji_search_config(com.bx.im.data.EmojiSearchConfig).\n Expected:\n" + tableInfo3 + "\n Found:\n" + foundEmojiSearchConfig);
                    AppMethodBeat.o(40875);
                    return validationResult3;
                }
                HashMap<String, TableInfo.Column> hashMap4 = new HashMap<>(3);
                hashMap4.put("emojiIds", new TableInfo.Column("emojiIds", "TEXT", false, 0, null, 1));
                // uid is declared INTEGER with primary key position 1. AUTOINCREMENT is not part
                // of the column description, so the check does not compare it.
                hashMap4.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                hashMap4.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet7 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet8 = new HashSet<>(1);
                // The true flag marks the index as unique. The check fails if the file holds a
                // non-unique index of the same name.
                hashSet8.add(new TableInfo.Index("index_im_emoji_keywords_map_key", true, Arrays.asList("key")));
                TableInfo tableInfo4 = new TableInfo("im_emoji_keywords_map", hashMap4, hashSet7, hashSet8);
                TableInfo foundEmojiKeywords = TableInfo.read(supportSQLiteDatabase, "im_emoji_keywords_map");
                if (!tableInfo4.equals(foundEmojiKeywords)) {
                    RoomOpenHelper.ValidationResult validationResult4 = new RoomOpenHelper.ValidationResult(false, "im_emoji_keywords_map(com.bx.im.data.EmojiKeywordsMap).\n Expected:\n" + tableInfo4 + "\n Found:\n" + foundEmojiKeywords);
                    AppMethodBeat.o(40875);
                    return validationResult4;
                }
                HashMap<String, TableInfo.Column> hashMap5 = new HashMap<>(10);
                hashMap5.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                hashMap5.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                hashMap5.put("catalog", new TableInfo.Column("catalog", "TEXT", false, 0, null, 1));
                hashMap5.put("chartlet", new TableInfo.Column("chartlet", "TEXT", false, 0, null, 1));
                hashMap5.put("chartletExt", new TableInfo.Column("chartletExt", "TEXT", false, 0, null, 1));
                hashMap5.put("emojiId", new TableInfo.Column("emojiId", "TEXT", false, 0, null, 1));
                hashMap5.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
                hashMap5.put("stickerUrl", new TableInfo.Column("stickerUrl", "TEXT", false, 0, null, 1));
                hashMap5.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, 1));
                hashMap5.put("appKitId", new TableInfo.Column("appKitId", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet9 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet10 = new HashSet<>(1);
                // The unique appKitId index is checked by name, uniqueness and column list; all
                // three must match the CREATE UNIQUE INDEX statement.
                hashSet10.add(new TableInfo.Index("index_im_emoji_search_appKitId", true, Arrays.asList("appKitId")));
                TableInfo tableInfo5 = new TableInfo("im_emoji_search", hashMap5, hashSet9, hashSet10);
                TableInfo foundEmojiSearch = TableInfo.read(supportSQLiteDatabase, "im_emoji_search");
                if (!tableInfo5.equals(foundEmojiSearch)) {
                    RoomOpenHelper.ValidationResult validationResult5 = new RoomOpenHelper.ValidationResult(false, "im_emoji_search(com.bx.im.data.EmojiSearch).\n Expected:\n" + tableInfo5 + "\n Found:\n" + foundEmojiSearch);
                    AppMethodBeat.o(40875);
                    return validationResult5;
                }
                HashMap<String, TableInfo.Column> hashMap6 = new HashMap<>(3);
                hashMap6.put("_id", new TableInfo.Column("_id", "INTEGER", true, 0, null, 1));
                // In im_egg_version the key position sits on version while _id gets 0, the reverse
                // of im_egg just below. Swapping them would not match the stored table.
                hashMap6.put("version", new TableInfo.Column("version", "INTEGER", true, 1, null, 1));
                hashMap6.put("maxLength", new TableInfo.Column("maxLength", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet11 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet12 = new HashSet<>(1);
                // Uniqueness of _id in this table is enforced only by this index, so the check has
                // to confirm that the index exists and is unique.
                hashSet12.add(new TableInfo.Index("index_im_egg_version__id", true, Arrays.asList("_id")));
                TableInfo tableInfo6 = new TableInfo("im_egg_version", hashMap6, hashSet11, hashSet12);
                TableInfo foundEggVersion = TableInfo.read(supportSQLiteDatabase, "im_egg_version");
                if (!tableInfo6.equals(foundEggVersion)) {
                    RoomOpenHelper.ValidationResult validationResult6 = new RoomOpenHelper.ValidationResult(false, "im_egg_version(com.bx.im.data.IMEggVersion).\n Expected:\n" + tableInfo6 + "\n Found:\n" + foundEggVersion);
                    AppMethodBeat.o(40875);
                    return validationResult6;
                }
                HashMap<String, TableInfo.Column> hashMap7 = new HashMap<>(5);
                // _id is the AUTOINCREMENT primary key here, and startTime and endTime must be
                // non-null integers.
                hashMap7.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap7.put("keyword", new TableInfo.Column("keyword", "TEXT", false, 0, null, 1));
                hashMap7.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
                hashMap7.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
                hashMap7.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet13 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet14 = new HashSet<>(1);
                // The composite (_id, keyword) index is expected as non-unique, with columns in
                // that order. A different column order counts as a mismatch.
                hashSet14.add(new TableInfo.Index("index_im_egg__id_keyword", false, Arrays.asList("_id", "keyword")));
                TableInfo tableInfo7 = new TableInfo("im_egg", hashMap7, hashSet13, hashSet14);
                TableInfo foundEgg = TableInfo.read(supportSQLiteDatabase, "im_egg");
                if (!tableInfo7.equals(foundEgg)) {
                    RoomOpenHelper.ValidationResult validationResult7 = new RoomOpenHelper.ValidationResult(false, "im_egg(com.bx.im.data.IMEgg).\n Expected:\n" + tableInfo7 + "\n Found:\n" + foundEgg);
                    AppMethodBeat.o(40875);
                    return validationResult7;
                }
                HashMap<String, TableInfo.Column> hashMap8 = new HashMap<>(4);
                hashMap8.put("theme_id", new TableInfo.Column("theme_id", "TEXT", true, 1, null, 1));
                hashMap8.put("text_color", new TableInfo.Column("text_color", "TEXT", false, 0, null, 1));
                hashMap8.put("zip_url", new TableInfo.Column("zip_url", "TEXT", false, 0, null, 1));
                hashMap8.put("theme_status", new TableInfo.Column("theme_status", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet15 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet16 = new HashSet<>(1);
                hashSet16.add(new TableInfo.Index("index_im_theme_bubble_theme_id", true, Arrays.asList("theme_id")));
                TableInfo tableInfo8 = new TableInfo("im_theme_bubble", hashMap8, hashSet15, hashSet16);
                TableInfo foundTheme = TableInfo.read(supportSQLiteDatabase, "im_theme_bubble");
                if (!tableInfo8.equals(foundTheme)) {
                    RoomOpenHelper.ValidationResult validationResult8 = new RoomOpenHelper.ValidationResult(false, "im_theme_bubble(com.bx.im.data.ThemeEntity).\n Expected:\n" + tableInfo8 + "\n Found:\n" + foundTheme);
                    AppMethodBeat.o(40875);
                    return validationResult8;
                }
                HashMap<String, TableInfo.Column> hashMap9 = new HashMap<>(4);
                // url is the primary key and file_path is NOT NULL. Both time columns are non-null
                // integers, as in the CREATE statement.
                hashMap9.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, 1));
                hashMap9.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 0, null, 1));
                hashMap9.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
                hashMap9.put("survival_time", new TableInfo.Column("survival_time", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet17 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet18 = new HashSet<>(1);
                hashSet18.add(new TableInfo.Index("index_im_files_life_url", true, Arrays.asList("url")));
                TableInfo tableInfo9 = new TableInfo("im_files_life", hashMap9, hashSet17, hashSet18);
                TableInfo foundFiles = TableInfo.read(supportSQLiteDatabase, "im_files_life");
                if (!tableInfo9.equals(foundFiles)) {
                    RoomOpenHelper.ValidationResult validationResult9 = new RoomOpenHelper.ValidationResult(false, "im_files_life(com.bx.im.data.FileEntity).\n Expected:\n" + tableInfo9 + "\n Found:\n" + foundFiles);
                    AppMethodBeat.o(40875);
                    return validationResult9;
                }
                // Reached only when all nine tables matched their expected descriptions. A null
                // message goes with a valid result.
                RoomOpenHelper.ValidationResult validationResult10 = new RoomOpenHelper.ValidationResult(true, null);
                AppMethodBeat.o(40875);
                return validationResult10;
            }
        }, "97d7e340aa5952536896a79d9541be74", "323d2579b76ec3db6f2048efa7a90a19")).build());
        AppMethodBeat.o(40888);
        return create;
    }

    /**
     * Deletes every row in the nine tables but keeps the tables and room_master_table. The
     * AUTOINCREMENT tables keep their counters in sqlite_sequence, so the next row in im_egg, for
     * example, continues past the highest uid or _id used before instead of starting again at 1.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries,
        // because the deletes, checkpoint and VACUUM can all block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Grouping the deletes in one transaction means a failure partway through rolls back
            // all of them, so no table is left cleared while the others still hold rows.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `im_authority`");
            _db.execSQL("DELETE FROM `im_recent_emojis`");
            _db.execSQL("DELETE FROM `im_emoji_search_config`");
            _db.execSQL("DELETE FROM `im_emoji_keywords_map`");
            _db.execSQL("DELETE FROM `im_emoji_search`");
            _db.execSQL("DELETE FROM `im_egg_version`");
            _db.execSQL("DELETE FROM `im_egg`");
            _db.execSQL("DELETE FROM `im_theme_bubble`");
            _db.execSQL("DELETE FROM `im_files_life`");
            // Marks the transaction to commit. If any delete throws, this line is skipped and
            // endTransaction rolls back.
            super.setTransactionSuccessful();
        } finally {
            // The cleanup runs in finally, so the transaction is always closed, whether the
            // deletes committed or rolled back.
            super.endTransaction();
            // Forces a full checkpoint of the write-ahead log into the main file. The returned
            // cursor is closed right away because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it runs only when no enclosing
            // transaction is still open on this connection. VACUUM rebuilds the file so the space
            // freed by the deletes is returned.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Called by RoomDatabase to build its tracker. The two empty maps mean there are no shadow
     * tables and no views to follow, so only the nine listed tables are watched for changes.
     */
    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        AppMethodBeat.i(40889);
        // The names must match the real table names exactly. A table missing from this list never
        // tells observers that it changed.
        InvalidationTracker invalidationTracker = new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "im_authority", "im_recent_emojis", "im_emoji_search_config", "im_emoji_keywords_map", "im_emoji_search", "im_egg_version", "im_egg", "im_theme_bubble", "im_files_life");
        AppMethodBeat.o(40889);
        return invalidationTracker;
    }

    /**
     * Builds the authority DAO lazily with double-checked locking. The unlocked read serves the
     * common case after the first call, and the synchronized block makes sure that two threads
     * racing on the first call create only one instance.
     */
    @Override // com.bx.im.data.BxImDataBase
    public AuthorityDao getAuthorityDao() {
        AuthorityDao authorityDao;
        AppMethodBeat.i(40892);
        // The volatile read outside the lock is the fast path. When it returns non-null, no
        // locking is done.
        if (this.authorityDao != null) {
            AuthorityDao authorityDao2 = this.authorityDao;
            AppMethodBeat.o(40892);
            return authorityDao2;
        }
        // All eight getters lock on this same object, so first-time creation of different DAOs is
        // serialized, not just calls to the same getter.
        synchronized (this) {
            try {
                // The check is repeated under the lock because another thread may have built the
                // DAO between the unlocked read and getting the lock.
                if (this.authorityDao == null) {
                    this.authorityDao = new AuthorityDao_Impl(this);
                }
                authorityDao = this.authorityDao;
            } catch (Throwable th) {
                AppMethodBeat.o(40892);
                throw th;
            }
        }
        AppMethodBeat.o(40892);
        return authorityDao;
    }

    /**
     * Same double-checked, lazily built pattern as getAuthorityDao, for the emoji keywords DAO,
     * with its own AppMethodBeat id on every exit path.
     */
    @Override // com.bx.im.data.BxImDataBase
    public EmojiKeywordsDao getEmojiKeywordsDao() {
        EmojiKeywordsDao emojiKeywordsDao;
        AppMethodBeat.i(40895);
        if (this.emojiKeywordsDao != null) {
            EmojiKeywordsDao emojiKeywordsDao2 = this.emojiKeywordsDao;
            AppMethodBeat.o(40895);
            return emojiKeywordsDao2;
        }
        synchronized (this) {
            try {
                if (this.emojiKeywordsDao == null) {
                    this.emojiKeywordsDao = new EmojiKeywordsDao_Impl(this);
                }
                emojiKeywordsDao = this.emojiKeywordsDao;
            } catch (Throwable th) {
                AppMethodBeat.o(40895);
                throw th;
            }
        }
        AppMethodBeat.o(40895);
        return emojiKeywordsDao;
    }

    /**
     * Same double-checked pattern, for the emoji search configuration DAO. The instance is kept in
     * emojiSearchConfigDao once built.
     */
    @Override // com.bx.im.data.BxImDataBase
    public EmojiSearchConfigDao getEmojiSearchConfigDao() {
        EmojiSearchConfigDao emojiSearchConfigDao;
        AppMethodBeat.i(40894);
        if (this.emojiSearchConfigDao != null) {
            EmojiSearchConfigDao emojiSearchConfigDao2 = this.emojiSearchConfigDao;
            AppMethodBeat.o(40894);
            return emojiSearchConfigDao2;
        }
        synchronized (this) {
            try {
                if (this.emojiSearchConfigDao == null) {
                    this.emojiSearchConfigDao = new EmojiSearchConfigDao_Impl(this);
                }
                emojiSearchConfigDao = this.emojiSearchConfigDao;
            } catch (Throwable th) {
                AppMethodBeat.o(40894);
                throw th;
            }
        }
        AppMethodBeat.o(40894);
        return emojiSearchConfigDao;
    }

    /**
     * Same double-checked pattern, for the emoji search DAO. The instance is created once per
     * database object and then reused.
     */
    @Override // com.bx.im.data.BxImDataBase
    public EmojiSearchDao getEmojiSearchDao() {
        EmojiSearchDao emojiSearchDao;
        AppMethodBeat.i(40896);
        if (this.emojiSearchDao != null) {
            EmojiSearchDao emojiSearchDao2 = this.emojiSearchDao;
            AppMethodBeat.o(40896);
            return emojiSearchDao2;
        }
        synchronized (this) {
            try {
                if (this.emojiSearchDao == null) {
                    this.emojiSearchDao = new EmojiSearchDao_Impl(this);
                }
                emojiSearchDao = this.emojiSearchDao;
            } catch (Throwable th) {
                AppMethodBeat.o(40896);
                throw th;
            }
        }
        AppMethodBeat.o(40896);
        return emojiSearchDao;
    }

    /**
     * Same double-checked pattern, for the egg DAO. After the first call, later calls return the
     * cached instance without taking the lock.
     */
    @Override // com.bx.im.data.BxImDataBase
    public IMEggDao getIMEggDao() {
        IMEggDao iMEggDao;
        AppMethodBeat.i(40897);
        if (this.imEggDao != null) {
            IMEggDao iMEggDao2 = this.imEggDao;
            AppMethodBeat.o(40897);
            return iMEggDao2;
        }
        synchronized (this) {
            try {
                if (this.imEggDao == null) {
                    this.imEggDao = new IMEggDao_Impl(this);
                }
                iMEggDao = this.imEggDao;
            } catch (Throwable th) {
                AppMethodBeat.o(40897);
                throw th;
            }
        }
        AppMethodBeat.o(40897);
        return iMEggDao;
    }

    /**
     * Same double-checked pattern, for the file DAO. A constructor failure leaves the field null
     * so that the next call tries again.
     */
    @Override // com.bx.im.data.BxImDataBase
    public IMFileDao getIMFileDao() {
        IMFileDao iMFileDao;
        AppMethodBeat.i(40899);
        if (this.imFileDao != null) {
            IMFileDao iMFileDao2 = this.imFileDao;
            AppMethodBeat.o(40899);
            return iMFileDao2;
        }
        synchronized (this) {
            try {
                if (this.imFileDao == null) {
                    this.imFileDao = new IMFileDao_Impl(this);
                }
                iMFileDao = this.imFileDao;
            } catch (Throwable th) {
                AppMethodBeat.o(40899);
                throw th;
            }
        }
        AppMethodBeat.o(40899);
        return iMFileDao;
    }

    /**
     * Same double-checked pattern, for the theme DAO. It is serialized on the same monitor as the
     * other getters.
     */
    @Override // com.bx.im.data.BxImDataBase
    public IMThemeDao getIMThemeDao() {
        IMThemeDao iMThemeDao;
        AppMethodBeat.i(40898);
        if (this.imThemeDao != null) {
            IMThemeDao iMThemeDao2 = this.imThemeDao;
            AppMethodBeat.o(40898);
            return iMThemeDao2;
        }
        synchronized (this) {
            try {
                if (this.imThemeDao == null) {
                    this.imThemeDao = new IMThemeDao_Impl(this);
                }
                iMThemeDao = this.imThemeDao;
            } catch (Throwable th) {
                AppMethodBeat.o(40898);
                throw th;
            }
        }
        AppMethodBeat.o(40898);
        return iMThemeDao;
    }

    /**
     * Same double-checked pattern, for the recent emojis DAO. The volatile field makes the
     * instance safely visible to threads that skip the lock.
     */
    @Override // com.bx.im.data.BxImDataBase
    public RecentEmojisDao getRecentEmojisDao() {
        RecentEmojisDao recentEmojisDao;
        AppMethodBeat.i(40893);
        if (this.recentEmojisDao != null) {
            RecentEmojisDao recentEmojisDao2 = this.recentEmojisDao;
            AppMethodBeat.o(40893);
            return recentEmojisDao2;
        }
        synchronized (this) {
            try {
                if (this.recentEmojisDao == null) {
                    this.recentEmojisDao = new RecentEmojisDao_Impl(this);
                }
                recentEmojisDao = this.recentEmojisDao;
            } catch (Throwable th) {
                AppMethodBeat.o(40893);
                throw th;
            }
        }
        AppMethodBeat.o(40893);
        return recentEmojisDao;
    }
}
