/*
 * Implements BXDao on a Room database. The constructor builds INSERT OR REPLACE adapters, which
 * bind entity fields to numbered placeholders, plus shared DELETE and UPDATE statements. It keeps
 * the remark, categoryCity and orderRelation adapters and the orderRelation delete in fields. The
 * insert methods and clearOrderRelations each open a transaction, run one kept adapter or
 * statement, mark success and end the transaction in finally. getRemarkByToken runs one pooled
 * query on the caller's thread, while the three LiveData getters hand Room's invalidation tracker
 * a callable that reruns the same query whenever its table changes. Every path reaches SQLite
 * through the single database field set in the constructor.
 */
package com.bx.repository.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bx.repository.database.entity.CityCategoryEntity;
import com.bx.repository.database.entity.ImageUrlItemsCoverter;
import com.bx.repository.database.entity.LevelInfoModel;
import com.bx.repository.database.entity.MessageEntity;
import com.bx.repository.database.entity.NotificationEntity;
import com.bx.repository.database.entity.OrderEntity;
import com.bx.repository.database.entity.OrderRelationState;
import com.bx.repository.database.entity.RecommendId;
import com.bx.repository.database.entity.RecommendRoomCoverter;
import com.bx.repository.database.entity.RecommendTopicCoverter;
import com.bx.repository.database.entity.RemarkEntity;
import com.bx.repository.database.entity.StringCoverter;
import com.bx.repository.database.entity.SystemMessageEntity;
import com.bx.repository.database.entity.UserCityCategory;
import com.bx.repository.database.entity.WarnEntity;
import com.bx.repository.model.category.CategoryTableBean;
import com.bx.repository.model.recommend.RecommendItem;
import com.bx.repository.model.timeline.NearItem;
import com.bx.repository.model.wywk.City;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The methods that run on the caller's thread (the inserts, clearOrderRelations and
 * getRemarkByToken) call assertNotSuspendingTransaction before any SQL runs. In these methods
 * AppMethodBeat.o sits in a finally block, so it runs even when the body throws. The three
 * LiveData getters return at once and leave the SQL to their callables. In every method
 * AppMethodBeat.i and AppMethodBeat.o take the same number, and any edit that adds an early return
 * has to keep that pairing.
 */
public final class BXDao_Impl implements BXDao {
    /**
     * The Room database that every method and callable runs against. It is final and assigned once
     * in the constructor, and the static getDatabase hands it to the anonymous query callables.
     */
    public final RoomDatabase database;

    /**
     * Writes CategoryTableBean rows into the categoryCity table. insertCategories is its only
     * caller in this class, and it wraps the whole list in one transaction.
     */
    public final EntityInsertionAdapter<CategoryTableBean> categoryTableInsertionAdapter;

    /**
     * Holds the INSERT OR REPLACE statement for the remark table's uid, token and alias columns.
     * insertRemarks uses it, and the three remark readers below read back the same three column
     * names.
     */
    public final EntityInsertionAdapter<RemarkEntity> remarkInsertionAdapter;

    /**
     * Shared by insertOrderRelations and insertOrderRelationList. Both therefore write rows
     * through the same SQL and the same bind order, and a column change here affects both entry
     * points at once.
     */
    public final EntityInsertionAdapter<OrderRelationState> orderRelationInsertionAdapter;

    /**
     * The statement that empties orderRelation. clearOrderRelations acquires it and must release
     * it again so that Room can hand the same compiled statement to the next call.
     */
    public final SharedSQLiteStatement deleteAllOrderRelationsStatement;

    /**
     * Takes the database this DAO runs on. Each adapter and statement only stores its SQL text
     * here; Room compiles a statement when it is first acquired, so building all of them runs no
     * SQL and needs no open transaction.
     */
    public BXDao_Impl(RoomDatabase __db) {
        AppMethodBeat.i(13215);
        // Stored before any adapter is built. The adapters and statements below are given __db
        // directly rather than reading this field, so they all bind to the same database instance.
        this.database = __db;
        // Every adapter and statement of the schema is built here; only some of them are kept in fields.
        new EntityInsertionAdapter<OrderEntity>(__db) {
            // createQuery() returns the SQL for this adapter. With INSERT OR REPLACE, a row that clashes on
            // a primary key or unique constraint is deleted and the new one is written in full. A
            // field left null therefore overwrites a stored value with NULL instead of keeping it.
            @Override
            public String createQuery() {
                // The backquotes are required because order is an SQL keyword, and the bare name
                // would not parse as a table. The thirteen columns here must match the thirteen
                // placeholders and the thirteen indexes used in bindValues.
                return "INSERT OR REPLACE INTO `order` (`godtoken`,`usertoken`,`catid`,`ordertype`,`cityname`,`catlevel`,`gender`,`poiname`,`poiaddress`,`poilat`,`poilng`,`content`,`isCustomized`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OrderEntity value) {
                AppMethodBeat.i(12974);
                // Room calls bind once for every entity passed to insert, and bind only forwards
                // to bindValues. A change to the column mapping therefore belongs in bindValues
                // and createQuery together. The same split is used by every adapter in this
                // constructor.
                bindValues(stmt, value);
                AppMethodBeat.o(12974);
            }

            // Placeholders are 1-based and follow the column list in createQuery(): thirteen columns,
            // thirteen indexes. Every String field may be null and then becomes SQL NULL.
            // ordertype at index 4 is a primitive and is always bound as a number.
            public void bindValues(SupportSQLiteStatement stmt, OrderEntity value) {
                AppMethodBeat.i(12972);
                // The null check has to come first because the framework's bindString rejects a
                // null string. Checking first lets a missing value be stored as SQL NULL instead
                // of failing the whole insert.
                if (value.getGodtoken() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getGodtoken());
                }
                if (value.getUsertoken() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUsertoken());
                }
                if (value.getCatid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCatid());
                }
                stmt.bindLong(4, value.getOrdertype());
                if (value.getCityname() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCityname());
                }
                if (value.getCatlevel() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCatlevel());
                }
                if (value.getGender() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getGender());
                }
                if (value.getPoiname() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPoiname());
                }
                if (value.getPoiaddress() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getPoiaddress());
                }
                if (value.getPoilat() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getPoilat());
                }
                if (value.getPoilng() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getPoilng());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getContent());
                }
                if (value.getIsCustomized() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getIsCustomized());
                }
                AppMethodBeat.o(12972);
            }
        };
        new EntityInsertionAdapter<WarnEntity>(__db) {
            @Override
            public String createQuery() {
                // A two-column row: chattoken at placeholder 1 and usertoken at placeholder 2.
                // Both come from getters and both may be null, in which case bindValues writes
                // NULL for that index.
                return "INSERT OR REPLACE INTO `warn_user` (`chattoken`,`usertoken`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WarnEntity value) {
                AppMethodBeat.i(13030);
                bindValues(stmt, value);
                AppMethodBeat.o(13030);
            }

            // Follows the same null-to-NULL pattern as the order adapter, with two indexes.
            // Swapping the two getters would silently store each token in the other column, since
            // both are plain strings.
            public void bindValues(SupportSQLiteStatement stmt, WarnEntity value) {
                AppMethodBeat.i(13029);
                if (value.getChattoken() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getChattoken());
                }
                if (value.getUsertoken() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUsertoken());
                }
                AppMethodBeat.o(13029);
            }
        };
        new EntityInsertionAdapter<UserCityCategory>(__db) {
            @Override
            public String createQuery() {
                // The column names are snake_case while the getters are camelCase. The pairing
                // between them exists only through the index order in bindValues, so renaming a
                // column needs a matching change in both places.
                return "INSERT OR REPLACE INTO `user_city_category` (`user_id`,`city_name`,`category`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserCityCategory value) {
                AppMethodBeat.i(13054);
                bindValues(stmt, value);
                AppMethodBeat.o(13054);
            }

            // Index 1 is user_id, 2 is city_name and 3 is category, matching the column order in
            // createQuery().
            public void bindValues(SupportSQLiteStatement stmt, UserCityCategory value) {
                AppMethodBeat.i(13052);
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserId());
                }
                if (value.getCityName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCityName());
                }
                if (value.getCategory() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCategory());
                }
                AppMethodBeat.o(13052);
            }
        };
        new EntityInsertionAdapter<NotificationEntity>(__db) {
            @Override
            public String createQuery() {
                // Writes token, type, id and content in that order. The two notification deletes
                // built further down filter on token and type, and optionally also content, so
                // these are the columns those deletes match against.
                return "INSERT OR REPLACE INTO `notification` (`token`,`type`,`id`,`content`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
                AppMethodBeat.i(13122);
                bindValues(stmt, value);
                AppMethodBeat.o(13122);
            }

            public void bindValues(SupportSQLiteStatement stmt, NotificationEntity value) {
                AppMethodBeat.i(13121);
                // NotificationEntity is read through public fields rather than getters. The same
                // holds for CityCategoryEntity, City, RecommendItem, NearItem, LevelInfoModel,
                // RecommendId, RemarkEntity, CategoryTableBean and OrderRelationState.
                // OrderEntity, WarnEntity, UserCityCategory, SystemMessageEntity and MessageEntity
                // go through getters instead.
                if (value.token == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.token);
                }
                if (value.type == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.type);
                }
                if (value.id == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.id);
                }
                if (value.content == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.content);
                }
                AppMethodBeat.o(13121);
            }
        };
        new EntityInsertionAdapter<CityCategoryEntity>(__db) {
            @Override
            public String createQuery() {
                // cityCategoryJson is bound as a plain string with no converter. Whatever text the
                // field holds is stored unchanged, and a null field becomes NULL.
                return "INSERT OR REPLACE INTO `cityCategory` (`cityName`,`cityCategoryJson`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CityCategoryEntity value) {
                AppMethodBeat.i(13190);
                bindValues(stmt, value);
                AppMethodBeat.o(13190);
            }

            public void bindValues(SupportSQLiteStatement stmt, CityCategoryEntity value) {
                AppMethodBeat.i(13189);
                if (value.cityName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.cityName);
                }
                if (value.cityCategoryJson == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.cityCategoryJson);
                }
                AppMethodBeat.o(13189);
            }
        };
        new EntityInsertionAdapter<City>(__db) {
            @Override
            public String createQuery() {
                // Nine columns. Every City field bound here is a String, so even hot, godCount and
                // the default coordinates go through bindString, or through bindNull when missing,
                // never bindLong or bindDouble.
                return "INSERT OR REPLACE INTO `city` (`header`,`pinyin`,`quanpin`,`cityId`,`name`,`hot`,`godCount`,`defaultLat`,`defaultLng`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, City value) {
                AppMethodBeat.i(13195);
                bindValues(stmt, value);
                AppMethodBeat.o(13195);
            }

            public void bindValues(SupportSQLiteStatement stmt, City value) {
                AppMethodBeat.i(13193);
                if (value.header == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.header);
                }
                if (value.pinyin == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.pinyin);
                }
                if (value.quanpin == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.quanpin);
                }
                if (value.cityId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.cityId);
                }
                if (value.name == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.name);
                }
                if (value.hot == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.hot);
                }
                if (value.godCount == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.godCount);
                }
                if (value.defaultLat == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.defaultLat);
                }
                if (value.defaultLng == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.defaultLng);
                }
                AppMethodBeat.o(13193);
            }
        };
        new EntityInsertionAdapter<SystemMessageEntity>(__db) {
            @Override
            public String createQuery() {
                // Twenty-two columns and twenty-two placeholders, matching indexes 1 to 22 in
                // bindValues. The bx_message adapter below uses the same list with one extra
                // column, type, placed just before notifyCategory.
                return "INSERT OR REPLACE INTO `system_message` (`token`,`id`,`to_user_token`,`context`,`context_title`,`explain`,`url`,`url_title`,`create_time`,`update_time`,`notify_type`,`out_id`,`status`,`play_order_model`,`god_response_model`,`withdraw_model`,`coupon_model`,`god_guides`,`scheme`,`user_guides`,`group_model`,`notifyCategory`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SystemMessageEntity value) {
                AppMethodBeat.i(13199);
                bindValues(stmt, value);
                AppMethodBeat.o(13199);
            }

            // Each of the 22 values comes from a String getter, so every index gets either
            // bindString or bindNull and nothing is bound as a number. For example, create_time
            // and update_time are stored as whatever text the entity holds.
            public void bindValues(SupportSQLiteStatement stmt, SystemMessageEntity value) {
                AppMethodBeat.i(13198);
                if (value.getToken() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getToken());
                }
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getTo_user_token() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTo_user_token());
                }
                if (value.getContext() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getContext());
                }
                if (value.getContext_title() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getContext_title());
                }
                if (value.getExplain() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getExplain());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getUrl());
                }
                if (value.getUrl_title() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getUrl_title());
                }
                if (value.getCreate_time() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCreate_time());
                }
                if (value.getUpdate_time() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getUpdate_time());
                }
                if (value.getNotify_type() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getNotify_type());
                }
                if (value.getOut_id() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getOut_id());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getStatus());
                }
                if (value.getPlay_order_model() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getPlay_order_model());
                }
                if (value.getGod_response_model() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getGod_response_model());
                }
                if (value.getWithdraw_model() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getWithdraw_model());
                }
                if (value.getCoupon_model() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getCoupon_model());
                }
                if (value.getGod_guides() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getGod_guides());
                }
                if (value.getScheme() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getScheme());
                }
                if (value.getUser_guides() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getUser_guides());
                }
                if (value.getGroup_model() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getGroup_model());
                }
                if (value.getNotifyCategory() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getNotifyCategory());
                }
                AppMethodBeat.o(13198);
            }
        };
        new EntityInsertionAdapter<MessageEntity>(__db) {
            @Override
            public String createQuery() {
                // Twenty-three columns: the system_message list with type inserted at position 22,
                // which moves notifyCategory from 22 to 23. Adding a column means extending the
                // list of ? marks and shifting every later index in bindValues by one.
                return "INSERT OR REPLACE INTO `bx_message` (`token`,`id`,`to_user_token`,`context`,`context_title`,`explain`,`url`,`url_title`,`create_time`,`update_time`,`notify_type`,`out_id`,`status`,`play_order_model`,`god_response_model`,`withdraw_model`,`coupon_model`,`god_guides`,`scheme`,`user_guides`,`group_model`,`type`,`notifyCategory`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
                AppMethodBeat.i(13202);
                bindValues(stmt, value);
                AppMethodBeat.o(13202);
            }

            public void bindValues(SupportSQLiteStatement stmt, MessageEntity value) {
                AppMethodBeat.i(13200);
                if (value.getToken() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getToken());
                }
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getTo_user_token() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTo_user_token());
                }
                if (value.getContext() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getContext());
                }
                if (value.getContext_title() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getContext_title());
                }
                if (value.getExplain() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getExplain());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getUrl());
                }
                if (value.getUrl_title() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getUrl_title());
                }
                if (value.getCreate_time() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCreate_time());
                }
                if (value.getUpdate_time() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getUpdate_time());
                }
                if (value.getNotify_type() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getNotify_type());
                }
                if (value.getOut_id() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getOut_id());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getStatus());
                }
                if (value.getPlay_order_model() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getPlay_order_model());
                }
                if (value.getGod_response_model() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getGod_response_model());
                }
                if (value.getWithdraw_model() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getWithdraw_model());
                }
                if (value.getCoupon_model() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getCoupon_model());
                }
                if (value.getGod_guides() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getGod_guides());
                }
                if (value.getScheme() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getScheme());
                }
                if (value.getUser_guides() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getUser_guides());
                }
                if (value.getGroup_model() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getGroup_model());
                }
                // type must stay at index 22 so that notifyCategory lands at 23, matching the
                // column list. Binding them in the other order would store each value in the
                // other's column without any error.
                if (value.getType() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getType());
                }
                if (value.getNotifyCategory() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getNotifyCategory());
                }
                AppMethodBeat.o(13200);
            }
        };
        new EntityInsertionAdapter<RecommendItem>(__db) {
            @Override
            public String createQuery() {
                // Fifty columns and fifty placeholders. The nearItems adapter below uses the
                // identical column list and an identical bindValues body, so the two tables store
                // the same shape of row.
                return "INSERT OR REPLACE INTO `recommendItems` (`id`,`userId`,`godId`,`avatar`,`avatarFrame`,`nickname`,`textContent`,`contentType`,`imgUrls`,`videoUrls`,`videoGifUrl`,`ratio`,`catId`,`catName`,`catPrice`,`catStatus`,`persistentId`,`positionName`,`distance`,`viewType`,`cityName`,`time`,`uid`,`imageItemList`,`userRecTag`,`videoFirstImg`,`videoThemeColor`,`fromUserIsLikes`,`likesCount`,`commentCount`,`rewardCount`,`scheme`,`tagUrl`,`vipType`,`gender`,`age`,`vipLevel`,`vipStatus`,`firstImgWidth`,`firstImgHeight`,`type`,`topic`,`topicUserList`,`timelineCount`,`shareText`,`shareDesc`,`shareLink`,`shareIcon`,`shareIcons`,`contentInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecommendItem value) {
                AppMethodBeat.i(13207);
                bindValues(stmt, value);
                AppMethodBeat.o(13207);
            }

            public void bindValues(SupportSQLiteStatement stmt, RecommendItem value) {
                AppMethodBeat.i(13206);
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.userId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.userId);
                }
                if (value.godId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.godId);
                }
                if (value.avatar == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.avatar);
                }
                if (value.avatarFrame == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.avatarFrame);
                }
                if (value.nickname == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.nickname);
                }
                if (value.textContent == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.textContent);
                }
                // contentType is a primitive and always bound as an integer, so this column is
                // never NULL for rows written here.
                stmt.bindLong(8, value.contentType);
                String _tmp;
                // The list is flattened to one string by StringCoverter before binding. Whatever
                // the converter returns is stored, and a null return becomes NULL. imgUrls,
                // videoUrls, topicUserList and shareIcons all take this path.
                _tmp = StringCoverter.list2String(value.imgUrls);
                if (_tmp == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp);
                }
                String _tmp_1;
                _tmp_1 = StringCoverter.list2String(value.videoUrls);
                if (_tmp_1 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_1);
                }
                if (value.videoGifUrl == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.videoGifUrl);
                }
                // ratio is bound with bindDouble, the only floating-point value in this row.
                // viewType at 20 and the counters further down are bound with bindLong.
                stmt.bindDouble(12, value.ratio);
                if (value.catId == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.catId);
                }
                if (value.catName == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.catName);
                }
                if (value.catPrice == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.catPrice);
                }
                if (value.catStatus == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.catStatus);
                }
                if (value.persistentId == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.persistentId);
                }
                if (value.positionName == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.positionName);
                }
                if (value.distance == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.distance);
                }
                stmt.bindLong(20, value.viewType);
                if (value.cityName == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.cityName);
                }
                if (value.time == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.time);
                }
                if (value.uid == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.uid);
                }
                String _tmp_2;
                // imageItemList goes through ImageUrlItemsCoverter rather than StringCoverter. Its
                // text at index 24 is produced by a different converter from the plain URL lists
                // at 9 and 10.
                _tmp_2 = ImageUrlItemsCoverter.list2String(value.imageItemList);
                if (_tmp_2 == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, _tmp_2);
                }
                if (value.userRecTag == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.userRecTag);
                }
                if (value.videoFirstImg == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.videoFirstImg);
                }
                if (value.videoThemeColor == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.videoThemeColor);
                }
                // Indexes 28 to 31 are primitives bound with bindLong, so the like flag and the
                // three counters are stored as integers. The two UPDATE statements later in the
                // constructor change fromUserIsLikes and likesCount on an existing row without
                // rewriting the other columns.
                stmt.bindLong(28, value.fromUserIsLikes);
                stmt.bindLong(29, value.likesCount);
                stmt.bindLong(30, value.commentCount);
                stmt.bindLong(31, value.rewardCount);
                if (value.scheme == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.scheme);
                }
                if (value.tagUrl == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.tagUrl);
                }
                // Indexes 34 to 38 are primitive ints. firstImgWidth and firstImgHeight after them
                // are Strings, so the image size is stored as text, not as numbers.
                stmt.bindLong(34, value.vipType);
                stmt.bindLong(35, value.gender);
                stmt.bindLong(36, value.age);
                stmt.bindLong(37, value.vipLevel);
                stmt.bindLong(38, value.vipStatus);
                if (value.firstImgWidth == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, value.firstImgWidth);
                }
                if (value.firstImgHeight == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindString(40, value.firstImgHeight);
                }
                stmt.bindLong(41, value.type);
                String _tmp_3;
                // topic is a single object, serialized by RecommendTopicCoverter.bean2String.
                // topicUserList at index 43 is a list and goes through StringCoverter like
                // imgUrls.
                _tmp_3 = RecommendTopicCoverter.bean2String(value.topic);
                if (_tmp_3 == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindString(42, _tmp_3);
                }
                String _tmp_4;
                _tmp_4 = StringCoverter.list2String(value.topicUserList);
                if (_tmp_4 == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindString(43, _tmp_4);
                }
                if (value.timelineCount == null) {
                    stmt.bindNull(44);
                } else {
                    stmt.bindString(44, value.timelineCount);
                }
                if (value.shareText == null) {
                    stmt.bindNull(45);
                } else {
                    stmt.bindString(45, value.shareText);
                }
                if (value.shareDesc == null) {
                    stmt.bindNull(46);
                } else {
                    stmt.bindString(46, value.shareDesc);
                }
                if (value.shareLink == null) {
                    stmt.bindNull(47);
                } else {
                    stmt.bindString(47, value.shareLink);
                }
                if (value.shareIcon == null) {
                    stmt.bindNull(48);
                } else {
                    stmt.bindString(48, value.shareIcon);
                }
                String _tmp_5;
                _tmp_5 = StringCoverter.list2String(value.shareIcons);
                if (_tmp_5 == null) {
                    stmt.bindNull(49);
                } else {
                    stmt.bindString(49, _tmp_5);
                }
                String _tmp_6;
                // contentInfo is serialized by RecommendRoomCoverter.bean2String. As with every
                // converter call above, a null string from it becomes NULL at index 50, the last
                // placeholder.
                _tmp_6 = RecommendRoomCoverter.bean2String(value.contentInfo);
                if (_tmp_6 == null) {
                    stmt.bindNull(50);
                } else {
                    stmt.bindString(50, _tmp_6);
                }
                AppMethodBeat.o(13206);
            }
        };
        new EntityInsertionAdapter<NearItem>(__db) {
            @Override
            public String createQuery() {
                // The same fifty columns as recommendItems, written to the nearItems table
                // instead. The two tables hold separate rows, and an insert here does not touch
                // recommendItems.
                return "INSERT OR REPLACE INTO `nearItems` (`id`,`userId`,`godId`,`avatar`,`avatarFrame`,`nickname`,`textContent`,`contentType`,`imgUrls`,`videoUrls`,`videoGifUrl`,`ratio`,`catId`,`catName`,`catPrice`,`catStatus`,`persistentId`,`positionName`,`distance`,`viewType`,`cityName`,`time`,`uid`,`imageItemList`,`userRecTag`,`videoFirstImg`,`videoThemeColor`,`fromUserIsLikes`,`likesCount`,`commentCount`,`rewardCount`,`scheme`,`tagUrl`,`vipType`,`gender`,`age`,`vipLevel`,`vipStatus`,`firstImgWidth`,`firstImgHeight`,`type`,`topic`,`topicUserList`,`timelineCount`,`shareText`,`shareDesc`,`shareLink`,`shareIcon`,`shareIcons`,`contentInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NearItem value) {
                AppMethodBeat.i(12978);
                bindValues(stmt, value);
                AppMethodBeat.o(12978);
            }

            // Matches the RecommendItem bindValues field for field, converter for converter and
            // index for index. A column added to one list without the other would leave the two
            // tables with different layouts.
            public void bindValues(SupportSQLiteStatement stmt, NearItem value) {
                AppMethodBeat.i(12977);
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.userId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.userId);
                }
                if (value.godId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.godId);
                }
                if (value.avatar == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.avatar);
                }
                if (value.avatarFrame == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.avatarFrame);
                }
                if (value.nickname == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.nickname);
                }
                if (value.textContent == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.textContent);
                }
                stmt.bindLong(8, value.contentType);
                String _tmp;
                _tmp = StringCoverter.list2String(value.imgUrls);
                if (_tmp == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp);
                }
                String _tmp_1;
                _tmp_1 = StringCoverter.list2String(value.videoUrls);
                if (_tmp_1 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_1);
                }
                if (value.videoGifUrl == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.videoGifUrl);
                }
                stmt.bindDouble(12, value.ratio);
                if (value.catId == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.catId);
                }
                if (value.catName == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.catName);
                }
                if (value.catPrice == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.catPrice);
                }
                if (value.catStatus == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.catStatus);
                }
                if (value.persistentId == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.persistentId);
                }
                if (value.positionName == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.positionName);
                }
                if (value.distance == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.distance);
                }
                stmt.bindLong(20, value.viewType);
                if (value.cityName == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.cityName);
                }
                if (value.time == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.time);
                }
                if (value.uid == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.uid);
                }
                String _tmp_2;
                _tmp_2 = ImageUrlItemsCoverter.list2String(value.imageItemList);
                if (_tmp_2 == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, _tmp_2);
                }
                if (value.userRecTag == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.userRecTag);
                }
                if (value.videoFirstImg == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.videoFirstImg);
                }
                if (value.videoThemeColor == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.videoThemeColor);
                }
                stmt.bindLong(28, value.fromUserIsLikes);
                stmt.bindLong(29, value.likesCount);
                stmt.bindLong(30, value.commentCount);
                stmt.bindLong(31, value.rewardCount);
                if (value.scheme == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.scheme);
                }
                if (value.tagUrl == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.tagUrl);
                }
                stmt.bindLong(34, value.vipType);
                stmt.bindLong(35, value.gender);
                stmt.bindLong(36, value.age);
                stmt.bindLong(37, value.vipLevel);
                stmt.bindLong(38, value.vipStatus);
                if (value.firstImgWidth == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, value.firstImgWidth);
                }
                if (value.firstImgHeight == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindString(40, value.firstImgHeight);
                }
                stmt.bindLong(41, value.type);
                String _tmp_3;
                _tmp_3 = RecommendTopicCoverter.bean2String(value.topic);
                if (_tmp_3 == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindString(42, _tmp_3);
                }
                String _tmp_4;
                _tmp_4 = StringCoverter.list2String(value.topicUserList);
                if (_tmp_4 == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindString(43, _tmp_4);
                }
                if (value.timelineCount == null) {
                    stmt.bindNull(44);
                } else {
                    stmt.bindString(44, value.timelineCount);
                }
                if (value.shareText == null) {
                    stmt.bindNull(45);
                } else {
                    stmt.bindString(45, value.shareText);
                }
                if (value.shareDesc == null) {
                    stmt.bindNull(46);
                } else {
                    stmt.bindString(46, value.shareDesc);
                }
                if (value.shareLink == null) {
                    stmt.bindNull(47);
                } else {
                    stmt.bindString(47, value.shareLink);
                }
                if (value.shareIcon == null) {
                    stmt.bindNull(48);
                } else {
                    stmt.bindString(48, value.shareIcon);
                }
                String _tmp_5;
                _tmp_5 = StringCoverter.list2String(value.shareIcons);
                if (_tmp_5 == null) {
                    stmt.bindNull(49);
                } else {
                    stmt.bindString(49, _tmp_5);
                }
                String _tmp_6;
                _tmp_6 = RecommendRoomCoverter.bean2String(value.contentInfo);
                if (_tmp_6 == null) {
                    stmt.bindNull(50);
                } else {
                    stmt.bindString(50, _tmp_6);
                }
                AppMethodBeat.o(12977);
            }
        };
        new EntityInsertionAdapter<LevelInfoModel>(__db) {
            @Override
            public String createQuery() {
                // Ten columns with vipLevel first. vipLevel, type and vipStatus are primitives and
                // always bound as integers, while the seven columns between them are nullable
                // strings.
                return "INSERT OR REPLACE INTO `level_info` (`vipLevel`,`vipName`,`vipExp`,`iconUrl`,`nicknameColor`,`entranceColor`,`chatRoomTextColor`,`grayIconUrl`,`type`,`vipStatus`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LevelInfoModel value) {
                AppMethodBeat.i(12984);
                bindValues(stmt, value);
                AppMethodBeat.o(12984);
            }

            public void bindValues(SupportSQLiteStatement stmt, LevelInfoModel value) {
                AppMethodBeat.i(12982);
                // vipLevel is a primitive, so it is never NULL. A LevelInfoModel left at its
                // default therefore stores 0 here.
                stmt.bindLong(1, value.vipLevel);
                if (value.vipName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.vipName);
                }
                if (value.vipExp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.vipExp);
                }
                if (value.iconUrl == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.iconUrl);
                }
                if (value.nicknameColor == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.nicknameColor);
                }
                if (value.entranceColor == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.entranceColor);
                }
                if (value.chatRoomTextColor == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.chatRoomTextColor);
                }
                if (value.grayIconUrl == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.grayIconUrl);
                }
                // type at index 9 is the column that the level_info delete further down filters
                // on.
                stmt.bindLong(9, value.type);
                stmt.bindLong(10, value.vipStatus);
                AppMethodBeat.o(12982);
            }
        };
        new EntityInsertionAdapter<RecommendId>(__db) {
            @Override
            public String createQuery() {
                // One row per id. recommendJsons is bound as given, with no converter, so the
                // stored text is exactly the field's content.
                return "INSERT OR REPLACE INTO `recommendIds` (`id`,`recommendJsons`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecommendId value) {
                AppMethodBeat.i(12988);
                bindValues(stmt, value);
                AppMethodBeat.o(12988);
            }

            public void bindValues(SupportSQLiteStatement stmt, RecommendId value) {
                AppMethodBeat.i(12987);
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.recommendJsons == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.recommendJsons);
                }
                AppMethodBeat.o(12987);
            }
        };
        this.remarkInsertionAdapter = new EntityInsertionAdapter<RemarkEntity>(__db) {
            @Override
            public String createQuery() {
                // uid, token and alias are written in that order. getRemarkByToken, getAllRemarks
                // and getLatestRemark read these same three column names back by name, not by
                // position.
                return "INSERT OR REPLACE INTO `remark` (`uid`,`token`,`alias`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RemarkEntity value) {
                AppMethodBeat.i(12997);
                bindValues(stmt, value);
                AppMethodBeat.o(12997);
            }

            public void bindValues(SupportSQLiteStatement stmt, RemarkEntity value) {
                AppMethodBeat.i(12994);
                if (value.uid == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.uid);
                }
                if (value.token == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.token);
                }
                if (value.alias == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.alias);
                }
                AppMethodBeat.o(12994);
            }
        };
        this.categoryTableInsertionAdapter = new EntityInsertionAdapter<CategoryTableBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `categoryCity` (`cityName`,`cateData`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CategoryTableBean value) {
                AppMethodBeat.i(13006);
                bindValues(stmt, value);
                AppMethodBeat.o(13006);
            }

            public void bindValues(SupportSQLiteStatement stmt, CategoryTableBean value) {
                AppMethodBeat.i(13004);
                if (value.cityName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.cityName);
                }
                String _tmp;
                // cateData is turned into text by CategoryTableConverter.listToJson. If that call
                // returns null, the column is written as NULL instead of text.
                _tmp = CategoryTableConverter.listToJson(value.cateData);
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                AppMethodBeat.o(13004);
            }
        };
        this.orderRelationInsertionAdapter = new EntityInsertionAdapter<OrderRelationState>(__db) {
            @Override
            public String createQuery() {
                // createTime is a primitive long and status a primitive int. getOrderRelations
                // reads them back with getLong and getInt, matching the types bound here.
                return "INSERT OR REPLACE INTO `orderRelation` (`orderId`,`createTime`,`oppositeToken`,`oppositeUid`,`status`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OrderRelationState value) {
                AppMethodBeat.i(13014);
                bindValues(stmt, value);
                AppMethodBeat.o(13014);
            }

            public void bindValues(SupportSQLiteStatement stmt, OrderRelationState value) {
                AppMethodBeat.i(13012);
                if (value.orderId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.orderId);
                }
                // bindLong keeps the full 64-bit createTime without truncation. status at index 5
                // is an int widened to long when bound.
                stmt.bindLong(2, value.createTime);
                if (value.oppositeToken == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.oppositeToken);
                }
                if (value.oppositeUid == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.oppositeUid);
                }
                stmt.bindLong(5, value.status);
                AppMethodBeat.o(13012);
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // order is quoted because it is an SQL keyword. SQLite accepts the single-quoted
                // name as a table identifier here, just as the adapter's backquoted form is.
                return "DELETE FROM 'order'";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row of user_city_category, since there is no WHERE clause.
                return "DELETE FROM user_city_category";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Two parameters: token at 1 and type at 2. A row whose token or type is NULL
                // never matches, because = with NULL is not true in SQL.
                return "DELETE FROM notification WHERE token = ? AND type = ?";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Narrows the previous delete with content at index 3. SQL keywords are
                // case-insensitive, so And works the same as AND.
                return "DELETE FROM notification WHERE token = ? AND type = ? And content = ?";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Empties cityCategory. A row written by the cityCategory adapter can only come
                // back through a new insert.
                return "DELETE FROM cityCategory";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Empties the city table in one statement, regardless of how many rows it holds.
                return "DELETE FROM city";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes the bx_message rows whose token and id both match the bound values,
                // token at 1 and id at 2.
                return "DELETE FROM bx_message WHERE token = ? AND id = ?";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes by token and notify_type, so every message of one notify type for a
                // token is removed at once. For example, token t with notify_type n removes all
                // rows holding exactly that pair.
                return "DELETE FROM bx_message WHERE token = ? AND notify_type = ?";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Empties bx_message with no WHERE clause. The system_message table is separate
                // and is not touched by this delete.
                return "DELETE FROM bx_message";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every recommendItems row. nearItems has its own delete below and is
                // unaffected.
                return "DELETE FROM recommendItems";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM nearItems";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Three parameters: the new like flag at 1, the new count at 2 and the row id at
                // 3. If no row has that id, the update changes zero rows and raises no error.
                return "UPDATE recommendItems SET fromUserIsLikes = ?,likesCount = ? WHERE id = ?";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The same update applied to nearItems. Each table is updated on its own, so
                // running this one leaves recommendItems unchanged.
                return "UPDATE nearItems SET fromUserIsLikes = ?,likesCount = ? WHERE id = ?";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes only the level_info rows of one type, the same type column that the
                // level adapter binds at index 9. Rows of other types stay in place.
                return "DELETE FROM 'level_info' WHERE type = ?";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every recommendIds row.
                return "DELETE FROM recommendIds";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Empties the remark table. A LiveData from getAllRemarks would then receive an
                // empty list on its next run.
                return "DELETE FROM remark";
            }
        };
        this.deleteAllOrderRelationsStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Empties orderRelation. Because clearOrderRelations reuses this one instance, the
                // statement is compiled at most once while it is not in concurrent use.
                return "DELETE FROM orderRelation";
            }
        };
        AppMethodBeat.o(13215);
    }

    @Override
    public void insertRemarks(RemarkEntity... remarks) {
        AppMethodBeat.i(13239);
        // Room's check that throws an IllegalStateException when called from within a suspending
        // coroutine transaction. It runs before any transaction is opened, so a failed check
        // leaves nothing to roll back.
        this.database.assertNotSuspendingTransaction();
        // All remarks go in one transaction, so either every row is written or none is. Example:
        // with three remarks where the third insert throws, endTransaction rolls back the first
        // two and the table is left as it was.
        this.database.beginTransaction();
        try {
            this.remarkInsertionAdapter.insert(remarks);
            // Must come after insert and before endTransaction. Without it, endTransaction rolls
            // back even when every row succeeded.
            this.database.setTransactionSuccessful();
        } finally {
            // Placed in finally so the transaction is closed on every path. A missed
            // endTransaction would leave the connection inside an open transaction for whatever
            // runs next.
            this.database.endTransaction();
            AppMethodBeat.o(13239);
        }
    }

    /**
     * Same bracketing as insertRemarks, but takes a List. If any row throws, the call after insert is
     * skipped.
     */
    @Override
    public void insertCategories(List<CategoryTableBean> categories) {
        AppMethodBeat.i(13240);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // An empty list runs no inserts and commits an empty transaction. Each element is
            // bound and inserted in list order.
            this.categoryTableInsertionAdapter.insert(categories);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            AppMethodBeat.o(13240);
        }
    }

    @Override
    public void insertOrderRelations(OrderRelationState... orders) {
        AppMethodBeat.i(13242);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Calling with no arguments passes an empty array, which inserts nothing. With several
            // arguments, they are inserted in argument order inside one transaction.
            this.orderRelationInsertionAdapter.insert(orders);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            AppMethodBeat.o(13242);
        }
    }

    @Override
    public void insertOrderRelationList(List<OrderRelationState> orders) {
        AppMethodBeat.i(13241);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Uses the same adapter as insertOrderRelations; only the parameter type differs, so a
            // list and an array of the same rows store the same result.
            this.orderRelationInsertionAdapter.insert(orders);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            AppMethodBeat.o(13241);
        }
    }

    @Override
    public void clearOrderRelations() {
        AppMethodBeat.i(13272);
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins. Its release sits in finally
        // after endTransaction, so it goes back to Room even when the delete throws.
        SupportSQLiteStatement stmt = this.deleteAllOrderRelationsStatement.acquire();
        this.database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of removed rows, which this method drops. An
            // already empty table removes zero rows and is not an error.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // release must follow every acquire. Otherwise the shared statement stays marked as in
            // use, and each later acquire compiles a fresh statement instead of reusing this one.
            this.deleteAllOrderRelationsStatement.release(stmt);
            AppMethodBeat.o(13272);
        }
    }

    @Override
    public RemarkEntity getRemarkByToken(String token) {
        AppMethodBeat.i(13311);
        RoomSQLiteQuery _internalQuery;
        // Takes a pooled query with one argument slot, for the single ? in the SQL. The release in
        // finally returns it to the pool.
        _internalQuery = RoomSQLiteQuery.acquire("SELECT * FROM remark where token = ?", 1);
        int _argIndex;
        _argIndex=1;
        // A null token is bound as NULL, and token = NULL is never true in SQL. A null token
        // therefore always yields a null result rather than the remarks whose token is NULL.
        if(token == null) {
            _internalQuery.bindNull(_argIndex);
        }
        else {
            _internalQuery.bindString(_argIndex, token);
        }
        // The check runs after binding but before the query executes, so a failure here still
        // reaches no cursor. The acquired query, however, is only released in the finally block
        // further down.
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor;
        // The false argument means the cursor is used as returned, not copied into memory first.
        // The null argument passes no cancellation signal, so the query cannot be cancelled.
        _cursor = DBUtil.query(this.database, _internalQuery, false, null);
        RemarkEntity _result = null;
        try {
            int _cursorIndexOfUid;
            // getColumnIndexOrThrow throws if the column is missing. A table without uid, token or
            // alias fails here, before any row is read.
            _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            int _cursorIndexOfToken;
            _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            int _cursorIndexOfAlias;
            _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
            // Only the first row is read. With no ORDER BY, if several remarks share this token,
            // which one comes first is up to SQLite. With no match, _result stays null and null is
            // returned.
            if(_cursor.moveToFirst()) {
                RemarkEntity _item;
                _item = new RemarkEntity();
                _item.uid = _cursor.getString(_cursorIndexOfUid);
                _item.token = _cursor.getString(_cursorIndexOfToken);
                _item.alias = _cursor.getString(_cursorIndexOfAlias);
                _result = _item;
            }
        } finally {
            // The cursor is closed before the query is released. Both happen in finally, so
            // they run even if a getString throws.
            _cursor.close();
            _internalQuery.release();
            AppMethodBeat.o(13311);
        }
        return _result;
    }

    /**
     * The query is created once, outside the callable, and every run of the callable reuses it.
     * For that reason it is not released after a single run as it is in getRemarkByToken;
     * only finalize does that.
     */
    @Override
    public LiveData<List<RemarkEntity>> getAllRemarks() {
        AppMethodBeat.i(13313);
        RoomSQLiteQuery _internalQuery;
        // Zero arguments, since this SQL has no placeholders.
        _internalQuery = RoomSQLiteQuery.acquire("SELECT * FROM remark", 0);
        LiveData _result;
        // While the LiveData has active observers, Room reruns the callable after any committed
        // write to the remark table. The false argument means each run is not wrapped in a
        // transaction.
        _result = this.database.getInvalidationTracker().createLiveData(new String[]{ "remark" }, false, new Callable() {
            @Override
            public void finalize() {
                AppMethodBeat.i(13160);
                _internalQuery.release();
                AppMethodBeat.o(13160);
            }

            public List<RemarkEntity> loadRemarks() throws Exception {
                AppMethodBeat.i(13159);
                Cursor _cursor;
                // Reaches the database through getDatabase and runs the same _internalQuery on
                // every trigger. The cursor is closed in finally after each run, but the query
                // itself stays acquired.
                _cursor = DBUtil.query(BXDao_Impl.getDatabase(BXDao_Impl.this), _internalQuery, false, null);
                try {
                    int _cursorIndexOfUid;
                    _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    int _cursorIndexOfToken;
                    _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
                    int _cursorIndexOfAlias;
                    _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
                    List<RemarkEntity> _result;
                    // The list is presized to the row count, so a result of n rows never grows
                    // during the loop. An empty table gives an empty list, never null.
                    _result = new ArrayList<RemarkEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        RemarkEntity _item;
                        _item = new RemarkEntity();
                        _item.uid = _cursor.getString(_cursorIndexOfUid);
                        _item.token = _cursor.getString(_cursorIndexOfToken);
                        _item.alias = _cursor.getString(_cursorIndexOfAlias);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    AppMethodBeat.o(13159);
                }
            }

            @Override
            public Object call() throws Exception {
                AppMethodBeat.i(13161);
                List<RemarkEntity> _result;
                // call is the method the tracker invokes. It forwards to loadRemarks, so each
                // value observers receive is a list freshly built from the table.
                _result = loadRemarks();
                AppMethodBeat.o(13161);
                return _result;
            }
        });
        AppMethodBeat.o(13313);
        return _result;
    }

    @Override
    public LiveData<RemarkEntity> getLatestRemark() {
        AppMethodBeat.i(13315);
        RoomSQLiteQuery _internalQuery;
        // Picks the single row with the greatest uid. The order follows SQLite's comparison of
        // stored values; for uids stored as text that comparison goes character by character, so
        // '9' ranks above '10'.
        _internalQuery = RoomSQLiteQuery.acquire("SELECT * FROM remark ORDER BY uid DESC LIMIT 1", 0);
        LiveData _result;
        _result = this.database.getInvalidationTracker().createLiveData(new String[]{ "remark" }, false, new Callable() {
            // As in getAllRemarks, the query is reused across runs and only finalize releases it.
            @Override
            public void finalize() {
                AppMethodBeat.i(13167);
                _internalQuery.release();
                AppMethodBeat.o(13167);
            }

            public RemarkEntity loadLatestRemark() throws Exception {
                AppMethodBeat.i(13164);
                Cursor _cursor;
                _cursor = DBUtil.query(BXDao_Impl.getDatabase(BXDao_Impl.this), _internalQuery, false, null);
                try {
                    int _cursorIndexOfUid;
                    _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    int _cursorIndexOfToken;
                    _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
                    int _cursorIndexOfAlias;
                    _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
                    RemarkEntity _result = null;
                    // An empty remark table gives observers a null value rather than an exception.
                    if(_cursor.moveToFirst()) {
                        RemarkEntity _item;
                        _item = new RemarkEntity();
                        _item.uid = _cursor.getString(_cursorIndexOfUid);
                        _item.token = _cursor.getString(_cursorIndexOfToken);
                        _item.alias = _cursor.getString(_cursorIndexOfAlias);
                        _result = _item;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    AppMethodBeat.o(13164);
                }
            }

            @Override
            public Object call() throws Exception {
                AppMethodBeat.i(13169);
                RemarkEntity _result;
                // The returned remark is a new object on every run, so observers are not handed
                // the same instance twice.
                _result = loadLatestRemark();
                AppMethodBeat.o(13169);
                return _result;
            }
        });
        AppMethodBeat.o(13315);
        return _result;
    }

    @Override
    public LiveData<List<OrderRelationState>> getOrderRelations() {
        AppMethodBeat.i(13317);
        RoomSQLiteQuery _internalQuery;
        // Loads every orderRelation row with no ORDER BY, so the list order is whatever SQLite
        // returns.
        _internalQuery = RoomSQLiteQuery.acquire("SELECT * FROM orderRelation", 0);
        LiveData _result;
        // Watches orderRelation. Committed writes from insertOrderRelations,
        // insertOrderRelationList and clearOrderRelations therefore each make active observers
        // receive a reloaded list.
        _result = this.database.getInvalidationTracker().createLiveData(new String[]{ "orderRelation" }, false, new Callable() {
            @Override
            public void finalize() {
                AppMethodBeat.i(13178);
                _internalQuery.release();
                AppMethodBeat.o(13178);
            }

            public List<OrderRelationState> loadOrderRelations() throws Exception {
                AppMethodBeat.i(13177);
                Cursor _cursor;
                _cursor = DBUtil.query(BXDao_Impl.getDatabase(BXDao_Impl.this), _internalQuery, false, null);
                try {
                    int _cursorIndexOfOrderId;
                    _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
                    int _cursorIndexOfCreateTime;
                    _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
                    int _cursorIndexOfOppositeToken;
                    _cursorIndexOfOppositeToken = CursorUtil.getColumnIndexOrThrow(_cursor, "oppositeToken");
                    int _cursorIndexOfOppositeUid;
                    _cursorIndexOfOppositeUid = CursorUtil.getColumnIndexOrThrow(_cursor, "oppositeUid");
                    int _cursorIndexOfStatus;
                    _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    List<OrderRelationState> _result;
                    // The list is presized to the cursor's row count. After clearOrderRelations,
                    // the next run yields an empty list.
                    _result = new ArrayList<OrderRelationState>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        OrderRelationState _item;
                        _item = new OrderRelationState();
                        _item.orderId = _cursor.getString(_cursorIndexOfOrderId);
                        // createTime is read with getLong to match the long bound on insert, and
                        // status with getInt to match the int field.
                        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        _item.oppositeToken = _cursor.getString(_cursorIndexOfOppositeToken);
                        _item.oppositeUid = _cursor.getString(_cursorIndexOfOppositeUid);
                        _item.status = _cursor.getInt(_cursorIndexOfStatus);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    AppMethodBeat.o(13177);
                }
            }

            @Override
            public Object call() throws Exception {
                AppMethodBeat.i(13180);
                List<OrderRelationState> _result;
                // The value handed to observers is the list that loadOrderRelations built on this
                // run.
                _result = loadOrderRelations();
                AppMethodBeat.o(13180);
                return _result;
            }
        });
        AppMethodBeat.o(13317);
        return _result;
    }

    // Gives the anonymous query callables access to the database.
    public static RoomDatabase getDatabase(BXDao_Impl impl) {
        // Returns the instance the constructor stored. The three LiveData callables use it to
        // query the same database as the synchronous methods.
        return impl.database;
    }
}
