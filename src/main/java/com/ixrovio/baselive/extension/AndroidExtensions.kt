/*
 * Top-level extension helpers covering several areas: main-thread scheduling, view visibility,
 * GradientDrawable backgrounds, outline clipping, null defaults for primitives and strings, JSON
 * parsing, bitmap scaling, Context unwrapping, Bézier math and conditional selection. The only
 * shared state is one main-looper Handler and one Gson instance. runOnUiThread, delayOnUiThread
 * and cancel all use that Handler's queue. easyBackground, easyStroke and easyRoundView take
 * resource ids and resolve them through ResourceUtil. gradientsBackground takes raw color ints and
 * radii that are used as given.
 */
package com.ixrovio.baselive.extension

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.utils.LuxScreenUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * Bound to the main looper, so anything posted here runs on the UI thread. Callbacks stay queued
 * until they run or are removed with cancel.
 */
val mainHandler = Handler(Looper.getMainLooper())

private val gson = Gson()

/**
 * Compares thread ids, so it is true only when the caller is on the main looper's own thread.
 */
val Any.isMainThread: Boolean
    get() = Looper.getMainLooper().thread.id == Thread.currentThread().id

/**
 * On the main thread the block runs at once, before this call returns. From any other thread it is
 * queued and runs later.
 */
fun Any.runOnUiThread(runnable: () -> Unit) {
    when {
        isMainThread -> runnable()
        else -> mainHandler.post(runnable)
    }
}

/**
 * Always posts, even from the main thread. Passing the same Runnable instance to cancel removes it
 * before it fires.
 */
fun Any.delayOnUiThread(millis: Long, runnable: Runnable) {
    mainHandler.postDelayed(runnable, millis)
}

fun Any.delayOnUiThread(millis: Long, runnable: () -> Unit) {
    mainHandler.postDelayed(runnable, millis)
}

fun Any.cancel(runnable: Runnable) = mainHandler.removeCallbacks(runnable)

/**
 * The result is truncated, not rounded. For example, 1.5 dp at density 2.625 is 3.9375 px, which
 * becomes 3.
 */
fun dpToPx(context: Context, dp: Float) =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

/**
 * Returns the same Disposable, so it can be chained after subscribe while the composite takes
 * ownership of disposing it.
 */
fun Disposable.addTo(compositeDisposable: CompositeDisposable) = this.also { compositeDisposable.add(it) }

fun Context.getDimension(@DimenRes id: Int): Float = resources.getDimension(id)

/**
 * Parses through the shared Gson and throws JsonSyntaxException when the content is malformed for
 * the given class.
 */
@Throws(JsonSyntaxException::class)
fun <T> AbsCRoomMessage.parse(content: String?, c: Class<T>?): T = gson.fromJson(content, c)

@Throws(JsonSyntaxException::class)
fun <T> Any.parseJSONStr(content: String?, c: Class<T>?): T = gson.fromJson(content, c)


/**
 * GONE frees the view's layout space, while INVISIBLE keeps it. The ...OrVisible variants invert
 * the flag.
 */
fun View.visibleOrGone(value: Boolean) {
    if (value)
        visibility = View.VISIBLE
    else
        visibility = View.GONE
}

fun View.goneOrVisible(value: Boolean) {
    if (value)
        visibility = View.GONE
    else
        visibility = View.VISIBLE
}

fun View.visibleOrInvisible(value: Boolean) {
    if (value)
        visibility = View.VISIBLE
    else
        visibility = View.INVISIBLE
}

fun View.invisibleOrVisible(value: Boolean) {
    if (value)
        visibility = View.INVISIBLE
    else
        visibility = View.VISIBLE
}

/**
 * The color is a resource id. Each corner value passes through LuxScreenUtil.dpToPxFloat twice,
 * because cornerRadii needs an x and a y radius per corner.
 */
fun View.easyBackground(
    topLeft: Float = 0F,
    topRight: Float = 0F,
    bottomRight: Float = 0F,
    bottomLeft: Float = 0F,
    @ColorRes color: Int
) {
    val gradientDrawable = GradientDrawable()
    // GradientDrawable reads eight values in the order top-left, top-right, bottom-right,
    // bottom-left.
    gradientDrawable.cornerRadii = floatArrayOf(
        LuxScreenUtil.dpToPxFloat(topLeft), LuxScreenUtil.dpToPxFloat(topLeft),
        LuxScreenUtil.dpToPxFloat(topRight), LuxScreenUtil.dpToPxFloat(topRight),
        LuxScreenUtil.dpToPxFloat(bottomRight), LuxScreenUtil.dpToPxFloat(bottomRight),
        LuxScreenUtil.dpToPxFloat(bottomLeft), LuxScreenUtil.dpToPxFloat(bottomLeft)
    )
    gradientDrawable.setColor(ResourceUtil.getColor(color))
    background = gradientDrawable
}

/*
* side 为 1/2/3/4 时分别把左/上/右/下边的圆角移出可见区域
* */
fun View.easyRoundView(@DimenRes radiusDimen: Int, side: Int = 4) {
    // Below Lollipop the call does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val radiusPx = ResourceUtil.getDimen(radiusDimen)
        outlineProvider = object : ViewOutlineProvider() {
            // While the view has zero width or height, the outline is left unset.
            override fun getOutline(view: View, outline: Outline) {
                var width = view.width
                var height = view.height
                if (width != 0 && height != 0) {
                    var x = 0
                    var y = 0
                    // With side 4 on a 100x50 view and a 10px radius, the rect is (0,0,100,60), so
                    // the bottom corners fall outside and only the top corners look rounded. Other
                    // side values round all four corners.
                    when (side) {
                        2 -> y -= radiusPx
                        3 -> {
                            width += radiusPx
                        }
                        4 -> {
                            height += radiusPx
                        }
                        1 -> x -= radiusPx
                    }
                    outline.setRoundRect(x, y, width, height, radiusPx.toFloat())
                }
            }
        }
        // Clipping is turned on only when the resolved radius is positive.
        clipToOutline = radiusPx > 0
    }
}


/**
 * view的描边方法
 *
 *  @param radius 圆角弧度
 *  @param strokeWidth 描边宽度
 *  @param strokeColor 描边颜色
 */
fun View.easyStroke(
    radius: Int,
    strokeWidth: Int,
    strokeColor: Int
) {
    val gradientDrawable = GradientDrawable()
    gradientDrawable.cornerRadius = ResourceUtil.getDimen(radius).toFloat()
    gradientDrawable.setStroke(ResourceUtil.getDimen(strokeWidth), ResourceUtil.getColor(strokeColor))
    background = gradientDrawable
}


/**
 * Applies one radius to all four corners through the per-corner overload, so the radius goes
 * through the same conversion and the color is read as a resource id.
 */
fun View.easyBackground(
    radius: Float,
    color: Int
) {
    easyBackground(
        radius,
        radius,
        radius,
        radius,
        color
    )
}


/**
 * Colors are raw ARGB ints, not resource ids. Radii, when given, must follow the eight-value
 * corner order and are used without unit conversion.
 */
fun View.gradientsBackground(
    radius: FloatArray? = null,
    colorArray: IntArray,
    colorOrientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT
) {
    val gradientDrawable = GradientDrawable()
    gradientDrawable.cornerRadii = radius
    gradientDrawable.colors = colorArray
    gradientDrawable.orientation = colorOrientation
    background = gradientDrawable
}

/**
 * The single radius is applied to every corner as given, with no dp conversion.
 */
fun View.gradientsBackground(
    radius: Float,
    colorArray: IntArray,
    colorOrientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT
) {
    val gradientDrawable = GradientDrawable()
    gradientDrawable.cornerRadius = radius
    gradientDrawable.colors = colorArray
    gradientDrawable.orientation = colorOrientation
    background = gradientDrawable
}

/**
 * The orEmpty/orDefault/orZero/orFalse family all replace null with the given or zero value and
 * pass non-null values through unchanged.
 */
val CharSequence?.orEmpty: CharSequence
    get() = orDefault("")

fun CharSequence?.orDefault(defaultValue: String): CharSequence = this ?: defaultValue

val String?.orEmpty: String
    get() = orDefault("")

val String?.toIntOrZero: Int
    get() = toIntOrDefault(0)

/**
 * Returns the default for null and for any text Integer.parseInt rejects. "12" gives 12, while "",
 * "1.5" and "abc" give the default.
 */
fun String?.toIntOrDefault(default: Int) = this?.let {
    try {
        Integer.parseInt(it)
    } catch (e: NumberFormatException) {
        default
    }
} ?: default

val Long?.toLongOrZero: Long
    get() = orDefault(0L)

fun Long?.orDefault(default: Long) = this ?: default

val Int?.orZero
    get() = orDefault(0)

fun Int?.orDefault(default: Int) = this ?: default

val Float?.orZero
    get() = orDefault(0F)

fun Float?.orDefault(default: Float) = this ?: default

/** A size as a float; null reads 0. */
fun Int?.floatOrZero(): Float = this?.toFloat() ?: 0f

val Float?.floatOrZero: Float
    get() = this ?: 0f

fun String?.orDefault(defaultValue: String): String = this ?: defaultValue

/** The text, or [defaultValue] for none. */
fun String?.stringOrDefault(defaultValue: String): String = this ?: defaultValue

val Boolean?.orFalse
    get() = orDefault(false)

fun Boolean?.orDefault(default: Boolean) = this ?: default


/**
 * Delegates to the LiveUserManager singleton to check whether the id belongs to the current user.
 */
fun isLiveUser(userId: String?): Boolean {
    return LiveUserManager.getInstance().isCurrentUser(userId)
}

/**
 * A different JVM name is needed because this receiver form and the top-level function would
 * otherwise compile to the same static signature.
 */
@JvmName("isLiveUserOf")
fun String?.isLiveUser(): Boolean = isLiveUser(this)

fun Int?.intOrZero(): Int = this ?: 0

/** A dimension given as a float, cut to whole units; null reads 0. */
fun Float?.intOrZero(): Int = this?.toInt() ?: 0

fun Int?.safeInt(): Int = this ?: 0

fun String?.safeString(): String = this ?: ""

fun Long?.toLongOrDefault(default: Long): Long = this ?: default

fun Boolean?.booleanOrFalse(): Boolean = this ?: false

val Boolean?.booleanOrFalse: Boolean
    get() = this ?: false

fun Boolean?.booleanOrDefault(default: Boolean): Boolean = this ?: default

/**
 * 删除空字符串项
 *
 * @param list 列表
 */
fun removeEmptyStrings(list: MutableList<String>?) {
    // Null lists are ignored. Removal goes through the iterator so the list can shrink while it is
    // being walked.
    list?.let {
        val iterator = list.iterator()
        iterator?.let {
            while (iterator.hasNext()) {
                // Only empty strings are dropped, not blank ones. For example, ["a", "", " "]
                // becomes ["a", " "].
                if (TextUtils.isEmpty(iterator.next())) {
                    iterator.remove()
                }
            }
        }
    }
}

/*
* 用targetView替换group中viewId对应的View，并沿用其id
* */
fun Any.replaceView(@IdRes viewId: Int?, group: ViewGroup?, targetView: View?) {
    // Returns without changes when any input is missing or the id is NO_ID.
    if (viewId == null || viewId == View.NO_ID || group == null || targetView == null) return
    //viewId对应的老View是group的子元素
    val contentView = group.findViewById<View>(viewId)
    //老View在group中的索引
    val contentIndex = group.indexOfChild(contentView)
    group.removeView(contentView)
    group.addView(targetView, contentIndex)
    targetView.id = contentView?.id ?: View.NO_ID
}


/**
 * 缩放Bitmap
 */
fun Bitmap.zoom(width: Int, height: Int): Bitmap {
    // The scale factors come from target over source size. For example, 200x100 scaled to 100x100
    // gives factors 0.5 and 1.0.
    val srcHeight = this.height
    val srcWidth = this.width
    val matrix = Matrix()
    matrix.postScale(
        width.toFloat() / srcWidth,
        height.toFloat() / srcHeight
    )
    val newBM = Bitmap.createBitmap(
        this, 0, 0,
        srcWidth, srcHeight, matrix, true
    )
    // createBitmap 可能直接返回原图，此时不能回收
    if (newBM !== this && !this.isRecycled) {
        // Once a new bitmap is made, the receiver is recycled, so callers must use only the
        // returned bitmap.
        this.recycle()
    }
    return newBM
}


val Context.isVertical: Boolean
    get() {
        // Only portrait counts; landscape and undefined orientations give false.
        return this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }


/**
 * Unwraps baseContext layers until it reaches a FragmentActivity. It returns null if the chain
 * ends at a context that is not a wrapper.
 */
fun Context.toActivity(): FragmentActivity? {
    var sureContext = this
    while (sureContext is ContextWrapper) {

        if (sureContext is FragmentActivity) return sureContext

        sureContext = sureContext.baseContext

    }

    return null

}

fun quadraticBezierPoint(
    t: Float,
    startPoint: PointF,
    breakPoint: PointF,
    endPoint: PointF
): PointF {
    // This is the quadratic Bézier formula (1-t)²P0 + 2(1-t)tP1 + t²P2. With t=0.5, P0=(0,0),
    // P1=(10,10) and P2=(20,0), the point is (10,5).
    return PointF().apply {
        val n1 = 1 - t
        x = n1 * n1 * startPoint.x + 2 * n1 * t * breakPoint.x + t * t * endPoint.x
        y = n1 * n1 * startPoint.y + 2 * n1 * t * breakPoint.y + t * t * endPoint.y
    }
}


/**
 * Reified so the type check works at runtime. T is also the result type, so unless T is given
 * explicitly, the check is against the type the two values share.
 */
inline fun <reified T> Any.selectType(
    valueTrue: T,
    valueFalse: T
) = if (this is T) valueTrue else valueFalse


/**
 * Both values are evaluated before the call. Use selectLazy when only the chosen one should be
 * computed.
 */
fun <T> select(valueTrue: Boolean, valueTruT: T, valueFalseT: T): T = if (valueTrue)
    valueTruT
else
    valueFalseT

/** The same choice with the condition as receiver: `isWin.select(a, b)`. */
@JvmName("selectOn")
fun <T> Boolean.select(valueTrue: T, valueFalse: T): T = select(this, valueTrue, valueFalse)


/**
 * Only the supplier that matches sel is invoked.
 */
fun <T> selectLazy(
    sel: Boolean,
    p1: () -> T,
    p2: () -> T
): T = if (sel) p1() else p2()

/**
 * Fires once after the delay and calls back on the main thread only when the subscriber reports
 * success. Disposing the returned Disposable before then cancels it. A null callback does nothing.
 */
fun delay(delay: Long, unit: TimeUnit, valueUnitLazy: (() -> Unit)?): Disposable =
    Flowable.timer(delay, unit)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(object : SimpleSubscriber<Long?>() {
            override fun onResult(success: Boolean, t: Long?) {
                if (success) {
                    valueUnitLazy?.invoke()
                }
            }
        })
