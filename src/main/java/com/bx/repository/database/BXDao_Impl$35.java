/*
 * Runs a prepared Room query and builds one UserCityCategory from the first row's user_id,
 * city_name and category, or returns null if nothing matched. call() only delegates to
 * loadUserCityCategory(). The statement set by the caller stays usable for repeated calls until
 * finalize() releases it back to Room.
 */
package com.bx.repository.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.bx.repository.database.entity.UserCityCategory;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.concurrent.Callable;

public class BXDao_Impl$35 implements Callable {
    public BXDao_Impl dao;

    public RoomSQLiteQuery statement;

    @Override
    public void finalize() {
        AppMethodBeat.i(13084);
        this.statement.release();
        AppMethodBeat.o(13084);
    }

    public UserCityCategory loadUserCityCategory() throws Exception {
        AppMethodBeat.i(13081);
        Cursor cursor = DBUtil.query(BXDao_Impl.getDatabase(this.dao), this.statement, false, null);
        UserCityCategory userCityCategory;
        try {
            // A missing column name throws here, before any value is read, and the cursor is still
            // closed by the finally block.
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int cityNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "city_name");
            int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            // Rows after the first are ignored. An empty result goes to the else branch and yields
            // null instead of an object.
            if (cursor.moveToFirst()) {
                userCityCategory = new UserCityCategory();
                userCityCategory.setUserId(cursor.getString(userIdIndex));
                userCityCategory.setCityName(cursor.getString(cityNameIndex));
                userCityCategory.setCategory(cursor.getString(categoryIndex));
            } else {
                userCityCategory = null;
            }
        } finally {
            cursor.close();
            AppMethodBeat.o(13081);
        }
        return userCityCategory;
    }

    @Override
    public Object call() throws Exception {
        AppMethodBeat.i(13087);
        UserCityCategory loadUserCityCategory = loadUserCityCategory();
        AppMethodBeat.o(13087);
        return loadUserCityCategory;
    }
}
