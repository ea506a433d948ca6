package com.velvatra.demeter.http.builder

import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Builds a POST whose body is the given bytes of the given media type.
 */
class PostBytesBuilder : RequestCall.Builder() {
    private var mediaType: MediaType? = null
    private var bytes: ByteArray? = null

    fun mediaType(mediaType: MediaType?): PostBytesBuilder {
        this.mediaType = mediaType
        return this
    }

    fun requestBytes(bytes: ByteArray?): PostBytesBuilder {
        this.bytes = bytes
        return this
    }

    fun build(): RequestCall {
        val body = RequestBody.create(mediaType, bytes ?: ByteArray(0))
        return RequestCall(Request.Builder().url(url!!).post(body).build())
    }
}
