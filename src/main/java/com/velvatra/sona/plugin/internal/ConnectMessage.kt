package com.velvatra.sona.plugin.internal

import java.io.File

/**
 * A message for the room: its type (100 text, 101 custom, 102 image, 104 audio, 105 video), its
 * text, its attachment and, for the media types, the file to upload.
 */
class ConnectMessage @JvmOverloads constructor(
    val group: Int,
    val message: String?,
    val item: String? = null,
    val file: File? = null
)
