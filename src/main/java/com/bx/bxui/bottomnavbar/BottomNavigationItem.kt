/*
 * Holds the data for one bottom navigation tab: title texts, colors, an optional red-dot badge, an
 * icon given as a file or as an assets name with active variants, and selection and interaction
 * flags. Each constructor sets the title and at most one icon source. Every other field keeps its
 * default until a caller assigns it through the public JVM fields.
 */
package com.bx.bxui.bottomnavbar

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import com.bx.soraka.trace.core.AppMethodBeat
import java.io.File

class BottomNavigationItem {
    @JvmField
    var title: String?

    @JvmField
    var label: String? = null

    @JvmField
    @ColorInt
    var normalColor = 0

    @JvmField
    @ColorInt
    var activeColor = 0

    @JvmField
    var redDot: RedDotBadgeItem? = null

    @JvmField
    var activeTitle: String? = null

    @JvmField
    var iconFile: File? = null

    @JvmField
    var activeIconFile: File? = null

    @JvmField
    var iconAssetsName: String? = null

    @JvmField
    var activeIconAssetsName: String? = null

    @JvmField
    var selected = false

    @JvmField
    var interactive = false

    /**
     * Single-method callback; nothing in this class calls it, so the code that owns the tab
     * decides when onSlidingTop fires.
     */
    @JvmField
    var slidingTopListener: ISlidingTopListener? = null

    //仅设置标题，icon参数未被使用
    constructor(mIcon: Drawable?, title: String) {
        // AppMethodBeat.i and AppMethodBeat.o wrap every constructor and method body with the same
        // number; keep each pair matched, including before any early return.
        AppMethodBeat.i(35597)
        this.title = title
        AppMethodBeat.o(35597)
    }

    /**
     * Only the normal-state icon file is set; activeIconFile stays null.
     */
    constructor(iconFile: File?, title: String) {
        AppMethodBeat.i(35598)
        this.iconFile = iconFile
        this.title = title
        AppMethodBeat.o(35598)
    }

    //设置激活状态的时候的文本显示名称
    constructor(iconFile: File?, title: String, activeTitle: String) {
        AppMethodBeat.i(35600)
        this.iconFile = iconFile
        this.title = title
        this.activeTitle = activeTitle
        AppMethodBeat.o(35600)
    }

    //设置icon的assets path
    constructor(iconAssetsName: String?, title: String) {
        AppMethodBeat.i(35602)
        this.iconAssetsName = iconAssetsName
        this.title = title
        AppMethodBeat.o(35602)
    }

    interface ISlidingTopListener {
        fun onSlidingTop()
    }
}
