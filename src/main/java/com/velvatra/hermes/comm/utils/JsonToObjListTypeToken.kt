/*
 * An empty Gson TypeToken subclass whose captured type is Any, that is Object.
 */
package com.velvatra.hermes.comm.utils

import com.google.gson.reflect.TypeToken

class JsonToObjListTypeToken : TypeToken<Any>()
