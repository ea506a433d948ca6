/*
 * Runs one prepared Room query and turns the first returned row into an OrderEntity, or returns
 * null when no row matches. The caller sets dao and statement before calling call(), which
 * delegates to loadOrder(). loadOrder() opens a cursor on the DAO's database, looks up the
 * thirteen column positions by name, copies the row and closes the cursor. finalize() hands the
 * statement back to Room when the object is collected.
 */
package com.bx.repository.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.bx.repository.database.entity.OrderEntity;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.concurrent.Callable;

public class BXDao_Impl$33 implements Callable {
    /**
     * Must be set before call(), because it is the only route to the database, through
     * BXDao_Impl.getDatabase.
     */
    public BXDao_Impl dao;

    /**
     * call() does not release this query, so repeated calls rerun the same bound query until
     * finalize() runs.
     */
    public RoomSQLiteQuery statement;

    @Override
    public void finalize() {
        AppMethodBeat.i(13062);
        this.statement.release();
        AppMethodBeat.o(13062);
    }

    public OrderEntity loadOrder() throws Exception {
        AppMethodBeat.i(13060);
        // false tells DBUtil not to copy the cursor, and null passes no cancellation signal. The
        // cursor stays open until the finally block closes it.
        Cursor cursor = DBUtil.query(BXDao_Impl.getDatabase(this.dao), this.statement, false, null);
        OrderEntity orderEntity;
        try {
            // Every name must exist in the result set. A missing column throws
            // IllegalArgumentException before any row is read, and the finally block still closes
            // the cursor.
            int godtokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "godtoken");
            int usertokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "usertoken");
            int catidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "catid");
            int ordertypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ordertype");
            int citynameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityname");
            int catlevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "catlevel");
            int genderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gender");
            int poinameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "poiname");
            int poiaddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "poiaddress");
            int poilatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "poilat");
            int poilngIndex = CursorUtil.getColumnIndexOrThrow(cursor, "poilng");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int isCustomizedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCustomized");
            // Only the first row is used. For example, a query matching 3 orders yields just the
            // first one in the cursor's order.
            if (cursor.moveToFirst()) {
                orderEntity = new OrderEntity();
                orderEntity.setGodtoken(cursor.getString(godtokenIndex));
                orderEntity.setUsertoken(cursor.getString(usertokenIndex));
                orderEntity.setCatid(cursor.getString(catidIndex));
                // ordertype is the only column read as a number, and because it is stored as a
                // primitive int it can never come back as null.
                orderEntity.setOrdertype(cursor.getInt(ordertypeIndex));
                orderEntity.setCityname(cursor.getString(citynameIndex));
                orderEntity.setCatlevel(cursor.getString(catlevelIndex));
                orderEntity.setGender(cursor.getString(genderIndex));
                orderEntity.setPoiname(cursor.getString(poinameIndex));
                orderEntity.setPoiaddress(cursor.getString(poiaddressIndex));
                orderEntity.setPoilat(cursor.getString(poilatIndex));
                orderEntity.setPoilng(cursor.getString(poilngIndex));
                orderEntity.setContent(cursor.getString(contentIndex));
                orderEntity.setIsCustomized(cursor.getString(isCustomizedIndex));
            } else {
                // An empty result gives null rather than an empty entity, so callers must check
                // for null.
                orderEntity = null;
            }
        } finally {
            cursor.close();
            AppMethodBeat.o(13060);
        }
        return orderEntity;
    }

    @Override
    public Object call() throws Exception {
        AppMethodBeat.i(13064);
        OrderEntity loadOrder = loadOrder();
        AppMethodBeat.o(13064);
        return loadOrder;
    }
}
