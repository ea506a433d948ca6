/*
 * Holds an image's width, height and URL, each nullable, as a java.io Serializable value.
 */
package com.bx.repository.model.erb

import java.io.Serializable

data class AudioItemImgInfoBean(val imgWidth : Int?, val imgHeight : Int?, val imageUrl : String?) : Serializable {
}
