/*
 * A touch canvas where dragging places copies of the selected graffiti gift bitmap along the
 * finger path. Copies are spaced at least three quarters of the bitmap's smaller side apart. Each
 * copy is stored in dp in giftPoints and also in the current stroke. On finger up the stroke is
 * saved, so undoLastStroke can remove it as a unit. onDraw paints every point centred on its
 * position and passes the list to the listener, which also answers stock checks. Nothing is placed
 * until setGift supplies a gift, and toJson serializes the points with the screen width in dp.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GraffitiGift
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.ScreenUtil
import java.util.LinkedList
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

class GraffitiPaletteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    companion object {
        // 可绘制涂鸦礼物的最大个数
        private const val MAX_DRAW_COUNT = 110
    }

    interface PaletteChangeListener {
        fun onPaletteChange(gifts: LinkedList<GraffitiGift>)
        fun checkStock(currentSelectedCount: Int): Boolean
    }

    private var listener: PaletteChangeListener? = null
    private var lastTouchX: Float = 0F
    private var lastTouchY: Float = 0F
    /**
     * Pixel size of the selected gift bitmap, used for edge clamping and point spacing; both stay
     * 0 until setGift receives a gift with a bitmap.
     */
    private var giftWidth = 0f
    private var giftHeight = 0f
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    /**
     * Limits each gesture to one toast; it is reset on ACTION_UP or ACTION_CANCEL.
     */
    private var toastShown: Boolean = false

    private var currentGift: GraffitiGift? = null

    /**
     * Every placed point across all strokes, in placement order; this is what onDraw paints and
     * toJson sends.
     */
    private val giftPoints = LinkedList<GraffitiGift>()
    // 当前笔续的涂鸦点
    private val currentStroke = LinkedList<GraffitiGift>()
    // 全部笔续
    private val strokes = LinkedList<LinkedList<GraffitiGift>>()

    fun setPaletteChangeListener(listener: PaletteChangeListener) {
        this.listener = listener
    }

    /**
     * A gift without a bitmap keeps the previous width and height.
     */
    fun setGift(gift: GraffitiGift) {
        currentGift = gift
        gift.bitmap?.run {
            giftWidth = width.toFloat()
            giftHeight = height.toFloat()
        }
    }

    fun clearAll() {
        currentStroke.clear()
        strokes.clear()
        giftPoints.clear()
        invalidate()
    }

    fun undoLastStroke() {
        // Points are matched by identity, so a point from another stroke at the same x and y
        // is kept.
        strokes.pollLast()?.let { stroke ->
            stroke.forEach { gift ->
                giftPoints.iterator().let { iterator ->
                    while (iterator.hasNext()) {
                        iterator.next().let {
                            if (it === gift) {
                                iterator.remove()
                            }
                        }
                    }

                }
            }
            invalidate()
        }
    }

    /**
     * The listener is called on every redraw, not only after the points change.
     */
    override fun onDraw(canvas: Canvas) {
        if (giftPoints.isNotEmpty()) {
            for (i in 0 until giftPoints.size) {
                giftPoints[i].let { gift ->
                    var x = gift.x.toFloat()
                    var y = gift.y.toFloat()
                    gift.bitmap?.let { bitmap ->
                        canvas.drawBitmap(bitmap, centerX(x, bitmap), centerY(y, bitmap), null)
                    }
                }
            }
        } else {
            canvas.drawColor(Color.TRANSPARENT) // 清空时,清除画布内容
        }
        listener?.onPaletteChange(giftPoints)
    }

    /**
     * 设置绘制 图片中点居中
     */
    private fun centerY(y: Float, bitmap: Bitmap): Float {
        // Stored coordinates are in dp, so they are turned back into px and shifted by half the
        // bitmap so its centre sits on the touch; e.g. 100dp at density 2 gives 200px, and a
        // 60px-tall bitmap is drawn from 170.
        val yi = LuxScreenUtil.dp2px(y) - bitmap.height / 2
        return yi.toFloat()
    }

    /**
     * 设置绘制 图片中点居中
     */
    private fun centerX(x: Float, bitmap: Bitmap): Float {
        val xi = LuxScreenUtil.dp2px(x) - bitmap.width / 2
        return xi.toFloat()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Measured size is fixed by onMeasure to the screen width and 1.78 times that width.
        viewWidth = measuredWidth
        viewHeight = measuredHeight
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            // Resetting to 0,0 means the first move is measured against the top-left corner, so a
            // first point nearer than minDistance to the origin is skipped.
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = 0F
                lastTouchY = 0F
            }
            MotionEvent.ACTION_MOVE -> {
                // The lock, count and stock checks run on every move event, and any failure blocks
                // placement.
                currentGift?.takeIf { canDrawGift(it) }?.run {
                    val fixedX = clampX(x)
                    val fixedY = clampY(y)
                    // For example, an 80x60 bitmap gives 60 * 0.75 = 45px between placed points.
                    val minDistance = min(giftWidth, giftHeight) * 0.75F
                    if (isFarFromLastTouch(fixedX, fixedY, minDistance)) {
                        // The last position changes only when a point is placed, so spacing is
                        // measured from the last placed point, not the last event; createPointGift
                        // reads these fields, so they must be set first.
                        lastTouchX = fixedX
                        lastTouchY = fixedY
                        createPointGift(this).let { point ->
                            giftPoints.add(point)
                            currentStroke.add(point)
                            invalidate()
                        }
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!currentStroke.isEmpty()) {
                    // A copy is stored because currentStroke is cleared next; undo depends on the
                    // same point objects being in both lists.
                    strokes.add(LinkedList(currentStroke))
                    currentStroke.clear()
                }
                toastShown = false
            }
        }
        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true
    }

    /**
     * 获取触摸点与上一个触摸点之间的距离
     * 超过 限制距离时, 返回true
     */
    private fun isFarFromLastTouch(x: Float, y: Float, minDistance: Float): Boolean {
        val distance = sqrt(((x - lastTouchX) * (x - lastTouchX) + (y - lastTouchY) * (y - lastTouchY)).toDouble())
        return distance >= minDistance
    }

    private fun clampY(y: Float): Float {
        var y1 = y
        // Keeps the bitmap fully inside the view; with viewHeight 1000 and giftHeight 60, y stays
        // within 30..970.
        if (y1 < giftHeight / 2f) {
            y1 = giftHeight / 2f
        }
        if (y1 > viewHeight - giftHeight / 2f) {
            y1 = viewHeight - giftHeight / 2f
        }
        return y1
    }

    private fun clampX(x: Float): Float {
        var x1 = x
        if (x1 < giftWidth / 2f) {
            x1 = giftWidth / 2f
        }
        if (x1 > viewWidth - giftWidth / 2f) {
            x1 = viewWidth - giftWidth / 2f
        }
        return x1
    }

    private fun createPointGift(gift: GraffitiGift): GraffitiGift {
        // The rounded px position is saved in dp, so toJson sends density-independent coordinates.
        return GraffitiGift(bitmap = gift.bitmap, id = gift.id, x = ScreenUtil.px2dp(lastTouchX.roundToInt().toFloat()), y = ScreenUtil.px2dp(lastTouchY.roundToInt().toFloat()), giftDiamond = gift.giftDiamond, giftType = gift.giftType)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure specs are ignored; the view is always screen-width wide and 1.78 times as tall.
        setMeasuredDimension(LuxScreenUtil.getScreenWidth(), (LuxScreenUtil.getScreenWidth().times(1.78f).toInt()))
    }

    /*
    是否还未达到可绘制的最大个数
     */
    private fun canAddMoreGifts(): Boolean {
        return giftPoints.size < MAX_DRAW_COUNT
    }

    /**
     * 收集JSON数据
     */
    fun toJson(): String {
        resources.displayMetrics.run {
            // Screen width in dp, from pixels divided by density; e.g. 1080px at 480dpi is 1080 /
            // 3 = 360.
            val width= widthPixels / (densityDpi/ DisplayMetrics.DENSITY_DEFAULT.toDouble())
            val list = mutableListOf<GiftRewardMessage.GraffitiGiftPoint>()
            giftPoints.forEach { point ->
                list.add(GiftRewardMessage.GraffitiGiftPoint(point.id, point.x, point.y, point.giftType))
            }
            return JsonUtil.toJson(GiftRewardMessage.GraffitiGiftData(list, width.roundToInt()))
        }
    }

    /*
    计算某一个涂鸦礼物已经绘画的个数
     */
    private fun countById(giftId: Int): Int {
        return giftPoints.filter { giftId == it.id }.count()
    }

    /**
     * Checks run in order: lock, then the overall limit, then the listener's stock answer for this
     * gift id's current count. The first failure picks the message, and it returns true only when
     * no check failed.
     */
    private fun canDrawGift(gift: GraffitiGift): Boolean {
        var toast = ""
        if (gift.isLock) {
            toast = ResourceUtil.getString(R.string.live_graffiti_is_lock)
        } else if (!canAddMoreGifts()) {
            toast = ResourceUtil.getString(R.string.live_max_draw_gift, MAX_DRAW_COUNT)
        } else if (!(listener?.checkStock(countById(gift.id))).booleanOrFalse) {
            toast = ResourceUtil.getString(R.string.live_gift_stock_deficiency)
        }
        if (!toastShown && toast.isNotEmpty()) {
            LuxToast.show(toast)
            toastShown = true
        }
        return toast.isEmpty()
    }

}
