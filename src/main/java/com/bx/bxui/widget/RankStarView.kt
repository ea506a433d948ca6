/*
 * Renders a rating from 0 to 5 as a row of star images next to a text label, inside a layout that
 * is inflated into this LinearLayout. setRank clears the star container, clamps the rank, splits
 * it into full, half and empty counts, and calls addStar once per star, so the row always holds
 * exactly five stars. Both methods find the container by id, so they rely on the layout inflated
 * in init containing it.
 */
package com.bx.bxui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.bxui.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.LuxScreenUtil

class RankStarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        AppMethodBeat.i(37228)
        // The layout is attached to this view, so the star container and the rank text become
        // children that findViewById can reach later.
        LayoutInflater.from(getContext()).inflate(R.layout.h, this)
        setHorizontalGravity(Gravity.NO_GRAVITY)
        gravity = Gravity.CENTER_VERTICAL
        AppMethodBeat.o(37228)
    }

    /**
     * Appends one star and never clears, so calling it on its own adds to whatever setRank drew.
     */
    fun addStar(type: StarType, size: Float) {
        AppMethodBeat.i(37227)
        val imageView = ImageView(context)
        // The EMPTY type, and any other value, falls through to the third drawable.
        when (type) {
            StarType.FULL -> imageView.setImageResource(R.drawable.u)
            StarType.HALF -> imageView.setImageResource(R.drawable.v)
            else -> imageView.setImageResource(R.drawable.t)
        }
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        val rankContainer = findViewById<LinearLayout>(R.id.E)
        // Size is in dp and gives both width and height, so stars are square, with a 1dp gap after
        // each one.
        val lp = LayoutParams(LuxScreenUtil.dp2px(size), LuxScreenUtil.dp2px(size))
        lp.marginEnd = LuxScreenUtil.dp2px(1f)
        rankContainer!!.addView(imageView, lp)
        AppMethodBeat.o(37227)
    }

    /**
     * @param rank  0~5
     */
    fun setRank(rank: Float, size: Float = 10f) {
        AppMethodBeat.i(37225)
        val starContainer = findViewById<LinearLayout>(R.id.E)
        starContainer!!.removeAllViews()
        var emptyCount = 5
        val validRank = when {
            rank < 0 -> 0f
            rank > 5 -> 5f
            else -> rank
        }
        var fullCount = validRank.toInt()
        var halfCount = 0
        // The fraction picks the last star, e.g. 3.6 gives 3 full, 1 half and 1 empty; 3.8 rounds
        // up to 4 full and 1 empty; 3.2 gives 3 full and 2 empty.
        val xiaoshu = validRank % 1.0
        when {
            xiaoshu >= 0.25 && xiaoshu < 0.75 -> { //0.25~0.75
                halfCount = 1
            }
            xiaoshu >= 0.75 -> { //0.75  ~ 1
                fullCount += 1
            }
        }


        if (fullCount > 0) {
            // The empty count is derived from the full count, and a half star then takes one of
            // the remaining slots.
            emptyCount = 5 - fullCount;
            for (i in 0 until fullCount) {
                addStar(StarType.FULL, size)
            }
        }
        if (halfCount != 0) {
            emptyCount -= 1;
            addStar(StarType.HALF, size);
        }
        if (emptyCount > 0) {
            for (j in 0 until emptyCount) {
                addStar(StarType.EMPTY, size);
            }
        }
        // The label shows the clamped value, so a rank of 7 reads "5.0".
        findViewById<TextView>(R.id.j0)!!.text = String.format("%.1f", validRank)

        AppMethodBeat.o(37225)
    }
}
