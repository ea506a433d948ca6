/*
 * Typed binder whose data property is backed by dataUpdater, with a callback that forwards the
 * view and value to onDataUpdated, which is empty by default.
 */
package com.elralix.recommendcard.view

import android.view.View

abstract class BaseLayoutViewBinder<T : Any> : LayoutViewBinder() {
    @Suppress("UNCHECKED_CAST")
    var data: T? by dataUpdater { view, it ->
        view.onDataUpdated(it)
    }

    open fun View?.onDataUpdated(data: T?) {

    }
}
