package com.ixrovio.live.liveroom.gamecontainer.doodle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * The doodle board: the strokes of the game's drawing, on a surface of its own. A board is set up
 * for one chat room and drawing (`init`), draws the strokes that reach it for that room, and is
 * emptied by `clear` and `unInit`. In passive mode (the audience's) it only shows what it is sent.
 */
class DoodleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SurfaceView(context, attrs), SurfaceHolder.Callback {

    enum class Mode { PASSIVE }

    private val lines = ArrayList<DoodleData.XYZWhiteBoardLine>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private var chatRoomId: String? = null
    private var drawId: String? = null
    private var liveId: String? = null
    private var mode = Mode.PASSIVE

    init {
        holder.addCallback(this)
    }

    /** Sets the board up for a drawing of a room; the mode stays as it was unless given. */
    fun init(chatRoomId: String, drawId: String, liveId: String, mode: Mode = this.mode) {
        this.chatRoomId = chatRoomId
        this.drawId = drawId
        this.liveId = liveId
        this.mode = mode
        lines.clear()
        render()
    }

    fun unInit() {
        chatRoomId = null
        drawId = null
        liveId = null
        lines.clear()
        render()
    }

    fun clear() {
        lines.clear()
        render()
    }

    fun drawLine(chatRoomId: String, linesData: MutableList<DoodleData.XYZWhiteBoardLine>) {
        if (chatRoomId != this.chatRoomId) return
        lines.addAll(linesData)
        render()
    }

    fun drawData(chatRoomId: String, data: ByteArray) {
        drawLine(chatRoomId, DoodleData.parse(data))
    }

    private fun render() {
        if (holder.surface?.isValid != true) return
        val canvas = holder.lockCanvas() ?: return
        try {
            draw(canvas, canvas.width.toFloat(), canvas.height.toFloat())
        } finally {
            holder.unlockCanvasAndPost(canvas)
        }
    }

    private fun draw(canvas: Canvas, width: Float, height: Float) {
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC)
        for (line in lines) {
            if (line.points.isEmpty()) continue
            paint.color = line.color
            paint.strokeWidth = line.width
            val path = Path()
            path.moveTo(line.points[0].x * width, line.points[0].y * height)
            for (i in 1 until line.points.size) {
                path.lineTo(line.points[i].x * width, line.points[i].y * height)
            }
            canvas.drawPath(path, paint)
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        render()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        render()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }
}
