/*
 * Room type converters that store a List<String> column as a JSON array and read it back with one
 * private static Gson.
 */
package com.bx.repository.database.entity;

import androidx.room.TypeConverter;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * Describe: 用于将字符串解析为List
 */
public class StringCoverter {
    private static final Gson gson;
    static {
        AppMethodBeat.i(13774);
        gson = new Gson();
        AppMethodBeat.o(13774);
    }
    @TypeConverter
    public static String list2String(List<String> list) {
        AppMethodBeat.i(13772);
        // For example, a list holding a and b is written as ["a","b"].
        String json = gson.toJson(list);
        AppMethodBeat.o(13772);
        return json;
    }

    @TypeConverter
    public static List<String> string2List(String json){
        AppMethodBeat.i(13769);
        // A null column becomes an immutable empty list instead of null.
        if (json == null){
            List<String> list = Collections.emptyList();
            AppMethodBeat.o(13769);
            return list;
        }
        // The TypeToken keeps the String element type for Gson.
        Type type = new TypeToken<List<String>>(){
        }.getType();
        List<String> list = gson.fromJson(json, type);
        AppMethodBeat.o(13769);
        return list;
    }
}
