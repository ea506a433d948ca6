/*
 * Holds one optional process-wide OnImageUrlListener that Java code can set as a static field.
 */
package com.app.imageloader.glide

object YPPImageSdk {

    @JvmStatic
    var imageUrlListener: OnImageUrlListener? = null
}
