/*
 * Holds the data for creating a timeline post: the text goes to the constructor, and every other
 * field is a mutable property set afterwards, left null, 0 or 0.0 when unset.
 */
package com.bx.basetimeline.repository.model

import com.bx.core.net.BxBaseRequest

/**
 * As a data class, its generated equals, hashCode, toString and copy cover only content, not the
 * properties declared in the body.
 */
data class CreateTimelineRequest(
    var content: String?
): BxBaseRequest() {
    var persistentId: String? = null

    /** 选中的用户UID */
    var selectedUidList: List<String>? = null

    /** 动态类型 */
    var dongtaiType = 0

    /** 作者动态的图像 */
    var photoUrls: List<String>? = null

    /**
     * Nullable and separate from photoUrls; nothing here keeps the two lists in step.
     */
    var imageItemList: List<UploadImageModel>? = null

    /**
     * photoWeight and photoHeight hold the image size as nullable strings rather than numbers.
     */
    var photoWeight: String? = null

    var photoHeight: String? = null

    var videoUrl: String? = null

    /**
     * Defaults to 0, unlike the nullable videoUrl, so an unset length reads the same as a zero
     * one.
     */
    var videoLength = 0

    /**
     * 提到
     */
    var aiteInfos: List<MentionFriendItemVO>? = null

    /**
     * 位置名称
     */
    var position: String? = null

    /**
     * 组件分类名称
     */
    var classifyName: String? = null

    /**
     * 组件分类
     */
    var classifyId: String? = null

    /**
     * 分享信息
     */
    var shareInfo: ShareInfo? = null

    /**
     * 位置纬度
     */
    var lat: String? = null

    /**
     * 位置经度
     */
    var lng: String? = null

    /**
     * 可见类型
     */
    var visibilityType: Int? = null

    var createDrawRequest: CreateDrawRequest? = null

    // 生成GIF的起始秒数
    var generateGifStartSecond: Double = 0.0

    /**
     *  地图封面位置纬度
     */
    var positionLat: String? = null

    /**
     * 地图封面位置经度
     */
    var positionLng: String? = null

    /**
     * 分类id
     */
    var categoryId: String? = null

    /**
     * spu id
     */
    var spuId: String? = null

    /**
     * 社区Id
     */
    var communityId: String? = null

    /**
     * 社区名称
     */
    var communityName: String? = null

    /**
     * 话题id
     */
    var topicId: String? = null

    /**
     * 来源
     */
    var sourcePage: String? = null
}
