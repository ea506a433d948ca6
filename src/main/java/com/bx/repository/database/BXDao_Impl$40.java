/*
 * Runs a prepared Room query and converts every row into a MessageEntity by reading 23 columns,
 * all as strings, returning the entities as a list in cursor order. call() delegates to
 * loadMessages(). The caller must set dao and statement first, and each call reruns the same
 * statement until finalize() releases it. Column positions are looked up once per call before any
 * row is read, so the loop only copies values.
 */
package com.bx.repository.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.bx.repository.database.entity.MessageEntity;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class BXDao_Impl$40 implements Callable {
    /**
     * Must be set before call(), because it is the only route to the database.
     */
    public BXDao_Impl dao;

    public RoomSQLiteQuery statement;

    @Override
    public void finalize() {
        // The statement is released here rather than after each query, which is what lets one
        // instance be called repeatedly.
        AppMethodBeat.i(13127);
        this.statement.release();
        AppMethodBeat.o(13127);
    }

    public List<MessageEntity> loadMessages() throws Exception {
        AppMethodBeat.i(13125);
        // false means the cursor is used directly rather than copied, and null gives no
        // cancellation. The finally block closes the cursor on every exit path.
        Cursor cursor = DBUtil.query(BXDao_Impl.getDatabase(this.dao), this.statement, false, null);
        List<MessageEntity> arrayList;
        try {
            // Every name must be present in the result set. A single absent column throws
            // IllegalArgumentException before the loop, and the cursor is still closed.
            int tokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "token");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int toUserTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "to_user_token");
            int contextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "context");
            int contextTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "context_title");
            int explainIndex = CursorUtil.getColumnIndexOrThrow(cursor, "explain");
            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int urlTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url_title");
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
            int notifyTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notify_type");
            int outIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "out_id");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int playOrderModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "play_order_model");
            int godResponseModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "god_response_model");
            int withdrawModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "withdraw_model");
            int couponModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coupon_model");
            int godGuidesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "god_guides");
            int schemeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scheme");
            int userGuidesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_guides");
            int groupModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group_model");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            // notifyCategory is the only camelCase name in this list. If the column changes
            // without this string changing, every load throws.
            int notifyCategoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyCategory");
            // The list is presized to the row count, so 12 rows yield a 12-element list. No rows
            // yield an empty list rather than null.
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                MessageEntity messageEntity = new MessageEntity();
                // Each setter receives the string read at its resolved index. Reordering these
                // lines is harmless, but swapping an index variable would silently put one
                // column's value into another field.
                messageEntity.setToken(cursor.getString(tokenIndex));
                messageEntity.setId(cursor.getString(idIndex));
                messageEntity.setTo_user_token(cursor.getString(toUserTokenIndex));
                messageEntity.setContext(cursor.getString(contextIndex));
                messageEntity.setContext_title(cursor.getString(contextTitleIndex));
                messageEntity.setExplain(cursor.getString(explainIndex));
                messageEntity.setUrl(cursor.getString(urlIndex));
                messageEntity.setUrl_title(cursor.getString(urlTitleIndex));
                messageEntity.setCreate_time(cursor.getString(createTimeIndex));
                messageEntity.setUpdate_time(cursor.getString(updateTimeIndex));
                messageEntity.setNotify_type(cursor.getString(notifyTypeIndex));
                messageEntity.setOut_id(cursor.getString(outIdIndex));
                messageEntity.setStatus(cursor.getString(statusIndex));
                // The *_model and *_guides columns are copied as raw text, and nothing here parses
                // them.
                messageEntity.setPlay_order_model(cursor.getString(playOrderModelIndex));
                messageEntity.setGod_response_model(cursor.getString(godResponseModelIndex));
                messageEntity.setWithdraw_model(cursor.getString(withdrawModelIndex));
                messageEntity.setCoupon_model(cursor.getString(couponModelIndex));
                messageEntity.setGod_guides(cursor.getString(godGuidesIndex));
                messageEntity.setScheme(cursor.getString(schemeIndex));
                messageEntity.setUser_guides(cursor.getString(userGuidesIndex));
                messageEntity.setGroup_model(cursor.getString(groupModelIndex));
                messageEntity.setType(cursor.getString(typeIndex));
                // The entity is added only after all 23 setters have run.
                messageEntity.setNotifyCategory(cursor.getString(notifyCategoryIndex));
                arrayList.add(messageEntity);
            }
        } finally {
            cursor.close();
            AppMethodBeat.o(13125);
        }
        return arrayList;
    }

    @Override
    public Object call() throws Exception {
        AppMethodBeat.i(13128);
        List loadMessages = loadMessages();
        AppMethodBeat.o(13128);
        return loadMessages;
    }
}
