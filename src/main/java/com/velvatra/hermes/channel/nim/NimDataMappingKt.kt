/*
 * Turns the NIM SDK's image, audio, video and location attachments into the app's own attachment
 * JSON, so stored messages carry the app's field names. toHmAttachment picks a converter by
 * attachment class. Each converter copies fields onto a freshly created app attachment and
 * serialises it, while any other SDK attachment is serialised by its own toJson.
 */
@file:JvmName("NimDataMappingKt")

package com.velvatra.hermes.channel.nim

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment
import com.velvatra.hermes.channel.attachment.AudioAttachment as HMAudio
import com.velvatra.hermes.channel.attachment.ImageAttachment as HMImage
import com.velvatra.hermes.channel.attachment.LocationAttachment as HMLocation
import com.velvatra.hermes.channel.attachment.VideoAttachment as HMVideo

/**
 * Each app attachment is created with an empty constructor argument and then filled by its
 * converter, and a null from any toJson becomes an empty string.
 */
fun MsgAttachment.toHmAttachment(): String {
    return when (this) {
        is ImageAttachment -> {
            convertImageToHmString(HMImage(""), this)
        }
        is AudioAttachment -> {
            convertAudioToHmString(HMAudio(""), this)
        }
        is LocationAttachment -> {
            convertLocationToHmString(HMLocation(""), this)
        }
        is VideoAttachment -> {
            convertVideoToHmString(HMVideo(""), this)
        }
        else -> {
            this.toJson(false) ?: ""
        }
    }
}

/**
 * Mutates the passed hmAttachment in place and returns its toJson(false) output, or an empty
 * string when that is null; of the four converters, only this one copies thumbUrl.
 */
fun convertImageToHmString(
    hmAttachment: HMImage,
    nimAttachment: ImageAttachment
): String {
    hmAttachment.hmpath = nimAttachment.path
    hmAttachment.hmmd5 = nimAttachment.md5
    hmAttachment.hmurl = nimAttachment.url
    hmAttachment.hmdisplayName = nimAttachment.displayName
    hmAttachment.hmsize = nimAttachment.size
    hmAttachment.hmwidth = nimAttachment.width
    hmAttachment.hmheight = nimAttachment.height
    hmAttachment.hmthumbUrl = nimAttachment.thumbUrl
    return hmAttachment.toJson(false) ?: ""
}

/**
 * Copies the shared file fields plus duration, with no width or height.
 */
fun convertAudioToHmString(
    hmAttachment: HMAudio,
    nimAttachment: AudioAttachment
): String {
    hmAttachment.hmpath = nimAttachment.path
    hmAttachment.hmmd5 = nimAttachment.md5
    hmAttachment.hmurl = nimAttachment.url
    hmAttachment.hmdisplayName = nimAttachment.displayName
    hmAttachment.hmsize = nimAttachment.size
    hmAttachment.hmduration = nimAttachment.duration
    return hmAttachment.toJson(false) ?: ""
}

/**
 * Copies the same fields as the image converter except thumbUrl, and adds duration.
 */
fun convertVideoToHmString(
    hmAttachment: HMVideo,
    nimAttachment: VideoAttachment
): String {
    hmAttachment.hmpath = nimAttachment.path
    hmAttachment.hmmd5 = nimAttachment.md5
    hmAttachment.hmurl = nimAttachment.url
    hmAttachment.hmdisplayName = nimAttachment.displayName
    hmAttachment.hmsize = nimAttachment.size
    hmAttachment.hmwidth = nimAttachment.width
    hmAttachment.hmheight = nimAttachment.height
    hmAttachment.hmduration = nimAttachment.duration
    return hmAttachment.toJson(false) ?: ""
}

/**
 * Copies only coordinates and address, setting no path, url, md5 or size.
 */
fun convertLocationToHmString(
    hmAttachment: HMLocation,
    nimAttachment: LocationAttachment
): String {
    hmAttachment.hmlatitude = nimAttachment.latitude
    hmAttachment.hmlongitude = nimAttachment.longitude
    hmAttachment.hmaddress = nimAttachment.address
    return hmAttachment.toJson(false) ?: ""
}
