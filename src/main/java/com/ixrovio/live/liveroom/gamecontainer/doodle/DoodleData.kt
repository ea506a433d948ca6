package com.ixrovio.live.liveroom.gamecontainer.doodle

import android.graphics.Color
import android.graphics.PointF
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray

/**
 * The doodle board's strokes, as the board's session carries them: a JSON array of strokes, each
 * `{"c": colour, "w": width, "p": [x0, y0, x1, y1, ...]}`, the points as fractions of the board's
 * width and height (so that boards of any size draw alike), the width in board pixels.
 */
object DoodleData {

    /** One stroke of the board. */
    class XYZWhiteBoardLine(
        val color: Int = Color.BLACK,
        val width: Float = 6f,
        val points: MutableList<PointF> = ArrayList()
    )

    /** The strokes in data; what isn't a stroke is skipped. */
    fun parse(data: ByteArray): MutableList<XYZWhiteBoardLine> {
        val lines = ArrayList<XYZWhiteBoardLine>()
        val array = try {
            JSON.parseArray(String(data, Charsets.UTF_8))
        } catch (e: Exception) {
            null
        } ?: return lines
        for (i in 0 until array.size) {
            val stroke = array.getJSONObject(i) ?: continue
            val coordinates: JSONArray = stroke.getJSONArray("p") ?: continue
            val points = ArrayList<PointF>()
            var j = 0
            while (j + 1 < coordinates.size) {
                points.add(PointF(coordinates.getFloatValue(j), coordinates.getFloatValue(j + 1)))
                j += 2
            }
            val color = stroke.getInteger("c") ?: Color.BLACK
            lines.add(XYZWhiteBoardLine(color, stroke.getFloat("w") ?: 6f, points))
        }
        return lines
    }
}
