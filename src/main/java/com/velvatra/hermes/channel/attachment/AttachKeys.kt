/*
 * JSON key names used by the attachment classes, both for parsing content and in toJson. Content
 * written under an old key would no longer be read if a value here changed.
 */
package com.velvatra.hermes.channel.attachment

object AttachKeys {
    const val PATH = "path"
    const val DISPLAY_NAME = "name"
    const val SIZE = "size"
    const val MD5 = "md5"
    const val URL = "url"
    const val DURATION = "dur"
    const val WIDTH = "w"
    const val HEIGHT = "h"
    const val THUMB_URL = "thumbUrl"
    const val LATITUDE = "lat"
    const val LONGITUDE = "lng"
    const val ADDRESS = "address"
    const val TITLE = "title"
    const val FILEURI = "uri"
}
