package com.velvatra.sona.data

/**
 * The media supplier of a room's streams; the name keys its room in the stream config.
 */
enum class StreamSupplierEnum(val supplierName: String) {
    ZEGO("ZEGO"),
    TENCENT("TENCENT")
}
