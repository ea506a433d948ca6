/*
 * Room type converters that store a List<ImageUrlItem> column as JSON text and read it back, using
 * one private static Gson built at class load.
 */
package com.bx.repository.database.entity;

import androidx.room.TypeConverter;

import com.bx.repository.model.recommend.ImageUrlItem;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class ImageUrlItemsCoverter {
    private static final Gson gson;
    static {
        AppMethodBeat.i(13577);
        gson = new Gson();
        AppMethodBeat.o(13577);
    }
    @TypeConverter
    public static String list2String(List<ImageUrlItem> list) {
        AppMethodBeat.i(13576);
        // Gson writes a null list as the text "null".
        String json = gson.toJson(list);
        AppMethodBeat.o(13576);
        return json;
    }

    @TypeConverter
    public static List<ImageUrlItem> string2List(String json){
        AppMethodBeat.i(13574);
        // A null column takes this branch and returns an immutable empty list.
        if (json == null){
            List<ImageUrlItem> list = Collections.emptyList();
            AppMethodBeat.o(13574);
            return list;
        }
        // The anonymous TypeToken subclass carries the ImageUrlItem element type past erasure.
        Type type = new TypeToken<List<ImageUrlItem>>(){
        }.getType();
        List<ImageUrlItem> list = gson.fromJson(json, type);
        AppMethodBeat.o(13574);
        return list;
    }
}
