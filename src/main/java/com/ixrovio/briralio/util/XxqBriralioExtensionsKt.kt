/*
 * Converts values between host types and script-side forms. RefreshType becomes an integer code, a
 * string loses everything up to its first underscore, and a JSObject is read into a
 * ComponentLayout. Each function first calls PatchDispatcher.dispatch. If the result isSupported,
 * the function returns that result; otherwise it runs its own body between AppMethodBeat.i and
 * AppMethodBeat.o calls that share one id. classRegistry maps names to classes, and
 * XxqBriralioExtensions adds an entry to it when initialized.
 */
@file:JvmName("XxqBriralioExtensionsKt")

package com.ixrovio.briralio.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.briralio.entity.ComponentLayout
import com.ixrovio.briralio.entity.ExtData
import com.ixrovio.briralio.entity.Margin
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * A plain HashMap with no synchronization, keyed by simple class name such as "TimeBoxData".
 */
val classRegistry = hashMapOf<String, Class<out Any>>()

fun RefreshType.toBriralioInt(): Int {
    val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(this), null, true, 6519, 0)
    if (result.isSupported) {
        return result.result as Int
    }
    AppMethodBeat.i(36986)
    //0：切换 1：不切换
    val briralioInt = if (this == RefreshType.SWITCH) {
        0
    } else if (this == RefreshType.CLOSE) {
        1
    } else {
        -1
    }
    AppMethodBeat.o(36986)
    return briralioInt
}

fun String.convertAlias(): String {
    val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(this), null, true, 6519, 1)
    if (result.isSupported) {
        return result.result as String
    }
    AppMethodBeat.i(36987)
    // indexOf gives -1 when there is no underscore, so the start is 0 and the whole string comes
    // back. For example, "a_b_c" becomes "b_c", and "" stays "".
    val convertAlias = this.substring(this.indexOf("_") + 1, this.length)
    AppMethodBeat.o(36987)
    return convertAlias
}

fun JSObject.toComponentLayout(): ComponentLayout {
    val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(this), null, true, 6519, 2)
    if (result.isSupported) {
        return result.result as ComponentLayout
    }
    AppMethodBeat.i(36988)
    val layoutInfo = ComponentLayout()
    // A property that is missing or not a number gives 0f here. In the same way, parentType falls
    // back to "" and alignment to 0.
    layoutInfo.width = if (this.getProperty("width").isNumber) this.getProperty("width").asNumber().toFloat() else 0f
    layoutInfo.height = if (this.getProperty("height").isNumber) this.getProperty("height").asNumber().toFloat() else 0f
    layoutInfo.parentType =
        if (this.getProperty("parentType").isString) this.getProperty("parentType").asString().value() else ""
    layoutInfo.alignment =
        if (this.getProperty("alignment").isNumber) this.getProperty("alignment").asNumber().toInt() else 0

    // Margin is assigned only when the property is an object; otherwise layoutInfo keeps whatever
    // margin ComponentLayout starts with. Any side that is not a number becomes 0.
    if (this.getProperty("margin").isObject) {
        val margin = Margin()
        val jsMargin = this.getProperty("margin").asObject()
        margin.left = if (jsMargin.getProperty("left").isNumber) jsMargin.getProperty("left").asNumber().toInt() else 0
        margin.right = if (jsMargin.getProperty("right").isNumber) jsMargin.getProperty("right").asNumber().toInt() else 0
        margin.top = if (jsMargin.getProperty("top").isNumber) jsMargin.getProperty("top").asNumber().toInt() else 0
        margin.bottom = if (jsMargin.getProperty("bottom").isNumber) jsMargin.getProperty("bottom").asNumber().toInt() else 0
        layoutInfo.margin = margin
    }
    // From ext, only index is read, and it defaults to 0. When ext is absent, layoutInfo.ext is
    // left untouched.
    if (this.getProperty("ext").isObject) {
        val ext = ExtData()
        val jsExt = this.getProperty("ext").asObject()
        ext.index = if (jsExt.getProperty("index").isNumber) jsExt
            .getProperty("index").asNumber().toInt() else 0
        layoutInfo.ext = ext
    }

    AppMethodBeat.o(36988)
    return layoutInfo
}
