/*
 * Crops a region of the current activity's window on request from the Doric script side and writes
 * it as a PNG under the app cache directory. snapshot reads x, y, width and height from the
 * arguments. captureWindow draws the decor view through its drawing cache into a bitmap the size
 * of the default display, and snapshot cuts the requested region out of that bitmap.
 * saveScreenshot builds a timestamped path, records it in lastScreenshotPath and hands off to
 * saveBitmap, which writes the file and settles the promise with the path or the error message.
 */
package com.velvatra.briralio.bixincommon.plugin

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSNumber
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JavaValue
import com.velvatra.lux.utils.toPx
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "BXImageSnapshotPlugin")
class BriralioOrderScreenShotPlugin(briralioContext: DoricContext?) :
    DoricJavaPlugin(briralioContext) {

    //最近一次截图的保存路径
    @JvmField
    var lastScreenshotPath: String? = null

    /**
     * 保存截屏
     */
    fun saveScreenshot(
        context: Context,
        bitmap: Bitmap,
        promise: DoricPromise?
    ) {
        AppMethodBeat.i(36307)
        val curDate = Date()
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // The name is the local time to the second plus ".png". Two saves within the same second
        // get the same name, and the later one overwrites the earlier.
        val strCurDate = format.format(curDate) + ".png"
        // The resulting layout is <cacheDir>/briralio/Screenshots/<timestamp>.png.
        val strFilePath =
            context.cacheDir?.path + File.separator + "briralio" + File.separator + "Screenshots" + File.separator + strCurDate
        // The path is recorded before the write, so it is set even when saveBitmap then rejects.
        lastScreenshotPath = strFilePath
        saveBitmap(bitmap, strFilePath, promise)
        AppMethodBeat.o(36307)
    }

    /**
     * 截取窗口
     */
    fun captureWindow(activity: Activity): Bitmap? {
        AppMethodBeat.i(36311)
        val decorView = activity.window.decorView
        // Enabling and building the cache is what makes drawingCache hold a rendered bitmap of the
        // whole window.
        decorView.isDrawingCacheEnabled = true
        decorView.buildDrawingCache()
        val bmp = decorView.drawingCache
        val statusBarHeight = 0
        //获取屏幕宽和高
        val widths = activity.windowManager.defaultDisplay.width
        val heights: Int = activity.windowManager.defaultDisplay.height
        // The crop starts at the top-left corner, because statusBarHeight is zero, and spans the
        // display's width and height.
        val bitmap = Bitmap.createBitmap(
            bmp, 0, statusBarHeight, widths, heights
        )
        //销毁缓存信息
        decorView.destroyDrawingCache()
        AppMethodBeat.o(36311)
        return bitmap
    }

    /**
     * 保存到文件中
     */
    fun saveBitmap(bitmap: Bitmap, strFileName: String, promise: DoricPromise?) {
        AppMethodBeat.i(36310)
        try {
            val file = File(strFileName)
            val pathFile = file.parentFile
            // This creates the briralio/Screenshots folders on first use. The parent exists
            // because the path built in saveScreenshot always contains separators.
            if (!pathFile.exists()) {
                pathFile.mkdirs()
            }
            // createNewFile returns false without error when the file already exists. The stream
            // opened below truncates the file, so the new image replaces the old one.
            file.createNewFile()
            val fos = FileOutputStream(File(strFileName))
            // use closes the stream even if compress or flush throws.
            fos.use {
                // PNG is lossless, so Android ignores the quality value 90.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
                fos.flush()
            }
            // On success the promise resolves with the same path string that was written.
            promise?.resolve(JavaValue(strFileName))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            promise?.reject(JavaValue(e.localizedMessage))
        } catch (e: IOException) {
            e.printStackTrace()
            promise?.reject(JavaValue(e.localizedMessage))
        }
        AppMethodBeat.o(36310)
    }

    /**
     * @param arguments 截图参数
     */
    @DoricMethod
    fun snapshot(arguments: JSObject?, promise: DoricPromise?) {
        AppMethodBeat.i(36306)
        arguments?.apply {
            // Each of the four properties must be a JSNumber. A value of any other type fails this
            // cast with a ClassCastException.
            val x = this.getProperty("x") as JSNumber
            val y = this.getProperty("y") as JSNumber
            val width = this.getProperty("width") as JSNumber
            val height = this.getProperty("height") as JSNumber
            // The Doric context must be hosted by an Activity.
            val activity = briralioContext?.context as Activity
            val bitmap = captureWindow(activity)
            bitmap?.let {
                val dstBitmap = try {
                    // The script's values pass through toPx before cropping. A region that falls
                    // outside the window bitmap throws IllegalArgumentException, which is handled
                    // below.
                    Bitmap.createBitmap(
                        it, x.toInt().toPx(), y.toInt().toPx(), width.toInt().toPx(),
                        height.toInt().toPx()
                    )
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    promise?.reject(JavaValue(e.localizedMessage))
                    // return@let leaves only this block, so nothing is saved after the rejection,
                    // and the trace exit call below still runs.
                    return@let
                }
                saveScreenshot(activity, dstBitmap, promise)
            }
        }
        AppMethodBeat.o(36306)
    }
}
