/*
 * Room type converters that store a List<CategoryCityBean> column as JSON text and rebuild it on
 * read, all through one shared static Gson.
 */
package com.bx.repository.database;

import androidx.room.TypeConverter;

import com.bx.repository.model.category.CategoryCityBean;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class CategoryTableConverter {
    public static final Gson gson;
    static {
        AppMethodBeat.i(13571);
        gson = new Gson();
        AppMethodBeat.o(13571);
    }

    @TypeConverter
    public static String listToJson(List<CategoryCityBean> list) {
        // Each AppMethodBeat.i is matched by an AppMethodBeat.o with the same id before every
        // return.
        AppMethodBeat.i(13570);
        String json = gson.toJson(list);
        AppMethodBeat.o(13570);
        return json;
    }

    @TypeConverter
    public static List<CategoryCityBean> jsonToList(String json) {
        AppMethodBeat.i(13568);
        // A null column reads back as an immutable empty list, not as null.
        if (json == null) {
            List<CategoryCityBean> list = Collections.emptyList();
            AppMethodBeat.o(13568);
            return list;
        }
        // The anonymous TypeToken subclass keeps the element type, so Gson builds CategoryCityBean
        // objects rather than generic maps.
        Type type = new TypeToken<List<CategoryCityBean>>() {
        }.getType();
        List<CategoryCityBean> list = gson.fromJson(json, type);
        AppMethodBeat.o(13568);
        return list;
    }
}
