/*
 * Collects stateless helpers exposed as static members for Java callers: darkening a color,
 * formatting millisecond durations as zero-padded clock text, checking camera features and device
 * brand, naming a timestamped video file, showing a recording dialog or a suspend toast, and
 * reading the video auto-play setting. The members are independent except that
 * formatDurationString converts seconds to milliseconds and delegates to formatDuration, and both
 * formatters pad through padTwoDigits.
 */
package com.bx.media

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import androidx.annotation.ColorInt
import com.velvatra.accountservice.AccountService
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.NetworkUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object MediaUtil {
    /**
     * Darkens a color by scaling its HSV value component by 0.8.
     *
     * @param color source color
     * @return the darkened color
     */
    @ColorInt
    @JvmStatic
    fun darkenColor(@ColorInt color: Int): Int {
        // The single-argument HSVToColor returns an opaque color, so any alpha in the input is
        // dropped.
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] *= 0.8f // value component
        return Color.HSVToColor(hsv)
    }


    /**
     * 如果小于10前面补0
     */
    @JvmStatic
    fun padTwoDigits(num: Int): String {
        // 0 to 9 get a leading zero (7 becomes 07); 10 and above are returned unchanged.
        return if (num > 9) {
            num.toString()
        } else "0$num"
    }

    /**
     * 格式化 时间
     */
    @JvmStatic
    fun formatDuration(duration: Int): String{
        val time: String
        // The form is chosen by range: under 1 s always shows 01, under a minute seconds only
        // (59000 gives 59), under an hour minutes:seconds (61000 gives 01:01), otherwise
        // hours:minutes:seconds (3725000 gives 01:02:05).
        if (duration < 1000) {
            time = String.format("%s", padTwoDigits(1))
        } else if (duration < 60 * 1000) {
            val second = duration / 1000
            time = String.format("%s", padTwoDigits(second))
        } else if (duration < 60 * 60 * 1000) {
            val minute = duration / (60 * 1000)
            val second = duration % (60 * 1000) / 1000
            time = String.format("%s:%s", padTwoDigits(minute), padTwoDigits(second))
        } else {
            val hour = duration / (60 * 60 * 1000)
            val minute = duration % (60 * 60 * 1000) / (60 * 1000)
            val second = duration % (60 * 1000) / 1000
            time = String.format("%s:%s:%s", padTwoDigits(hour), padTwoDigits(minute), padTwoDigits(second))
        }
        return time
    }

    @JvmStatic
    fun formatDurationString(duration: String?): String {
        // Input is read as seconds, possibly fractional: "2.5" becomes 2500 ms and shows 02, while
        // null or unparsable text leaves 0 and shows 01.
        var time = 0f
        try {
            duration?.apply {
                time = toFloat() * 1000
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return formatDuration(time.toInt())
    }

    /**
     * 转换为描述为秒
     */
    @JvmStatic
    fun toSecondsString(durationMs: Long): String? {
        // Truncates rather than rounds: 1999 ms gives 1.
        return TimeUnit.MILLISECONDS.toSeconds(durationMs).toString()
    }

    /**
     * @param context Context你的Activity或服务的上下文。 它不应为 null。
     * @return 如果设备具有相机硬件，则为 true，否则为 false。
     */
    @JvmStatic
    fun hasCamera(context: Context): Boolean {
        // Ask the PackageManager if there is a camera on this device.
        return (context.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA) || context.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))
    }

    /**
     * @return 如果设备的品牌和制造商均为 chromium，则为 true，否则为 false。
     */
    @JvmStatic
    val isChromiumBrowser: Boolean
        get() = (Build.BRAND.equals("chromium", ignoreCase = true) && "chromium".equals(
            Build.MANUFACTURER,
            ignoreCase = true
        ))

    /**
     * 在指定目录下为视频生成一个以时间戳命名的文件。
     */
    @JvmStatic
    fun createVideoFile(context: Context?,
                        inputSaveDir: String?,
                        extension: String): File {
        var inputSaveDir = inputSaveDir
        // A null directory falls back to the app's external cache directory.
        if (inputSaveDir == null) {
            //使用私有外部存储目录,
            inputSaveDir = context?.externalCacheDir?.absolutePath
        }
        // The name is VID_ plus the local time to the second plus the extension, which must carry
        // its own dot such as .mp4; calls within the same second get the same path.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val fileName = "VID_$timeStamp"
        val dir = File(inputSaveDir)
        // Missing directories are created, but the file itself is not; only its path is returned.
        dir.mkdirs()
        return File(dir, fileName + extension)
    }



    /**
     * 显示提示框
     */
    @JvmOverloads
    @JvmStatic
    fun showDialog(listener: DialogInterface.OnClickListener? = null) {
        // Nothing is shown when no activity is current; the listener is attached only to the
        // positive button.
        val activity = AppLifecycleManager.getInstance().getCurrentActivity()
        if (activity != null) {
            val builder = LuxAlertDialog.Builder(activity)
            builder.setTitle(getResString(R.string.do_not_allow_recording_cannot_record))
            builder.setPositiveButton(getResString(R.string.ok), listener)
            builder.show()
        }
    }

    /**
     * 播放申请被其他音频占用时的提示
     */
    @JvmStatic
    fun showSuspendAlert() {
        LuxToast.showShortRes(R.string.media_suspend_failed)
    }

    /**
     * 视频是否开启自动播放
     */
    @JvmStatic
    fun isAutoPlayEnabled(): Boolean {
        // Any failure while reading the setting is treated as "0".
        val autoPlayConfig: String = try {
            AccountService.getInstance()
                .getService(JSONObject::class.java).optString("videoAutoPlayStatus", "0")
        } catch (ignore: Throwable) {
            "0"
        }
        // "2" enables auto-play only while Wi-Fi is connected, "1" always, and "0" or any other
        // value never.
        return if ("2" == autoPlayConfig) {
            NetworkUtils.isWifiConnected(EnvironmentService.getInstance().getContext())
        } else {
            "1" == autoPlayConfig
        }
    }


}
