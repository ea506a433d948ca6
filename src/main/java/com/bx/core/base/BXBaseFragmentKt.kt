/*
 * Gives BXBaseFragment a lazy AndroidViewModel lookup and a toolbar-first wrapper for enabling the
 * back action.
 */
@file:JvmName("BXBaseFragmentKt")

package com.bx.core.base

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.widget.toolbar.LuxToolbar

/**
 * The owner defaults to this fragment; passing the host activity instead returns the instance kept
 * in that activity's store. The lookup runs on first access of the Lazy value.
 */
inline fun <reified T : AndroidViewModel> BXBaseFragment.getViewModel(owner: ViewModelStoreOwner = this): Lazy<T> = lazy {
    ViewModelProvider(owner).get(T::class.java)
}

/**
 * Call form of [LuxToolbar.enableLeftBackForFragment] that takes the toolbar as its first argument.
 */
fun enableLeftBackForFragment(toolbar: LuxToolbar, fragment: BaseFragment) = toolbar.enableLeftBackForFragment(fragment)
