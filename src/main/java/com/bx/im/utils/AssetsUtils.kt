/*
 * Reads files bundled in the app's assets: one decodes an image into a Bitmap scaled for the
 * screen, the other streams an XML file through a caller-supplied SAX ContentHandler. Each opens
 * the asset stream itself, closes it in finally, and reports failure by logging rather than
 * throwing.
 */
package com.bx.im.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.util.DisplayMetrics
import android.util.Xml
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil
import org.xml.sax.ContentHandler
import org.xml.sax.SAXException
import java.io.IOException
import java.io.InputStream

object AssetsUtils {

    /**
     *  加载资源文件
     */
    fun decodeAssetBitmap(context: Context, assetPath: String): Bitmap? {
        AppMethodBeat.i(50160)

        var inputStream: InputStream? = null
        return try {
            val resources = context.resources
            val options = BitmapFactory.Options()
            // Declaring the source as high density while targeting the device density makes
            // BitmapFactory scale by densityDpi/240; for example, a 100-pixel-wide asset on a 480
            // dpi screen decodes 200 pixels wide.
            options.inDensity = DisplayMetrics.DENSITY_HIGH
            options.inScreenDensity = resources.displayMetrics.densityDpi
            options.inTargetDensity = resources.displayMetrics.densityDpi
            inputStream = context.assets.open(assetPath)
            BitmapFactory.decodeStream(inputStream, Rect(), options)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, including a missing asset, gives null, so callers must handle a null
            // Bitmap.
            null
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            AppMethodBeat.o(50160)
        }
    }

    /**
     *  解析assets指定的xml文件
     */
    fun parseAssetXml(context: Context, assetPath: String,
                      contentHandler: ContentHandler) {
        AppMethodBeat.i(50161)

        var inputStream: InputStream? = null
        try {
            inputStream = context.assets.open(assetPath)
            // The handler receives events as parsing goes, so after a SAXException it may already
            // hold partial results.
            Xml.parse(inputStream, Xml.Encoding.UTF_8, contentHandler)
        } catch (e: IOException) {
            LogUtil.e("parseXML IOException: ${e.localizedMessage}")
        } catch (e: SAXException) {
            LogUtil.e("parseXML SAXException: ${e.localizedMessage}")
        } finally {
            CloseUtils.closeQuietly(inputStream)
            AppMethodBeat.o(50161)
        }

    }

}
