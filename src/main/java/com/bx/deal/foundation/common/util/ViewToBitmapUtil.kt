package com.bx.deal.foundation.common.util

/**
 * View转Bitmap
 */

object ViewToBitmapUtil {

}
