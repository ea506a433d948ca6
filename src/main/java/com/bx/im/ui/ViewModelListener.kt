/*
 * Single-callback interface whose implementers are told when data has changed.
 */
package com.bx.im.ui

interface ViewModelListener {

    fun onDataChanged()

}
