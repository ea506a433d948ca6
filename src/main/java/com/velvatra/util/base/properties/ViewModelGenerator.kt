/*
 * Declares a generator taking an optional ViewModelStoreOwner supplier and a nullable ViewModel
 * class.
 */
package com.velvatra.util.base.properties

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelGenerator<T : ViewModel>(private val ownerGetter: (() -> ViewModelStoreOwner)? = null, clazz: Class<T>?)
