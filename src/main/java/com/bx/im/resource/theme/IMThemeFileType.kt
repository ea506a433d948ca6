/*
 * Defines the filename prefixes that mark each kind of theme bubble resource, matched with
 * startsWith when an unpacked theme folder is scanned.
 */
package com.bx.im.resource.theme

/**
 * 类说明：主题文件类型
 */
object IMThemeFileType {
    /**
     * 静态背景文件名开头
     */
    const val STATIC_BACKGROUND_IMAGE = "staticBackgroundImage"
    /**
     * 动态背景文件名开头
     */
    const val DYNAMIC_BACKGROUND_IMAGE = "dynamicBackgroundImage"
    /**
     * 己方左侧动画文件名开头
     */
    const val MY_LEFT = "my_left"
    /**
     * 对方右侧动画文件名开头
     */
    const val OTHER_RIGHT = "other_right"
    /**
     * 语音动画文件名开头
     */
    const val AUDIO_ANIMATION = "audioAnimation"

    /**
     * Lists all five prefixes in one collection.
     */
    val fileTypes: List<String> = listOf(AUDIO_ANIMATION, STATIC_BACKGROUND_IMAGE,
        DYNAMIC_BACKGROUND_IMAGE, MY_LEFT, OTHER_RIGHT)
}
