/*
 * Holds the mutable fields of one moment to upload: text, location, media type, and optional
 * image, video, media-item and voice payloads. It has no logic; reference fields start null and
 * numbers start at zero.
 */
package com.ixrovio.basemoments.data.response

import com.ixrovio.basemoments.data.RecordVoiceEntity
import com.ixrovio.lego.entity.XxqPublishMomentsImageEntity

class MomentsUploadEntity {

    //动态id
    var uploadId: Long? = null

    //视频封面
    var coverUrl: String? = null

    //动态内容
    var content: String? = null

    //媒体类型
    var mediaType: Int = 0

    //地点纬度
    var latitude: Double = 0.0

    //地点经度
    var longitude: Double = 0.0

    //图片实体
    var imageEntity: XxqPublishMomentsImageEntity? = null

    //视频信息
    var videoParams: AlbumVideoParams? = null


    var imageUrls: List<String>? = null

    var mediaItems: ArrayList<MediaItem>? = null

    var voiceEntity: RecordVoiceEntity? = null


}
