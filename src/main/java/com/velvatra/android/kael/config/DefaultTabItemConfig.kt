/*
 * Holds the look and state of one tab item: selection, texts, colors, icons, spacing, size, badge
 * and visibility. The nullable values stay null until set. A config can be filled field by field
 * after the no-argument constructor. It can also be filled by setting the public fields of Builder
 * and passing the Builder to the secondary constructor, which copies them one by one.
 */
package com.velvatra.android.kael.config

class DefaultTabItemConfig() {

    var selected: Boolean = false //是否选中
    var title: String? = null //  模块title
    var titleColor: Int? = null //  模块title color。 default/unSelected   color
    var icon: String? = null //  图标Url。默认
    var iconResId: Int? = null //  图标Res。
    var selectedIcon: String? = null //  选中之后图标Url。
    var subtitle: String? = null //  副标题
    var selectedTextColor: Int? = null //  选中之后副标题颜色。
    var textSize: Int? = null  //默认字号
    var selectedTextSize: Int? = null  //选中字号
    var paddingTop: Int? = null  //  内容距离顶部padding
    var paddingBottom: Int? = null  //  内容距离底部padding
    var marginLeft: Int? = null  //  整个item距离左边margin
    var marginRight: Int? = null  //  整个item距离右边margin
    var width: Int? = null  //  宽度
    var height: Int? = null  //  高度
    var badgeCount: Int? = null  //  主副标题右上角小红点个数
    var badgeColor: Int? = null  //  红点颜色
    var visible: Boolean = true //  是否可见
    /**
     * Builder has no matching field and the builder constructor does not touch it, so it stays
     * null unless assigned directly.
     */
    var cornerRadius: Int? = null  //  背景圆角(dp)

    /**
     * Copies the values at call time, so later changes to the builder do not reach this config.
     */
    constructor(builder: Builder) : this() {
        selected = builder.selected
        title = builder.title
        titleColor = builder.titleColor
        icon = builder.icon
        iconResId = builder.iconResId
        selectedIcon = builder.selectedIcon
        subtitle = builder.subtitle
        selectedTextColor = builder.selectedTextColor
        textSize = builder.textSize
        selectedTextSize = builder.selectedTextSize
        paddingTop = builder.paddingTop
        paddingBottom = builder.paddingBottom
        marginLeft = builder.marginLeft
        marginRight = builder.marginRight
        width = builder.width
        height = builder.height
        badgeCount = builder.badgeCount
        badgeColor = builder.badgeColor
        visible = builder.visible
    }

    /**
     * A plain holder with public fields and no build method: the caller sets fields and then
     * passes it to the secondary constructor.
     */
    class Builder {
        var selected = false //是否选中
        var title: String? = null //  模块title
        var titleColor: Int? = null //  模块title color。 default/unSelected   color
        var icon: String? = null //  图标。
        var iconResId: Int? = null //  图标。
        var selectedIcon: String? = null //  选中之后图标。
        var subtitle: String? = null //  副标题
        var selectedTextColor: Int? = null //  选中之后副标题颜色。
        var textSize: Int? = null  //默认字号
        var selectedTextSize: Int? = null  //选中字号
        var paddingTop: Int? = null //  内容距离顶部padding
        var paddingBottom: Int? = null  //  内容距离底部padding
        var marginLeft: Int? = null //  整个item距离左边margin
        var marginRight: Int? = null //  整个item距离右边margin
        var width: Int? = null  //  宽度
        var height: Int? = null  //  高度
        var badgeCount: Int? = null //  主副标题右上角小红点个数
        var badgeColor: Int? = null  //  红点颜色
        var visible = true  //  是否可见
    }
}
