/*
 * Parses a session's ext JSON string into a UserExtObj, returning null for a null session or an
 * empty ext. JvmName fixes the Java-facing class name.
 */
@file:JvmName("UserExtObjKt")

package com.bx.baseim.model

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.ISessionInfo
import com.velvatra.hermes.common.json.JsonUtil

fun ISessionInfo?.parseUserExt(): UserExtObj? {
    AppMethodBeat.i(31522);
    if (this == null || this.ext.isNullOrEmpty()) {
        AppMethodBeat.o(31522);
        return null;
    }
    var ext: UserExtObj? = null;
    // Any exception from JsonUtil is swallowed, leaving ext null.
    try {
        ext = JsonUtil.fromJsonClass(this.ext, UserExtObj::class.java)
    } catch (e: Exception) {

    }
    AppMethodBeat.o(31522);
    return ext;
}
