/*
 * Holds one flag, isSharkFooterShow, which defaults to false.
 */
package com.ixrovio.baselive.data.entity

data class LinkGameState(

    val isSharkFooterShow: Boolean = false
)
