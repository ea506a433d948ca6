/*
 * Wraps Gson and org.json so JSON conversion never throws to the caller. The Gson parse and
 * serialize paths catch every exception, print the stack trace and return null or an empty string.
 * The org.json helpers fall back to an empty object or to the given default. Each call builds its
 * own Gson, so no state is shared between calls.
 */
package com.elralix.net.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速封装一些常使用的json方法
 *
 */
public class JsonUtil {

    /**
     * 解析json
     */
    public static <T> T parseWithGson(String jsonStr, Class<T> classOfT) {
        T t = null;
        try {
            // A malformed string makes fromJson throw, the catch leaves t as null, and callers
            // must null-check the result.
            Gson gson = new GsonBuilder().create();
            t = gson.fromJson(jsonStr, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 将json解析为类结构
     *
     * @param (String)  jsonStr json字符串
     * @param (Class<T> classOfT)  可变类型
     * @return 对应类型的具体类
     */
    public static <T> T fromJson(String jsonStr, Class<T> classOfT) {
        return parseWithGson(jsonStr, classOfT);
    }

    /**
     * 将json解析为类结构
     *
     * @param (String jsonStr)          json字符串
     * @param (TypeToken<T> typeToken)  可变类型
     * @return 对应类型的具体类
     */
    public static <T> T fromJson(String jsonStr, TypeToken<T> typeToken) {
        T t = null;
        try {
            Gson gson = new GsonBuilder().create();
            // The TypeToken carries the full generic type, so for example new
            // TypeToken<List<Foo>>(){} yields Foo elements rather than raw maps.
            t = gson.fromJson(jsonStr, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 获取java类的json字符串
     *
     * @param (T object)    要转换的类
     * @return json字符串
     */
    public static <T> String toJson(T object) {
        String result = "";
        if (object == null) {
            return result;
        }

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        try {
            result = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取json字符串对象
     *
     * @param jsonString    json字符串
     * @return json对象
     */
    public static JSONObject getJsonObject(String jsonString) {
        try {
            return new JSONObject(jsonString);
        } catch (Exception e) {

        }
        // Reached after any exception during parsing, so the caller always gets a usable, possibly
        // empty, object.
        return new JSONObject();
    }

    /**
     * 获取json中指定key对应的值
     *
     * @param jsonStr    json字符串
     * @param key        key
     * @param defaultVal 默认值
     */
    public static <T> T getValue(String jsonStr, String key, T defaultVal) {
        T result = defaultVal;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has(key)) {
                // The value comes back as its org.json type (Integer, String, JSONObject and so
                // on) and is cast unchecked, so T must match that type at the caller.
                result = (T) (jsonObject.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
