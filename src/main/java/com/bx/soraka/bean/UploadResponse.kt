package com.bx.soraka.bean

/**
 * The log server's answer to an upload.
 */
class UploadResponse(val success: Boolean = false)
