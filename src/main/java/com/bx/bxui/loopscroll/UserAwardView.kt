/*
 * Shows one award entry: an avatar, a nickname, an optional prize image and a label of "抽中"
 * followed by the level in its own color, all on a rounded background. Each setup call sets every
 * part again from a UserAwardViewData, and null data gets the plain background and a white level.
 * Child views come through findCachedView, which stores each id's lookup so repeated setup calls
 * skip the tree search.
 */
package com.bx.bxui.loopscroll

import android.content.Context
import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.bxui.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxMultiSpanBuilder
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.orDefault
import com.velvatra.lux.utils.setVisible

class UserAwardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    init {
        AppMethodBeat.i(35923);
        LayoutInflater.from(context).inflate(R.layout.d, this)
        // The pivot is set to the left edge here, and onSizeChanged sets it to the bottom edge
        // once the height is known, so scaling and rotation anchor at the bottom-left corner.
        pivotX = 0f
        AppMethodBeat.o(35923);
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        AppMethodBeat.i(35919);
        super.onSizeChanged(w, h, oldw, oldh)
        // Dividing by a float turns the Int height into a Float pivot. For example, h = 120 gives
        // pivotY = 120.0, which is the bottom edge.
        pivotY = h / 1f
        AppMethodBeat.o(35919);
    }

    fun setup(data: UserAwardViewData?) {
        AppMethodBeat.i(35921);
        findCachedView<YppImageView>(R.id.s0)?.loadUrl(data?.avatar)
        findCachedView<TextView>(R.id.i0)?.text = data?.nickname

        val level = data?.level
        // A null or blank URL hides the prize image, so an image shown by an earlier setup call
        // doesn't stay visible.
        if (data?.prizeImageUrl.isNullOrBlank()){
            findCachedView<YppImageView>(R.id.t0)?.setVisible(false)
        } else {
            findCachedView<YppImageView>(R.id.t0)?.loadUrl(data?.prizeImageUrl)
            findCachedView<YppImageView>(R.id.t0)?.setVisible(true)
        }
        // Only a level containing "稀有" gets the gradient. Every other case, including null data,
        // gets a solid background. Its radius is LoopScrollView.defaultCornerRadius shifted right
        // by one, so 16 becomes 8.
        if (data == null || level == null || !level.contains("稀有")) {
            background = LuxShapeBuilder().apply {
                solidColor(colorOf(R.color.l))
                corner(cornerRadius = LoopScrollView.defaultCornerRadius shr 1)
            }.build()
        } else {
            try {
                val bgColors = data.bgColors
                // Without background colors the current background is kept
                if (!bgColors.isNullOrEmpty()) {
                    // Color.parseColor throws on a malformed entry such as "#12". That lands in
                    // the catch below, which sets the solid background.
                    val gradientColors = bgColors.map {
                        Color.parseColor(it)
                    }
                    background = LuxShapeBuilder().apply {
                        gradientColor(*(gradientColors.toIntArray()))
                        corner(cornerRadius = LoopScrollView.defaultCornerRadius shr 1)
                        // The border of width 1 is added only when borderColor is set. A malformed
                        // borderColor also ends in the catch.
                        data.borderColor?.let { border(1, Color.parseColor(it)) }
                    }.build()
                }
            } catch (e: Exception) {
                background = LuxShapeBuilder().apply {
                    solidColor(colorOf(R.color.l))
                    corner(cornerRadius = LoopScrollView.defaultCornerRadius shr 1)
                }.build()
            }
        }
        findCachedView<TextView>(R.id.g0)?.text = LuxMultiSpanBuilder().apply {
            append("抽中")
            // data?.color is null only when data is null, so white applies only then.
            appendSpan(
                data?.level,
                ForegroundColorSpan(data?.color.orDefault(Color.WHITE))
            )
        }.build()
        AppMethodBeat.o(35921);
    }

    private var cachedViews: HashMap<Int, View?>? = null
    fun <T : View?> findCachedView(id: Int): T? {
        AppMethodBeat.i(35926);
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        // A stored null counts as a miss, so an id that wasn't found is searched for again on the
        // next call.
        var view = cachedViews!![id]
        if (view == null) {
            view = findViewById(id)
            cachedViews!![id] = view
        }
        AppMethodBeat.o(35926);
        // The cast is unchecked, so a wrong type parameter fails only where the caller uses the
        // result.
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }
}
