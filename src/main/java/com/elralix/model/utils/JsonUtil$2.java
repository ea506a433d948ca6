package com.elralix.model.utils;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

/**
 * Subclassing captures LinkedHashMap<String, Object> at runtime, so Gson builds a LinkedHashMap
 * and keeps the JSON key order.
 */
public final class JsonUtil$2 extends TypeToken<LinkedHashMap<String, Object>> {}
