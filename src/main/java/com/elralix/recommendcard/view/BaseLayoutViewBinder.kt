package com.elralix.recommendcard.view

import android.view.View

internal abstract class BaseLayoutViewBinder<T : Any> : LayoutViewBinder() {
    @Suppress("UNCHECKED_CAST")
    var data: T? by dataUpdater {
        onDataUpdated(it)
    }

    /**
     * Does nothing by default; subclasses render data into the receiver view, which may be null.
     */
    open fun View?.onDataUpdated(data: T?) {

    }
}
