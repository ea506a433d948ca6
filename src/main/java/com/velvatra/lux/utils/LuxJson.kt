package com.velvatra.lux.utils

import com.google.gson.Gson

/** The value as JSON text (Gson's form); null for a null value. */
fun Any?.toJsonString(): String? = this?.let { Gson().toJson(it) }
