/*
 * Defines the concrete Room database for the 15 entity tables below. createOpenHelper wraps a
 * schema delegate in a RoomOpenHelper; that delegate creates, drops, validates and opens the
 * tables. createInvalidationTracker names the tables change tracking may watch, clearAllTables
 * empties them, and getDao hands out one lazily built DAO. The table set is written out separately
 * in the CREATE statements, the TableInfo expectations, the DROP and DELETE lists and the tracker,
 * so a table change means editing each of them. RoomDatabase calls createInvalidationTracker while
 * it is constructed and createOpenHelper when it is set up from its configuration, both before
 * getDao or clearAllTables can reach the file. The shared state is the inherited mDatabase and
 * mCallbacks fields and this class's _bxDao field.
 */
package com.bx.repository.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Final subclass of BXDatabase that supplies the schema callbacks, the tracker, the clearing
 * routine and the DAO accessor. It uses mDatabase, mCallbacks and the transaction and thread
 * checks that it inherits from the Room base class.
 */
public final class BXDatabase_Impl extends BXDatabase {
  /**
   * Null until the first getDao call builds the DAO, then holds that one instance. volatile is
   * what lets a thread on getDao's unlocked fast path see a fully constructed object. Without it,
   * that thread could see the reference before the constructor's writes are visible.
   */
  public volatile BXDao _bxDao;

  /**
   * The Room base class calls this while it is set up from configuration. It builds the
   * RoomOpenHelper callback around the delegate and then lets the configured factory build the
   * real SQLite helper around that callback. The delegate's methods below run later, whenever the
   * returned helper opens, creates or upgrades the file.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The number given to i here is given to o again just before the return. Every method below
    // that makes these calls pairs them the same way with its own number, and each return path
    // calls o first.
    AppMethodBeat.i(13528);
    // The 14 given to the delegate is the schema version. A change to any CREATE statement below
    // must be matched by hand in the TableInfo expectations in onValidateSchema, the drop list in dropAllTables and the table
    // list of the InvalidationTracker. Each of these repeats the full table set on its own.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(14) {
      // Creates all 15 entity tables, then the master table and its row. Every CREATE uses IF NOT
      // EXISTS, so a table that already exists is left as it is, rows included, even if its
      // columns differ from the statement. The comparison in onValidateSchema is what catches such a difference.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // RoomOpenHelper runs this for a new file. It also runs after dropAllTables when a version
        // change has no migration path and destructive fallback is allowed. So the same statements
        // must work on an empty file and on one where only room_master_table is left.
        AppMethodBeat.i(13504);
        // ORDER is an SQL keyword, so the table name only parses because of the backticks. The key
        // is the pair (godtoken, ordertype), so one godtoken can hold one row per ordertype. For
        // example, ('g1', 1) and ('g1', 2) both fit, but a second ('g1', 1) conflicts with the
        // key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `order` (`godtoken` TEXT NOT NULL, `usertoken` TEXT, `catid` TEXT, `ordertype` INTEGER NOT NULL, `cityname` TEXT, `catlevel` TEXT, `gender` TEXT, `poiname` TEXT, `poiaddress` TEXT, `poilat` TEXT, `poilng` TEXT, `content` TEXT, `isCustomized` TEXT, PRIMARY KEY(`godtoken`, `ordertype`))");
        // Both columns are NOT NULL and together form the key, so the table holds only distinct
        // (chattoken, usertoken) pairs and no other data.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `warn_user` (`chattoken` TEXT NOT NULL, `usertoken` TEXT NOT NULL, PRIMARY KEY(`chattoken`, `usertoken`))");
        // Keyed by user_id alone, so each user_id has at most one row. A second insert with the
        // same user_id conflicts with the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_city_category` (`user_id` TEXT NOT NULL, `city_name` TEXT, `category` TEXT, PRIMARY KEY(`user_id`))");
        // Keyed by the pair (token, type), both NOT NULL. Only id and content may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`token` TEXT NOT NULL, `type` TEXT NOT NULL, `id` TEXT, `content` TEXT, PRIMARY KEY(`token`, `type`))");
        // One row per cityName holding a single nullable TEXT value. categoryCity below has the
        // same key column but is a separate table with its own data column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cityCategory` (`cityName` TEXT NOT NULL, `cityCategoryJson` TEXT, PRIMARY KEY(`cityName`))");
        // Keyed by id alone. token and create_time are NOT NULL but are not part of the key.
        // system_message below has these columns minus type, yet keys on (token, create_time) and
        // lets id be null. Two bx_message rows therefore need distinct ids, while two
        // system_message rows need distinct (token, create_time) pairs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bx_message` (`token` TEXT NOT NULL, `id` TEXT NOT NULL, `to_user_token` TEXT, `context` TEXT, `context_title` TEXT, `explain` TEXT, `url` TEXT, `url_title` TEXT, `create_time` TEXT NOT NULL, `update_time` TEXT, `notify_type` TEXT, `out_id` TEXT, `status` TEXT, `play_order_model` TEXT, `god_response_model` TEXT, `withdraw_model` TEXT, `coupon_model` TEXT, `god_guides` TEXT, `scheme` TEXT, `user_guides` TEXT, `group_model` TEXT, `type` TEXT, `notifyCategory` TEXT, PRIMARY KEY(`id`))");
        // The INTEGER NOT NULL and REAL NOT NULL columns cannot hold null, while every TEXT column
        // except id can. nearItems below repeats these same 50 columns with the same id key. A
        // change to one table does not reach the other, and each needs its own edit in the CREATE,
        // validation, DROP and DELETE lists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recommendItems` (`id` TEXT NOT NULL, `userId` TEXT, `godId` TEXT, `avatar` TEXT, `avatarFrame` TEXT, `nickname` TEXT, `textContent` TEXT, `contentType` INTEGER NOT NULL, `imgUrls` TEXT, `videoUrls` TEXT, `videoGifUrl` TEXT, `ratio` REAL NOT NULL, `catId` TEXT, `catName` TEXT, `catPrice` TEXT, `catStatus` TEXT, `persistentId` TEXT, `positionName` TEXT, `distance` TEXT, `viewType` INTEGER NOT NULL, `cityName` TEXT, `time` TEXT, `uid` TEXT, `imageItemList` TEXT, `userRecTag` TEXT, `videoFirstImg` TEXT, `videoThemeColor` TEXT, `fromUserIsLikes` INTEGER NOT NULL, `likesCount` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `rewardCount` INTEGER NOT NULL, `scheme` TEXT, `tagUrl` TEXT, `vipType` INTEGER NOT NULL, `gender` INTEGER NOT NULL, `age` INTEGER NOT NULL, `vipLevel` INTEGER NOT NULL, `vipStatus` INTEGER NOT NULL, `firstImgWidth` TEXT, `firstImgHeight` TEXT, `type` INTEGER NOT NULL, `topic` TEXT, `topicUserList` TEXT, `timelineCount` TEXT, `shareText` TEXT, `shareDesc` TEXT, `shareLink` TEXT, `shareIcon` TEXT, `shareIcons` TEXT, `contentInfo` TEXT, PRIMARY KEY(`id`))");
        // The key is (token, create_time), both NOT NULL. id has no NOT NULL here, unlike in
        // bx_message.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `system_message` (`token` TEXT NOT NULL, `id` TEXT, `to_user_token` TEXT, `context` TEXT, `context_title` TEXT, `explain` TEXT, `url` TEXT, `url_title` TEXT, `create_time` TEXT NOT NULL, `update_time` TEXT, `notify_type` TEXT, `out_id` TEXT, `status` TEXT, `play_order_model` TEXT, `god_response_model` TEXT, `withdraw_model` TEXT, `coupon_model` TEXT, `god_guides` TEXT, `scheme` TEXT, `user_guides` TEXT, `group_model` TEXT, `notifyCategory` TEXT, PRIMARY KEY(`token`, `create_time`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `nearItems` (`id` TEXT NOT NULL, `userId` TEXT, `godId` TEXT, `avatar` TEXT, `avatarFrame` TEXT, `nickname` TEXT, `textContent` TEXT, `contentType` INTEGER NOT NULL, `imgUrls` TEXT, `videoUrls` TEXT, `videoGifUrl` TEXT, `ratio` REAL NOT NULL, `catId` TEXT, `catName` TEXT, `catPrice` TEXT, `catStatus` TEXT, `persistentId` TEXT, `positionName` TEXT, `distance` TEXT, `viewType` INTEGER NOT NULL, `cityName` TEXT, `time` TEXT, `uid` TEXT, `imageItemList` TEXT, `userRecTag` TEXT, `videoFirstImg` TEXT, `videoThemeColor` TEXT, `fromUserIsLikes` INTEGER NOT NULL, `likesCount` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `rewardCount` INTEGER NOT NULL, `scheme` TEXT, `tagUrl` TEXT, `vipType` INTEGER NOT NULL, `gender` INTEGER NOT NULL, `age` INTEGER NOT NULL, `vipLevel` INTEGER NOT NULL, `vipStatus` INTEGER NOT NULL, `firstImgWidth` TEXT, `firstImgHeight` TEXT, `type` INTEGER NOT NULL, `topic` TEXT, `topicUserList` TEXT, `timelineCount` TEXT, `shareText` TEXT, `shareDesc` TEXT, `shareLink` TEXT, `shareIcon` TEXT, `shareIcons` TEXT, `contentInfo` TEXT, PRIMARY KEY(`id`))");
        // cityId is the key even though it is the fourth column. The PRIMARY KEY clause, not the
        // column's place in the list, decides that.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `city` (`header` TEXT, `pinyin` TEXT, `quanpin` TEXT, `cityId` TEXT NOT NULL, `name` TEXT, `hot` TEXT, `godCount` TEXT, `defaultLat` TEXT, `defaultLng` TEXT, PRIMARY KEY(`cityId`))");
        // Composite key of an INTEGER and a TEXT column, (vipLevel, vipName). type and vipStatus
        // are also NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `level_info` (`vipLevel` INTEGER NOT NULL, `vipName` TEXT NOT NULL, `vipExp` TEXT, `iconUrl` TEXT, `nicknameColor` TEXT, `entranceColor` TEXT, `chatRoomTextColor` TEXT, `grayIconUrl` TEXT, `type` INTEGER NOT NULL, `vipStatus` INTEGER NOT NULL, PRIMARY KEY(`vipLevel`, `vipName`))");
        // One nullable TEXT value per id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recommendIds` (`id` TEXT NOT NULL, `recommendJsons` TEXT, PRIMARY KEY(`id`))");
        // Keyed by uid. token and alias may both be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `remark` (`uid` TEXT NOT NULL, `token` TEXT, `alias` TEXT, PRIMARY KEY(`uid`))");
        // One row per cityName, with its data in cateData. This is a different table from
        // cityCategory above even though the key column has the same name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `categoryCity` (`cityName` TEXT NOT NULL, `cateData` TEXT, PRIMARY KEY(`cityName`))");
        // orderId is the only key column. createTime and status are NOT NULL integers outside the
        // key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `orderRelation` (`orderId` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `oppositeToken` TEXT, `oppositeUid` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`orderId`))");
        // room_master_table is kept out of the DROP, DELETE and tracker lists. Its row therefore
        // survives dropAllTables and clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 means a second run of createAllTables replaces that
        // row instead of failing on the primary key. The stored string must equal the identity
        // string passed to RoomOpenHelper after the delegate, because RoomOpenHelper compares the
        // two when it opens an existing file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '463b2032c12abf6617c53b5d056fe724')");
        AppMethodBeat.o(13504);
      }

      // Drops the 15 entity tables. room_master_table stays in place, and a later run of createAllTables
      // overwrites its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // RoomOpenHelper calls this during an upgrade or downgrade that has no migration path when
        // destructive fallback is allowed. createAllTables runs right after it, so all stored rows
        // of the 15 tables are lost.
        AppMethodBeat.i(13506);
        // IF EXISTS lets this run against a file where some of the tables were never created. The
        // list covers the same 15 tables as the CREATE statements in createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `order`");
        _db.execSQL("DROP TABLE IF EXISTS `warn_user`");
        _db.execSQL("DROP TABLE IF EXISTS `user_city_category`");
        _db.execSQL("DROP TABLE IF EXISTS `notification`");
        _db.execSQL("DROP TABLE IF EXISTS `cityCategory`");
        _db.execSQL("DROP TABLE IF EXISTS `bx_message`");
        _db.execSQL("DROP TABLE IF EXISTS `recommendItems`");
        _db.execSQL("DROP TABLE IF EXISTS `system_message`");
        _db.execSQL("DROP TABLE IF EXISTS `nearItems`");
        _db.execSQL("DROP TABLE IF EXISTS `city`");
        _db.execSQL("DROP TABLE IF EXISTS `level_info`");
        _db.execSQL("DROP TABLE IF EXISTS `recommendIds`");
        _db.execSQL("DROP TABLE IF EXISTS `remark`");
        _db.execSQL("DROP TABLE IF EXISTS `categoryCity`");
        _db.execSQL("DROP TABLE IF EXISTS `orderRelation`");
        // The loop is skipped when mCallbacks is null. Its size is read once before the loop starts, so
        // entries added while it runs are not visited. The same pattern is used in onCreate and onOpen.
        if (BXDatabase_Impl.this.mCallbacks != null) {
          int _size = BXDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // Each callback runs after all 15 tables have been dropped and before createAllTables
            // recreates them. At this point none of the listed tables exists in the file.
            BXDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
        AppMethodBeat.o(13506);
      }

      // Only runs the loop. Nothing happens when mCallbacks is null or empty.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // RoomOpenHelper calls this after createAllTables on a new file. Callbacks therefore find
        // all 15 tables present and empty.
        AppMethodBeat.i(13509);
        if (BXDatabase_Impl.this.mCallbacks != null) {
          int _size = BXDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            BXDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
        AppMethodBeat.o(13509);
      }

      // Order matters here. The database is stored in mDatabase first, so that field is already set by the
      // time internalInitInvalidationTracker and the loop run.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        AppMethodBeat.i(13511);
        BXDatabase_Impl.this.mDatabase = _db;
        // Hands the open connection to the InvalidationTracker built in createInvalidationTracker,
        // so it can set up its bookkeeping on this file before any callback or query touches it.
        BXDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (BXDatabase_Impl.this.mCallbacks != null) {
          int _size = BXDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // Callbacks run last, after mDatabase is set and tracking is prepared, so a callback
            // that goes through this database object finds it ready.
            BXDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
        AppMethodBeat.o(13511);
      }

      // Runs after RoomOpenHelper has applied migrations. dropFtsSyncTriggers removes any
      // content-sync triggers that Room's full-text-search support left in the file.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        AppMethodBeat.i(13512);
        DBUtil.dropFtsSyncTriggers(_db);
        AppMethodBeat.o(13512);
      }

      // Builds the expected TableInfo for each table from literals and compares it with what the
      // open file holds. Tables are checked in the same order as the CREATE statements in createAllTables, so
      // that order decides which mismatch is reported first.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // RoomOpenHelper calls this after migrations and on some create and open paths. When the
        // result is not valid, it throws an IllegalStateException whose text includes the message
        // built here, and the database does not open.
        AppMethodBeat.i(13520);
        // Columns are keyed by name, so the order of the put calls does not affect the comparison.
        // The 13 only sizes the map and does not limit how many entries it holds.
        final HashMap<String, TableInfo.Column> _columnsOrder = new HashMap<String, TableInfo.Column>(13);
        // The arguments are column name, declared type, NOT NULL flag, position in the primary key
        // (0 for none) and default value. godtoken is key position 1 and ordertype is position 2,
        // matching PRIMARY KEY(`godtoken`, `ordertype`).
        _columnsOrder.put("godtoken", new TableInfo.Column("godtoken", "TEXT", true, 1, null, 1));
        _columnsOrder.put("usertoken", new TableInfo.Column("usertoken", "TEXT", false, 0, null, 1));
        _columnsOrder.put("catid", new TableInfo.Column("catid", "TEXT", false, 0, null, 1));
        _columnsOrder.put("ordertype", new TableInfo.Column("ordertype", "INTEGER", true, 2, null, 1));
        _columnsOrder.put("cityname", new TableInfo.Column("cityname", "TEXT", false, 0, null, 1));
        _columnsOrder.put("catlevel", new TableInfo.Column("catlevel", "TEXT", false, 0, null, 1));
        _columnsOrder.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, 1));
        _columnsOrder.put("poiname", new TableInfo.Column("poiname", "TEXT", false, 0, null, 1));
        _columnsOrder.put("poiaddress", new TableInfo.Column("poiaddress", "TEXT", false, 0, null, 1));
        _columnsOrder.put("poilat", new TableInfo.Column("poilat", "TEXT", false, 0, null, 1));
        _columnsOrder.put("poilng", new TableInfo.Column("poilng", "TEXT", false, 0, null, 1));
        _columnsOrder.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsOrder.put("isCustomized", new TableInfo.Column("isCustomized", "TEXT", false, 0, null, 1));
        // Empty sets record that no foreign keys or indices are expected on `order`. The same
        // holds for every table checked below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrder = new HashSet<TableInfo.Index>(0);
        // The table name is passed without backticks; the quoting exists only in the SQL text.
        final TableInfo _infoOrder = new TableInfo("order", _columnsOrder, _foreignKeysOrder, _indicesOrder);
        // read asks the open file for the table's columns, foreign keys and indices. A table
        // missing from the file reads back with no columns and fails the comparison below rather
        // than throwing.
        final TableInfo _existingOrder = TableInfo.read(_db, "order");
        // For example, if the file's `order` table lacks isCustomized, read returns 12 columns
        // against the 13 expected. equals is then false and the method returns at once. The 14
        // later tables are not checked, so only the first differing table is reported.
        if (! _infoOrder.equals(_existingOrder)) {
          // The message gives the table name, the entity class name in parentheses as a plain
          // string, then the expected and found descriptions on their own lines.
          RoomOpenHelper.ValidationResult _validationResult = new RoomOpenHelper.ValidationResult(false, "order(com.bx.repository.database.entity.OrderEntity).\n"
                  + " Expected:\n" + _infoOrder + "\n"
                  + " Found:\n" + _existingOrder);
          AppMethodBeat.o(13520);
          return _validationResult;
        }
        // Both columns carry key positions, 1 and 2, and are NOT NULL, matching the composite key
        // in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsWarnUser = new HashMap<String, TableInfo.Column>(2);
        _columnsWarnUser.put("chattoken", new TableInfo.Column("chattoken", "TEXT", true, 1, null, 1));
        _columnsWarnUser.put("usertoken", new TableInfo.Column("usertoken", "TEXT", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWarnUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWarnUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWarnUser = new TableInfo("warn_user", _columnsWarnUser, _foreignKeysWarnUser, _indicesWarnUser);
        final TableInfo _existingWarnUser = TableInfo.read(_db, "warn_user");
        if (! _infoWarnUser.equals(_existingWarnUser)) {
          RoomOpenHelper.ValidationResult _validationResult = new RoomOpenHelper.ValidationResult(false, "warn_user(com.bx.repository.database.entity.WarnEntity).\n"
                  + " Expected:\n" + _infoWarnUser + "\n"
                  + " Found:\n" + _existingWarnUser);
          AppMethodBeat.o(13520);
          return _validationResult;
        }
        // Only user_id has a key position. city_name and category are nullable.
        final HashMap<String, TableInfo.Column> _columnsUserCityCategory = new HashMap<String, TableInfo.Column>(3);
        _columnsUserCityCategory.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
        _columnsUserCityCategory.put("city_name", new TableInfo.Column("city_name", "TEXT", false, 0, null, 1));
        _columnsUserCityCategory.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserCityCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserCityCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserCityCategory = new TableInfo("user_city_category", _columnsUserCityCategory, _foreignKeysUserCityCategory, _indicesUserCityCategory);
        final TableInfo _existingUserCityCategory = TableInfo.read(_db, "user_city_category");
        if (! _infoUserCityCategory.equals(_existingUserCityCategory)) {
          RoomOpenHelper.ValidationResult _validationResult = new RoomOpenHelper.ValidationResult(false, "user_city_category(com.bx.repository.database.entity.UserCityCategory).\n"
                  + " Expected:\n" + _infoUserCityCategory + "\n"
                  + " Found:\n" + _existingUserCityCategory);
          AppMethodBeat.o(13520);
          return _validationResult;
        }
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(4);
        // token is key position 1 and type position 2, following PRIMARY KEY(`token`, `type`). id
        // and content stay nullable with position 0.
        _columnsNotification.put("token", new TableInfo.Column("token", "TEXT", true, 1, null, 1));
        _columnsNotification.put("type", new TableInfo.Column("type", "TEXT", true, 2, null, 1));
        _columnsNotification.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, 1));
        _columnsNotification.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotification = new TableInfo("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "notification");
        if (! _infoNotification.equals(_existingNotification)) {
          RoomOpenHelper.ValidationResult _validationResult = new RoomOpenHelper.ValidationResult(false, "notification(com.bx.repository.database.entity.NotificationEntity).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
          AppMethodBeat.o(13520);
          return _validationResult;
        }
        // cityName is the single key column, and cityCategoryJson is nullable.
        final HashMap<String, TableInfo.Column> _columnsCityCategory = new HashMap<String, TableInfo.Column>(2);
        _columnsCityCategory.put("cityName", new TableInfo.Column("cityName", "TEXT", true, 1, null, 1));
        _columnsCityCategory.put("cityCategoryJson", new TableInfo.Column("cityCategoryJson", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCityCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCityCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCityCategory = new TableInfo("cityCategory", _columnsCityCategory, _foreignKeysCityCategory, _indicesCityCategory);
        final TableInfo _existingCityCategory = TableInfo.read(_db, "cityCategory");
        if (! _infoCityCategory.equals(_existingCityCategory)) {
          RoomOpenHelper.ValidationResult _validationResult = new RoomOpenHelper.ValidationResult(false, "cityCategory(com.bx.repository.database.entity.CityCategoryEntity).\n"
                  + " Expected:\n" + _infoCityCategory + "\n"
                  + " Found:\n" + _existingCityCategory);
          AppMethodBeat.o(13520);
          return _validationResult;
        }
        // 23 columns. token and create_time are NOT NULL with key position 0, meaning required but
        // not part of the key, while id alone has position 1. Setting token to position 1 here
        // without changing the CREATE statement would make existing files fail validation, because
        // they report token outside the key.
        final HashMap<String, TableInfo.Column> _columnsBxMessage = new HashMap<String, TableInfo.Column>(23);
        _columnsBxMessage.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, 1));
        _columnsBxMessage.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsBxMessage.put("to_user_token", new TableInfo.Column("to_user_token", "TEXT", false, 0, null, 1));
        _columnsBxMessage.put("context", new TableInfo.Column("context", "TEXT", false, 0, null, 1));
        _columnsBxMessage.put("context_title", new TableInfo.Column("context_title", "TEXT", false, 0, null, 1));
        _columnsBxMessage.put("explain", new TableInfo.Column("explain", "TEXT", false, 0, null, 1));
        _columnsBxMessage.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsBxMessage.put("url_title", new TableInfo.Column("url_title", "TEXT", false, 0, null, 1));
        _columnsBxMessage.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 0, null, 1));
        _columnsBxMessage.put("update_time", new TableInfo.Column("update_time", "TEXT", false, 0, null, 1));
        _columnsBxMessage.put("notify_type", new TableInfo.Column("notify_type", "TEXT", false, 0, null, 1));
        _columnsBxMessage.put("out_id", new TableInfo.Column("out_id", "TEXT", false, 0, null, 1));
        _columnsBxMessage.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsBxMessage.put("play_order_model", new TableInfo.Column("play_order_model", "TEXT", false, 0, null, 1));
        _columnsBxMessage.put("god_response_model", new TableInfo.Column("god_response_model", "TEXT", false, 0, null, 1));
        _columnsBxMessage.put("withdraw_model", new TableInfo.Column("withdraw_model", "TEXT", false, 0, null, 1));
        _columnsBxMessage.put("coupon_model", new TableInfo.Column("coupon_model", "TEXT", false, 0, null, 1));
        _columnsBxMessage.put("god_guides", new TableInfo.Column("god_guides", "TEXT", false, 0, null, 1));
        _columnsBxMessage.put("scheme", new TableInfo.Column("scheme", "TEXT", false, 0, null, 1));
        _columnsBxMessage.put("user_guides", new TableInfo.Column("user_guides", "TEXT", false, 0, null, 1));
        _columnsBxMessage.put("group_model", new TableInfo.Column("group_model", "TEXT", false, 0, null, 1));
        _columnsBxMessage.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsBxMessage.put("notifyCategory", new TableInfo.Column("notifyCategory", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBxMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBxMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBxMessage = new TableInfo("bx_message", _columnsBxMessage, _foreignKeysBxMessage, _indicesBxMessage);
        final TableInfo _existingBxMessage = TableInfo.read(_db, "bx_message");
        if (! _infoBxMessage.equals(_existingBxMessage)) {
          RoomOpenHelper.ValidationResult _validationResult = new RoomOpenHelper.ValidationResult(false, "bx_message(com.bx.repository.database.entity.MessageEntity).\n"
                  + " Expected:\n" + _infoBxMessage + "\n"
                  + " Found:\n" + _existingBxMessage);
          AppMethodBeat.o(13520);
          return _validationResult;
        }
        // 50 columns, listed in the same order as the CREATE statement. Every NOT NULL flag here
        // must agree with that statement column by column; for example, ratio is REAL and NOT NULL
        // in both places.
        final HashMap<String, TableInfo.Column> _columnsRecommendItems = new HashMap<String, TableInfo.Column>(50);
        _columnsRecommendItems.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsRecommendItems.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("godId", new TableInfo.Column("godId", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("avatarFrame", new TableInfo.Column("avatarFrame", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("textContent", new TableInfo.Column("textContent", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("contentType", new TableInfo.Column("contentType", "INTEGER", true, 0, null, 1));
        _columnsRecommendItems.put("imgUrls", new TableInfo.Column("imgUrls", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("videoUrls", new TableInfo.Column("videoUrls", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("videoGifUrl", new TableInfo.Column("videoGifUrl", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("ratio", new TableInfo.Column("ratio", "REAL", true, 0, null, 1));
        _columnsRecommendItems.put("catId", new TableInfo.Column("catId", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("catName", new TableInfo.Column("catName", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("catPrice", new TableInfo.Column("catPrice", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("catStatus", new TableInfo.Column("catStatus", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("persistentId", new TableInfo.Column("persistentId", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("positionName", new TableInfo.Column("positionName", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("distance", new TableInfo.Column("distance", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("viewType", new TableInfo.Column("viewType", "INTEGER", true, 0, null, 1));
        _columnsRecommendItems.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("imageItemList", new TableInfo.Column("imageItemList", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("userRecTag", new TableInfo.Column("userRecTag", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("videoFirstImg", new TableInfo.Column("videoFirstImg", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("videoThemeColor", new TableInfo.Column("videoThemeColor", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("fromUserIsLikes", new TableInfo.Column("fromUserIsLikes", "INTEGER", true, 0, null, 1));
        _columnsRecommendItems.put("likesCount", new TableInfo.Column("likesCount", "INTEGER", true, 0, null, 1));
        _columnsRecommendItems.put("commentCount", new TableInfo.Column("commentCount", "INTEGER", true, 0, null, 1));
        _columnsRecommendItems.put("rewardCount", new TableInfo.Column("rewardCount", "INTEGER", true, 0, null, 1));
        _columnsRecommendItems.put("scheme", new TableInfo.Column("scheme", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("tagUrl", new TableInfo.Column("tagUrl", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("vipType", new TableInfo.Column("vipType", "INTEGER", true, 0, null, 1));
        _columnsRecommendItems.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, 1));
        _columnsRecommendItems.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, 1));
        _columnsRecommendItems.put("vipLevel", new TableInfo.Column("vipLevel", "INTEGER", true, 0, null, 1));
        _columnsRecommendItems.put("vipStatus", new TableInfo.Column("vipStatus", "INTEGER", true, 0, null, 1));
        _columnsRecommendItems.put("firstImgWidth", new TableInfo.Column("firstImgWidth", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("firstImgHeight", new TableInfo.Column("firstImgHeight", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsRecommendItems.put("topic", new TableInfo.Column("topic", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("topicUserList", new TableInfo.Column("topicUserList", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("timelineCount", new TableInfo.Column("timelineCount", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("shareText", new TableInfo.Column("shareText", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("shareDesc", new TableInfo.Column("shareDesc", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("shareLink", new TableInfo.Column("shareLink", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("shareIcon", new TableInfo.Column("shareIcon", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("shareIcons", new TableInfo.Column("shareIcons", "TEXT", false, 0, null, 1));
        _columnsRecommendItems.put("contentInfo", new TableInfo.Column("contentInfo", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecommendItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecommendItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecommendItems = new TableInfo("recommendItems", _columnsRecommendItems, _foreignKeysRecommendItems, _indicesRecommendItems);
        final TableInfo _existingRecommendItems = TableInfo.read(_db, "recommendItems");
        if (! _infoRecommendItems.equals(_existingRecommendItems)) {
          RoomOpenHelper.ValidationResult _validationResult = new RoomOpenHelper.ValidationResult(false, "recommendItems(com.bx.repository.model.recommend.RecommendItem).\n"
                  + " Expected:\n" + _infoRecommendItems + "\n"
                  + " Found:\n" + _existingRecommendItems);
          AppMethodBeat.o(13520);
          return _validationResult;
        }
        // 22 columns: the bx_message set without type. The key positions are token 1 and
        // create_time 2, and id has no NOT NULL flag here.
        final HashMap<String, TableInfo.Column> _columnsSystemMessage = new HashMap<String, TableInfo.Column>(22);
        _columnsSystemMessage.put("token", new TableInfo.Column("token", "TEXT", true, 1, null, 1));
        _columnsSystemMessage.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, 1));
        _columnsSystemMessage.put("to_user_token", new TableInfo.Column("to_user_token", "TEXT", false, 0, null, 1));
        _columnsSystemMessage.put("context", new TableInfo.Column("context", "TEXT", false, 0, null, 1));
        _columnsSystemMessage.put("context_title", new TableInfo.Column("context_title", "TEXT", false, 0, null, 1));
        _columnsSystemMessage.put("explain", new TableInfo.Column("explain", "TEXT", false, 0, null, 1));
        _columnsSystemMessage.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsSystemMessage.put("url_title", new TableInfo.Column("url_title", "TEXT", false, 0, null, 1));
        _columnsSystemMessage.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 2, null, 1));
        _columnsSystemMessage.put("update_time", new TableInfo.Column("update_time", "TEXT", false, 0, null, 1));
        _columnsSystemMessage.put("notify_type", new TableInfo.Column("notify_type", "TEXT", false, 0, null, 1));
        _columnsSystemMessage.put("out_id", new TableInfo.Column("out_id", "TEXT", false, 0, null, 1));
        _columnsSystemMessage.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsSystemMessage.put("play_order_model", new TableInfo.Column("play_order_model", "TEXT", false, 0, null, 1));
        _columnsSystemMessage.put("god_response_model", new TableInfo.Column("god_response_model", "TEXT", false, 0, null, 1));
        _columnsSystemMessage.put("withdraw_model", new TableInfo.Column("withdraw_model", "TEXT", false, 0, null, 1));
        _columnsSystemMessage.put("coupon_model", new TableInfo.Column("coupon_model", "TEXT", false, 0, null, 1));
        _columnsSystemMessage.put("god_guides", new TableInfo.Column("god_guides", "TEXT", false, 0, null, 1));
        _columnsSystemMessage.put("scheme", new TableInfo.Column("scheme", "TEXT", false, 0, null, 1));
        _columnsSystemMessage.put("user_guides", new TableInfo.Column("user_guides", "TEXT", false, 0, null, 1));
        _columnsSystemMessage.put("group_model", new TableInfo.Column("group_model", "TEXT", false, 0, null, 1));
        _columnsSystemMessage.put("notifyCategory", new TableInfo.Column("notifyCategory", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSystemMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSystemMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSystemMessage = new TableInfo("system_message", _columnsSystemMessage, _foreignKeysSystemMessage, _indicesSystemMessage);
        final TableInfo _existingSystemMessage = TableInfo.read(_db, "system_message");
        if (! _infoSystemMessage.equals(_existingSystemMessage)) {
          RoomOpenHelper.ValidationResult _validationResult = new RoomOpenHelper.ValidationResult(false, "system_message(com.bx.repository.database.entity.SystemMessageEntity).\n"
                  + " Expected:\n" + _infoSystemMessage + "\n"
                  + " Found:\n" + _existingSystemMessage);
          AppMethodBeat.o(13520);
          return _validationResult;
        }
        // The same 50 expected columns and id key as recommendItems. Only the table name and the
        // class name in the message differ.
        final HashMap<String, TableInfo.Column> _columnsNearItems = new HashMap<String, TableInfo.Column>(50);
        _columnsNearItems.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsNearItems.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("godId", new TableInfo.Column("godId", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("avatarFrame", new TableInfo.Column("avatarFrame", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("textContent", new TableInfo.Column("textContent", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("contentType", new TableInfo.Column("contentType", "INTEGER", true, 0, null, 1));
        _columnsNearItems.put("imgUrls", new TableInfo.Column("imgUrls", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("videoUrls", new TableInfo.Column("videoUrls", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("videoGifUrl", new TableInfo.Column("videoGifUrl", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("ratio", new TableInfo.Column("ratio", "REAL", true, 0, null, 1));
        _columnsNearItems.put("catId", new TableInfo.Column("catId", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("catName", new TableInfo.Column("catName", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("catPrice", new TableInfo.Column("catPrice", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("catStatus", new TableInfo.Column("catStatus", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("persistentId", new TableInfo.Column("persistentId", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("positionName", new TableInfo.Column("positionName", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("distance", new TableInfo.Column("distance", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("viewType", new TableInfo.Column("viewType", "INTEGER", true, 0, null, 1));
        _columnsNearItems.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("imageItemList", new TableInfo.Column("imageItemList", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("userRecTag", new TableInfo.Column("userRecTag", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("videoFirstImg", new TableInfo.Column("videoFirstImg", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("videoThemeColor", new TableInfo.Column("videoThemeColor", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("fromUserIsLikes", new TableInfo.Column("fromUserIsLikes", "INTEGER", true, 0, null, 1));
        _columnsNearItems.put("likesCount", new TableInfo.Column("likesCount", "INTEGER", true, 0, null, 1));
        _columnsNearItems.put("commentCount", new TableInfo.Column("commentCount", "INTEGER", true, 0, null, 1));
        _columnsNearItems.put("rewardCount", new TableInfo.Column("rewardCount", "INTEGER", true, 0, null, 1));
        _columnsNearItems.put("scheme", new TableInfo.Column("scheme", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("tagUrl", new TableInfo.Column("tagUrl", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("vipType", new TableInfo.Column("vipType", "INTEGER", true, 0, null, 1));
        _columnsNearItems.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, 1));
        _columnsNearItems.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, 1));
        _columnsNearItems.put("vipLevel", new TableInfo.Column("vipLevel", "INTEGER", true, 0, null, 1));
        _columnsNearItems.put("vipStatus", new TableInfo.Column("vipStatus", "INTEGER", true, 0, null, 1));
        _columnsNearItems.put("firstImgWidth", new TableInfo.Column("firstImgWidth", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("firstImgHeight", new TableInfo.Column("firstImgHeight", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsNearItems.put("topic", new TableInfo.Column("topic", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("topicUserList", new TableInfo.Column("topicUserList", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("timelineCount", new TableInfo.Column("timelineCount", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("shareText", new TableInfo.Column("shareText", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("shareDesc", new TableInfo.Column("shareDesc", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("shareLink", new TableInfo.Column("shareLink", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("shareIcon", new TableInfo.Column("shareIcon", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("shareIcons", new TableInfo.Column("shareIcons", "TEXT", false, 0, null, 1));
        _columnsNearItems.put("contentInfo", new TableInfo.Column("contentInfo", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNearItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNearItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNearItems = new TableInfo("nearItems", _columnsNearItems, _foreignKeysNearItems, _indicesNearItems);
        final TableInfo _existingNearItems = TableInfo.read(_db, "nearItems");
        if (! _infoNearItems.equals(_existingNearItems)) {
          RoomOpenHelper.ValidationResult _validationResult = new RoomOpenHelper.ValidationResult(false, "nearItems(com.bx.repository.model.timeline.NearItem).\n"
                  + " Expected:\n" + _infoNearItems + "\n"
                  + " Found:\n" + _existingNearItems);
          AppMethodBeat.o(13520);
          return _validationResult;
        }
        // cityId is the only column with a key position. The other eight are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsCity = new HashMap<String, TableInfo.Column>(9);
        _columnsCity.put("header", new TableInfo.Column("header", "TEXT", false, 0, null, 1));
        _columnsCity.put("pinyin", new TableInfo.Column("pinyin", "TEXT", false, 0, null, 1));
        _columnsCity.put("quanpin", new TableInfo.Column("quanpin", "TEXT", false, 0, null, 1));
        _columnsCity.put("cityId", new TableInfo.Column("cityId", "TEXT", true, 1, null, 1));
        _columnsCity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsCity.put("hot", new TableInfo.Column("hot", "TEXT", false, 0, null, 1));
        _columnsCity.put("godCount", new TableInfo.Column("godCount", "TEXT", false, 0, null, 1));
        _columnsCity.put("defaultLat", new TableInfo.Column("defaultLat", "TEXT", false, 0, null, 1));
        _columnsCity.put("defaultLng", new TableInfo.Column("defaultLng", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCity = new TableInfo("city", _columnsCity, _foreignKeysCity, _indicesCity);
        final TableInfo _existingCity = TableInfo.read(_db, "city");
        if (! _infoCity.equals(_existingCity)) {
          RoomOpenHelper.ValidationResult _validationResult = new RoomOpenHelper.ValidationResult(false, "city(com.bx.repository.model.wywk.City).\n"
                  + " Expected:\n" + _infoCity + "\n"
                  + " Found:\n" + _existingCity);
          AppMethodBeat.o(13520);
          return _validationResult;
        }
        // vipLevel (INTEGER) is key position 1 and vipName (TEXT) is position 2, both NOT NULL.
        // type and vipStatus are NOT NULL integers outside the key.
        final HashMap<String, TableInfo.Column> _columnsLevelInfo = new HashMap<String, TableInfo.Column>(10);
        _columnsLevelInfo.put("vipLevel", new TableInfo.Column("vipLevel", "INTEGER", true, 1, null, 1));
        _columnsLevelInfo.put("vipName", new TableInfo.Column("vipName", "TEXT", true, 2, null, 1));
        _columnsLevelInfo.put("vipExp", new TableInfo.Column("vipExp", "TEXT", false, 0, null, 1));
        _columnsLevelInfo.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, 1));
        _columnsLevelInfo.put("nicknameColor", new TableInfo.Column("nicknameColor", "TEXT", false, 0, null, 1));
        _columnsLevelInfo.put("entranceColor", new TableInfo.Column("entranceColor", "TEXT", false, 0, null, 1));
        _columnsLevelInfo.put("chatRoomTextColor", new TableInfo.Column("chatRoomTextColor", "TEXT", false, 0, null, 1));
        _columnsLevelInfo.put("grayIconUrl", new TableInfo.Column("grayIconUrl", "TEXT", false, 0, null, 1));
        _columnsLevelInfo.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsLevelInfo.put("vipStatus", new TableInfo.Column("vipStatus", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLevelInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLevelInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLevelInfo = new TableInfo("level_info", _columnsLevelInfo, _foreignKeysLevelInfo, _indicesLevelInfo);
        final TableInfo _existingLevelInfo = TableInfo.read(_db, "level_info");
        if (! _infoLevelInfo.equals(_existingLevelInfo)) {
          RoomOpenHelper.ValidationResult _validationResult = new RoomOpenHelper.ValidationResult(false, "level_info(com.bx.repository.database.entity.LevelInfoModel).\n"
                  + " Expected:\n" + _infoLevelInfo + "\n"
                  + " Found:\n" + _existingLevelInfo);
          AppMethodBeat.o(13520);
          return _validationResult;
        }
        // id is the key, and recommendJsons is the only other column, nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsRecommendIds = new HashMap<String, TableInfo.Column>(2);
        _columnsRecommendIds.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsRecommendIds.put("recommendJsons", new TableInfo.Column("recommendJsons", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecommendIds = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecommendIds = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecommendIds = new TableInfo("recommendIds", _columnsRecommendIds, _foreignKeysRecommendIds, _indicesRecommendIds);
        final TableInfo _existingRecommendIds = TableInfo.read(_db, "recommendIds");
        if (! _infoRecommendIds.equals(_existingRecommendIds)) {
          RoomOpenHelper.ValidationResult _validationResult = new RoomOpenHelper.ValidationResult(false, "recommendIds(com.bx.repository.database.entity.RecommendId).\n"
                  + " Expected:\n" + _infoRecommendIds + "\n"
                  + " Found:\n" + _existingRecommendIds);
          AppMethodBeat.o(13520);
          return _validationResult;
        }
        // uid is the key. token and alias are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsRemark = new HashMap<String, TableInfo.Column>(3);
        _columnsRemark.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
        _columnsRemark.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, 1));
        _columnsRemark.put("alias", new TableInfo.Column("alias", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRemark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRemark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRemark = new TableInfo("remark", _columnsRemark, _foreignKeysRemark, _indicesRemark);
        final TableInfo _existingRemark = TableInfo.read(_db, "remark");
        if (! _infoRemark.equals(_existingRemark)) {
          RoomOpenHelper.ValidationResult _validationResult = new RoomOpenHelper.ValidationResult(false, "remark(com.bx.repository.database.entity.RemarkEntity).\n"
                  + " Expected:\n" + _infoRemark + "\n"
                  + " Found:\n" + _existingRemark);
          AppMethodBeat.o(13520);
          return _validationResult;
        }
        // cityName is the key and cateData is nullable. The expectation is separate from
        // cityCategory's even though both tables key on cityName.
        final HashMap<String, TableInfo.Column> _columnsCategoryCity = new HashMap<String, TableInfo.Column>(2);
        _columnsCategoryCity.put("cityName", new TableInfo.Column("cityName", "TEXT", true, 1, null, 1));
        _columnsCategoryCity.put("cateData", new TableInfo.Column("cateData", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryCity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryCity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryCity = new TableInfo("categoryCity", _columnsCategoryCity, _foreignKeysCategoryCity, _indicesCategoryCity);
        final TableInfo _existingCategoryCity = TableInfo.read(_db, "categoryCity");
        if (! _infoCategoryCity.equals(_existingCategoryCity)) {
          RoomOpenHelper.ValidationResult _validationResult = new RoomOpenHelper.ValidationResult(false, "categoryCity(com.bx.repository.model.category.CategoryTableBean).\n"
                  + " Expected:\n" + _infoCategoryCity + "\n"
                  + " Found:\n" + _existingCategoryCity);
          AppMethodBeat.o(13520);
          return _validationResult;
        }
        // orderId is the single key column. createTime and status are NOT NULL INTEGER columns
        // outside the key.
        final HashMap<String, TableInfo.Column> _columnsOrderRelation = new HashMap<String, TableInfo.Column>(5);
        _columnsOrderRelation.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 1, null, 1));
        _columnsOrderRelation.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsOrderRelation.put("oppositeToken", new TableInfo.Column("oppositeToken", "TEXT", false, 0, null, 1));
        _columnsOrderRelation.put("oppositeUid", new TableInfo.Column("oppositeUid", "TEXT", false, 0, null, 1));
        _columnsOrderRelation.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderRelation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrderRelation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrderRelation = new TableInfo("orderRelation", _columnsOrderRelation, _foreignKeysOrderRelation, _indicesOrderRelation);
        final TableInfo _existingOrderRelation = TableInfo.read(_db, "orderRelation");
        if (! _infoOrderRelation.equals(_existingOrderRelation)) {
          RoomOpenHelper.ValidationResult _validationResult = new RoomOpenHelper.ValidationResult(false, "orderRelation(com.bx.repository.database.entity.OrderRelationState).\n"
                  + " Expected:\n" + _infoOrderRelation + "\n"
                  + " Found:\n" + _existingOrderRelation);
          AppMethodBeat.o(13520);
          return _validationResult;
        }
        // Reached only when all 15 tables compare equal. A valid result carries no message.
        RoomOpenHelper.ValidationResult _validationResult=new RoomOpenHelper.ValidationResult(true, null);
        AppMethodBeat.o(13520);
        return _validationResult;
      }

      // RoomOpenHelper calls this before running migrations. The body is empty, so nothing happens
      // between opening an older file and the first migration step.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }
    }, "463b2032c12abf6617c53b5d056fe724", "05ae3a6c7d6fbc2087b0f1b30e747ccb");
    // The context and database name come from the same configuration the database was built with.
    // A null name passes through unchanged, and the SQLite helper treats that as an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    builder.name(configuration.name);
    // The RoomOpenHelper is the helper's callback, so every create, upgrade, downgrade and open
    // event reaches the delegate above through it.
    builder.callback(_openCallback);
    // The factory also comes from configuration, so the helper implementation is chosen when the
    // database is built. This method only supplies the configuration and callback.
    final SupportSQLiteOpenHelper helper = configuration.sqliteOpenHelperFactory.create(builder.build());
    AppMethodBeat.o(13528);
    return helper;
  }

  /**
   * The Room base class builds the tracker once while it is constructed, before any connection
   * exists. onOpen later hands it the open connection. Observers can only name tables in the list
   * below; an unknown name is rejected with an IllegalArgumentException.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    AppMethodBeat.i(13532);
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These 15 names must match the tables created in createAllTables, and room_master_table is not among them.
    // Both maps are empty and sized 0, since no shadow tables or view tables are declared here.
    InvalidationTracker invalidationTracker=new InvalidationTracker(this, _shadowTablesMap, _viewTables, "order","warn_user","user_city_category","notification","cityCategory","bx_message","recommendItems","system_message","nearItems","city","level_info","recommendIds","remark","categoryCity", "orderRelation");
    AppMethodBeat.o(13532);
    return invalidationTracker;
  }

  /**
   * Empties every entity table in one transaction, then checkpoints and compacts the file.
   * assertNotMainThread throws when called on the main thread unless main-thread queries were
   * allowed when the database was built.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // getWritableDatabase opens the file if nothing has yet. The first call here can therefore
    // also run the delegate's create, migrate, validate and open steps.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction makes the 15 DELETEs all-or-nothing. If one throws,
      // setTransactionSuccessful is never reached and endTransaction rolls back those already run.
      // No foreign keys are expected on any table, so the order of the DELETEs has no constraint
      // effect.
      super.beginTransaction();
      // room_master_table is not in this list, so its identity row survives and the next open
      // still finds the same identity string.
      _db.execSQL("DELETE FROM `order`");
      _db.execSQL("DELETE FROM `warn_user`");
      _db.execSQL("DELETE FROM `user_city_category`");
      _db.execSQL("DELETE FROM `notification`");
      _db.execSQL("DELETE FROM `cityCategory`");
      _db.execSQL("DELETE FROM `bx_message`");
      _db.execSQL("DELETE FROM `recommendItems`");
      _db.execSQL("DELETE FROM `system_message`");
      _db.execSQL("DELETE FROM `nearItems`");
      _db.execSQL("DELETE FROM `city`");
      _db.execSQL("DELETE FROM `level_info`");
      _db.execSQL("DELETE FROM `recommendIds`");
      _db.execSQL("DELETE FROM `remark`");
      _db.execSQL("DELETE FROM `categoryCity`");
      _db.execSQL("DELETE FROM `orderRelation`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when a DELETE threw, so this transaction is always closed. The
      // checkpoint and VACUUM below then run as well, and the exception propagates after them.
      super.endTransaction();
      // A FULL checkpoint moves write-ahead-log content into the main database file. The cursor
      // the query returns is closed right away because no rows are read from it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite does not allow VACUUM inside a transaction. If clearAllTables is called inside an
      // outer transaction, endTransaction above closes only the inner one, inTransaction stays
      // true and VACUUM is skipped. The deletions then commit or roll back with the outer
      // transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Lazy creation with two checks. The first check reads the volatile field without locking, so
   * once the DAO exists every call returns at once. Only when the field is null does a thread lock
   * this database object and check again. Two threads that both saw null still create a single
   * BXDao_Impl, and the second returns the one the first stored.
   */
  @Override
  public BXDao getDao() {
    AppMethodBeat.i(13535);
    if (_bxDao != null) {
      BXDao bXDao=_bxDao;
      AppMethodBeat.o(13535);
      return bXDao;
    } else {
      synchronized(this) {
        // The catch only calls o with this method's number before rethrowing, so i and o stay
        // paired when construction throws. The field then stays null, and the next call tries to
        // build the DAO again.
        try {
          if(_bxDao == null) {
            _bxDao = new BXDao_Impl(this);
          }
        } catch (Throwable e) {
          AppMethodBeat.o(13535);
          throw e;
        }
        // Read after the null check so the returned value is whatever the field holds, whether
        // this thread or an earlier one stored it.
        BXDao bXDao=_bxDao;
        AppMethodBeat.o(13535);
        return bXDao;
      }
    }
  }
}
