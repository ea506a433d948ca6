@file:JvmName("BXBaseActivityKt")

package com.bx.core.base

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Resolved on first access, so the ViewModel comes from this activity's store only when used.
 */
inline fun <reified T : AndroidViewModel> BXBaseActivity.getViewModel(): Lazy<T> = lazy {
    ViewModelProvider(this).get(T::class.java)
}
