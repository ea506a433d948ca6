/*
 * Toolbar helpers that load the icon typeface named by R.string.toolbar_font and add a left back
 * item for an activity or a fragment.
 */
@file:JvmName("LuxExtendsKt")

package com.bx.core.base

import android.view.View
import com.bx.core.R
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.utils.getString
import com.velvatra.lux.widget.LuxIconFont
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem

/**
 * <p>
 *  标题栏的一些通用设置
 * </p>
 *
 */
fun LuxToolbar.enableLeftBackForActivity(activity: BaseActivity) {
    setImmersionType(0)
    // The label is the toolbar_back_icon string, shown as a glyph through the typeface set on the
    // next line.
    val leftItem = ToolbarItem(1, R.string.toolbar_back_icon)
    leftItem.setFont(LuxIconFont.getAssetTypeface(getString(R.string.toolbar_font)))
    // Back runs through onBackPressed, so the activity's own back handling applies.
    leftItem.setOnClickListener(View.OnClickListener { activity.onBackPressed() })
    addLeftItem(leftItem)
}

fun LuxToolbar.setBxFont() {
    setFont(LuxIconFont.getAssetTypeface(getString(R.string.toolbar_font)))
}

fun LuxToolbar.enableLeftBackForFragment(fragment: BaseFragment) {
    setImmersionType(0)
    val leftItem = ToolbarItem(1, R.string.toolbar_back_icon)
    leftItem.setFont(LuxIconFont.getAssetTypeface(getString(R.string.toolbar_font)))
    // Same item as the activity variant, but a click calls the fragment's goBack.
    leftItem.setOnClickListener(View.OnClickListener { fragment.goBack() })
    addLeftItem(leftItem)
}
