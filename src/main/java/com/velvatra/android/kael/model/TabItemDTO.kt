/*
 * Describes one tab entry as serializable nullable strings, numbers and collections, with its
 * sizes kept as raw text. The two size getters turn that text into an Int, and fall back to 0 when
 * it can't be parsed. Three mutable properties declared in the class body hold state beside the
 * constructor data.
 */
package com.velvatra.android.kael.model

import com.velvatra.android.kael.style.ITabItemStyle
import java.io.Serializable

data class TabItemDTO(
    /**
     *是否默认选中
     */
    var isDefault: Boolean?,
    /**
     * title
     */
    var title: String?,
    /**
     * tagId
     */
    val tagId: String?,
    /**
     * normalColor
     */
    val normalColor: String?,
    /**
     * normalSize
     */
    var normalSize: String?,
    /**
     * selectedColor
     */
    val selectedColor: String?,
    /**
     * selectedSize
     */
    var selectedSize: String?,
    /**
     * tab背景
     */
    val tabBgStyle: Int?,
    /**
     * tab背景颜色
     */
    val tabBgColor: String?,
    /**
     * tab背景url
     */
    val tabBgUrl: String?,
    /**
     * 类型
     */
    val type: String?,
    /**
     * scheme
     */
    var scheme: String?,
    /**
     * 类名
     */
    val className: String?,
    /**
     * extraInfo
     */
    val extraInfo: String?,
    /**
     * businessId
     */
    var businessId: String?,
    val appId: List<String?>?,
    val os: List<String?>?,
    /**
     * params
     */
    var params: Map<Any?, Any?>?,

    ) : Serializable {

    /**
     * These three properties sit outside the constructor, so the generated equals, hashCode and
     * copy ignore them, and two items that differ only here compare equal.
     */
    var any: Any? = null
    var isExposed = false

    var view: ITabItemStyle? = null

    /**
     * createNullObject passes exactly eighteen nulls, one per constructor parameter, so adding or
     * removing a parameter means changing this call.
     */
    companion object {

        /**
         * 用于空白对象。返回的对象所有属性都为空
         */
        @JvmStatic
        fun createNullObject() = TabItemDTO(
            null, null, null, null,
            null, null, null, null, null,
            null, null, null, null, null,
            null, null, null, null
        )

    }

    /**
     * Prints only the eighteen constructor properties, so any, isExposed and view never show up.
     */
    override fun toString(): String {
        return "TabItemDTO(isDefault=$isDefault, title=$title, tagId=$tagId, normalColor=$normalColor, normalSize=$normalSize, selectedColor=$selectedColor, selectedSize=$selectedSize, tabBgStyle=$tabBgStyle, tabBgColor=$tabBgColor, tabBgUrl=$tabBgUrl, type=$type, scheme=$scheme, className=$className, extraInfo=$extraInfo, businessId=$businessId, appId=$appId, os=$os, params=$params)"
    }

    /**
     * 获取普通状态大小，解析失败时返回0
     * @return Int
     */
    fun getTheNormalSize(): Int {
        // Integer.valueOf throws NumberFormatException for null or non-numeric text, so "14" gives
        // 14, while null, "14sp" or " 14" give 0.
        return try {
            Integer.valueOf(normalSize)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 获取选中状态大小，解析失败时返回0
     * @return Int
     */
    fun getTheSelectedSize(): Int {
        // Parses selectedSize in the same way as getTheNormalSize.
        return try {
            Integer.valueOf(selectedSize)
        } catch (e: Exception) {
            0
        }
    }
}
