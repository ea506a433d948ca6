@file:JvmName("BXBaseActivityKt")

package com.bx.core.base

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.widget.toolbar.LuxToolbar

/**
 * Resolved on first access, so the ViewModel comes from this activity's store only when used.
 */
inline fun <reified T : AndroidViewModel> BXBaseActivity.getViewModel(): Lazy<T> = lazy {
    ViewModelProvider(this).get(T::class.java)
}

/**
 * Call form of [LuxToolbar.enableLeftBackForActivity] that takes the toolbar as its first argument.
 */
fun enableLeftBackForActivity(toolbar: LuxToolbar, activity: BaseActivity) = toolbar.enableLeftBackForActivity(activity)
