/*
 * Room type converters that store one RecommendOtherBean as JSON text and parse it back, through a
 * private static Gson built at class load.
 */
package com.bx.repository.database.entity;

import androidx.room.TypeConverter;

import com.bx.repository.model.recommend.RecommendOtherBean;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Desc: RecommendOtherBean 与 JSON 字符串之间的转换
 */
public class RecommendRoomCoverter {
    private static final Gson gson;
    static {
        AppMethodBeat.i(13736);
        gson = new Gson();
        AppMethodBeat.o(13736);
    }
    @TypeConverter
    public static String bean2String(RecommendOtherBean bean){
        AppMethodBeat.i(13734);
        String json = gson.toJson(bean);
        AppMethodBeat.o(13734);
        return json;
    }

    @TypeConverter
    public static RecommendOtherBean string2Bean(String json){
        AppMethodBeat.i(13731);
        // Unlike the list converters, there is no null guard here. Gson's fromJson returns null
        // for a null string, so a null column reads back as a null bean.
        Type type = new TypeToken<RecommendOtherBean>(){
        }.getType();
        RecommendOtherBean bean = gson.fromJson(json, type);
        AppMethodBeat.o(13731);
        return bean;
    }
}
