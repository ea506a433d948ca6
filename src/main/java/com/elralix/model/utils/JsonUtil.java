package com.elralix.model.utils;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

/**
 * No fields or methods; it holds only the nested type tokens below.
 */
public class JsonUtil {
    public static final class RawTypeToken extends TypeToken {}

    /**
     * Subclassing captures LinkedHashMap<String, Object> at runtime, so Gson builds a LinkedHashMap
     * and keeps the JSON key order.
     */
    public static final class LinkedMapTypeToken extends TypeToken<LinkedHashMap<String, Object>> {}
}
