/*
 * Room uses this pair for the ext column: a parses JSON text into a string map, and b writes a map
 * as JSON. Null stays null both ways.
 */
package com.bx.soraka.storage

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a record's ext map as JSON text.
 */
class MapConverter {
    private val gson = Gson()

    @TypeConverter
    fun a(text: String?): Map<String, String>? =
        if (text == null) null else gson.fromJson(text, object : TypeToken<Map<String, String>>() {}.type)

    @TypeConverter
    fun b(map: Map<String, String>?): String? = if (map == null) null else gson.toJson(map)
}
