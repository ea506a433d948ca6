package com.velvatra.sona.data

/**
 * The IM supplier that carries a room's messages; the value names it in the room's connect config.
 */
enum class ConnectSupplierEnum(val value: String) {
    NETEASE("NETEASE"),
    MERCURY("MERCURY")
}
