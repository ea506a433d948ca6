/*
 * Same shape as JsonToObjListTypeToken: a TypeToken subclass capturing Any as Object.
 */
package com.velvatra.hermes.comm.utils

import com.google.gson.reflect.TypeToken

class JsonToObjTypeToken : TypeToken<Any>()
