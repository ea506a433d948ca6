/*
 * Holds tab layout settings: the server-config flag, tab mode, indicator color, width and
 * visibility, equal spacing, padding and default selection. Every property has a private setter,
 * so values come only from a Builder through the secondary constructor or Builder.build. Builder
 * has fluent setters for five of its values. tabMode, indicatorWidth and showIndicator have only
 * internal setters, so outside this module they keep their defaults.
 */
package com.velvatra.android.kael.config

class DefaultTabLayoutConfig() {

    /**
     * Keeps the very builder used so it can be read back later; the fields below are copies and do
     * not follow later builder changes.
     */
    var builder: Builder? = null
        private set
    var useServerConfig: Boolean = false
        private set
    var tabMode: Int? = null
        private set
    var indicatorColor: String? = null  //	十六进制色值，例如：#FFFFFF
        private set
    var indicatorWidth: Int? = null  //	指示器宽度
        private set
    var tabSpaceEqual: Boolean = false  //	均匀分布
        private set
    var tabPadding: Int? = null  //	TAB间的距离
        private set
    var defaultSelectPos: Int? = null  //	默认选中Item，从0开始
        private set
    var showIndicator: Boolean = false  //	是否显示指示器
        private set

    /**
     * True only for tabMode 1: null or 0 gives false.
     */
    fun isFixedTabMode(): Boolean {
        return this.tabMode != null && tabMode == 1
    }

    constructor(builder: Builder) : this() {
        this.builder = builder
        useServerConfig = builder.useServerConfig
        tabMode = builder.tabMode
        indicatorColor = builder.indicatorColor  //	十六进制色值，例如：#FFFFFF
        indicatorWidth = builder.indicatorWidth  //	指示器宽度
        tabSpaceEqual = builder.tabSpaceEqual  //	均匀分布
        tabPadding = builder.tabPadding  //	TAB间的距离
        defaultSelectPos = builder.defaultSelectPos  //	默认选中Item，从0开始
        showIndicator = builder.showIndicator

    }

    class Builder {
        var useServerConfig: Boolean = false  //	是否使用后台配置
            internal set
        var tabMode: Int? = null //	TAB模式：1均匀分布
            internal set
        var indicatorColor: String? = null  //	十六进制色值，例如：#FFFFFF
            internal set
        var indicatorWidth: Int? = null  //	指示器宽度
            internal set
        var tabSpaceEqual: Boolean = false  //	均匀分布
            internal set
        var tabPadding: Int?  = null //	TAB间的距离
            internal set
        var defaultSelectPos: Int? = null  //	默认选中Item，从0开始
            internal set
        var showIndicator: Boolean = false  //	是否显示指示器
            internal set

        /**
         * Each call makes a new config from the builder's current values.
         */
        fun build() = DefaultTabLayoutConfig(this)

        fun setUseServerConfig(isUseServerConfig: Boolean): Builder {
            this.useServerConfig = isUseServerConfig
            return this
        }
        fun setDefaultSelectPos(defaultSelectPos: Int?): Builder {
            this.defaultSelectPos = defaultSelectPos
            return this
        }

        fun setIndicatorColor(indicatorColor: String?): Builder {
            this.indicatorColor = indicatorColor
            return this
        }

        fun setTabPadding(tabPadding: Int?) : Builder {
            this.tabPadding = tabPadding
            return this
        }


        fun setTabSpaceEqual(tabSpaceEqual: Boolean) :Builder {
            this.tabSpaceEqual = tabSpaceEqual
            return this
        }

    }
}
