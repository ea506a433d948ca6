/*
 * Room type converters that map a RecommendTopicBean column to JSON text and back, sharing one
 * private static Gson created when the class loads.
 */
package com.bx.repository.database.entity;

import androidx.room.TypeConverter;

import com.bx.repository.model.recommend.RecommendTopicBean;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Desc: RecommendTopicBean 与 JSON 字符串之间的转换
 */
public class RecommendTopicCoverter {
    private static final Gson gson;
    static {
        AppMethodBeat.i(13748);
        gson = new Gson();
        AppMethodBeat.o(13748);
    }
    @TypeConverter
    public static String bean2String(RecommendTopicBean bean){
        AppMethodBeat.i(13745);
        String json = gson.toJson(bean);
        AppMethodBeat.o(13745);
        return json;
    }

    @TypeConverter
    public static RecommendTopicBean string2Bean(String json){
        AppMethodBeat.i(13743);
        // A null column is passed straight to Gson, whose fromJson returns null for a null string,
        // so the field reads back as null rather than as an empty bean.
        Type type = new TypeToken<RecommendTopicBean>(){
        }.getType();
        RecommendTopicBean bean = gson.fromJson(json, type);
        AppMethodBeat.o(13743);
        return bean;
    }
}
