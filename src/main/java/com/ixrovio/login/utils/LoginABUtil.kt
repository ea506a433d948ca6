/*
 * Assigns one A/B bucket per process and turns it into tracking parameter pairs. The first
 * getAbType call draws the bucket and caches it, so getMovieTypePair reports the same value until
 * the process restarts. Because shouldUseAltButton returns false, button_type is "1".
 */
package com.ixrovio.login.utils

/**
 * AB实验工具类
 */
object LoginABUtil {

    // 缓存的AB实验值
    private var cachedType: Int? = null

    /**
     * 获取AB实验值
     */
    fun getAbType(): Int {
        cachedType = cachedType ?: generateAbType()
        return cachedType!!
    }

    /**
     * movie_type 上报参数
     */
    fun getMovieTypePair(): Pair<String, String> {
        return "movie_type" to getAbType().toString()
    }

    // 随机取 1-100，大于 50 为 1，否则为 0
    private fun generateAbType(): Int {
        val homeAVType = (1..100).random()
        // Draws 51 to 100 give 1 and 1 to 50 give 0, so each bucket covers half of the range.
        val type = if (homeAVType > 50) 1 else 0
        LoginUtil.logInfo("首页视频 AB 实验 homeAVType: $homeAVType, type: $type")
        return type
    }

    /**
     * button_type 上报参数
     */
    fun getButtonTypePair(): Pair<String, String> {
        val type = if (shouldUseAltButton()) "2" else "1"
        return "button_type" to type
    }

    /**
     * 是否使用另一种按钮，目前固定返回 false
     */
    fun shouldUseAltButton(): Boolean {
        return false
    }

}
