/*
 * Single-method hook that converts a Glide URL into a java.net URL and may throw
 * MalformedURLException.
 */
package com.app.imageloader.glide

import com.bumptech.glide.load.model.GlideUrl
import java.net.MalformedURLException
import java.net.URL

fun interface OnImageUrlListener {

    @Throws(MalformedURLException::class)
    fun toUrl(glideUrl: GlideUrl?): URL?
}
