/*
 * Holds the display data for one bottom tab: its icon source (a file, an assets name, or active
 * variants), normal and active titles, normal and active colors, an optional red dot badge, and
 * visible and clickable flags. Every field is a mutable JVM field. Each constructor sets at most
 * one icon source plus the titles, so callers assign everything else directly.
 */
package com.velvatra.android.kael.navigation.model

import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.File

import kotlin.jvm.JvmField

class BottomNavigationItemModel {

    @JvmField
    var type: String? = null
    @JvmField
    var iconFile: File? = null
    @JvmField
    var activeIconFile: File? = null
    @JvmField
    var iconAssetsName: String? = null
    @JvmField
    var activeIconName: String? = null
    @JvmField
    var title: String? = null
    @JvmField
    var activeTitle: String? = null
    /**
     * Zero, the default for both colors, is a fully transparent ARGB value until a caller sets
     * one.
     */
    @ColorInt
    @JvmField
    var inactiveColor: Int = 0
    @ColorInt
    @JvmField
    var activeColor: Int = 0
    @JvmField
    var redDotBadge: RedDotBadgeItem? = null
    /**
     * Both flags start false, so a new model is hidden and not clickable until a caller turns them
     * on.
     */
    @JvmField
    var visible = false
    @JvmField
    var clickable = false

    /**
     * A bare null first argument matches several constructors, so callers must give it a type to
     * choose this one.
     */
    constructor(iconFile: File?, title: String) {
        AppMethodBeat.i(1752)
        this.iconFile = iconFile
        this.title = title
        AppMethodBeat.o(1752)
    }

    constructor(iconAssetsName: String?, title: String) {
        AppMethodBeat.i(1754)
        this.iconAssetsName = iconAssetsName
        this.title = title
        AppMethodBeat.o(1754)
    }

    constructor(mIcon: Drawable?, title: String) {
        AppMethodBeat.i(1751)
        this.title = title
        AppMethodBeat.o(1751)
    }


    constructor(iconFile: File?, title: String, activeTitle: String) {
        AppMethodBeat.i(1753)
        this.iconFile = iconFile
        this.title = title
        this.activeTitle = activeTitle
        AppMethodBeat.o(1753)
    }
}
