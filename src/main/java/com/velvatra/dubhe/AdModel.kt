package com.velvatra.dubhe

const val IMAGE_TYPE = "image"
const val VIDEO_TYPE = "video"

/**
 * These getters return the same strings as the constants; banner items compare materialType
 * against imageType.
 */
val imageType
    get() = IMAGE_TYPE

val videoType
    get() = VIDEO_TYPE

/**
 * The backend's answer for one ad slot: the splash ad, or the banner items.
 */
class AdModel {
    var splashModel: SplashAdModel? = null
    var bannerModelList: List<BannerAdItemModel>? = null
}
