package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.LuxAvatarView

class NewGameScoreView @JvmOverloads constructor (context: Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0 ) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Built on first lookup, so the hp at that moment fixes the map for this view's lifetime;
     * later hp changes are not picked up.
     */
    private val leftBloodLazy by lazy {
        HashMap<Int, Int>(4).apply {
            buildLeftBloodMap(this)
        }
    }
    private val rightBloodLazy by lazy {
        HashMap<Int, Int>(4).apply {
            buildRightBloodMap(this)
        }
    }

    private fun getLeftBloodMap() : HashMap<Int, Int> {
        AppMethodBeat.i(49679)
        val bloodMap = leftBloodLazy
        AppMethodBeat.o(49679)
        return bloodMap
    }
    private fun getRightBloodMap() : HashMap<Int, Int> {
        AppMethodBeat.i(49682)
        val bloodMap = rightBloodLazy
        AppMethodBeat.o(49682)
        return bloodMap
    }

    init {
        AppMethodBeat.i(49693)
        // Attaches the layout as children of this view, which the later findViewById lookups
        // depend on.
        inflate(context, R.layout.live_barrier_pk_new_game_score_view, this)
        AppMethodBeat.o(49693)
    }

    fun bindAvatars(left : LivePeopleInfo, right : LivePeopleInfo) {
        AppMethodBeat.i(49685)
        val avatarLeft = findViewById<YppImageView>(R.id.ivLeftAvatar)
        avatarLeft.load(left.avatar)

        val avatarRight = findViewById<LuxAvatarView>(R.id.ivRightAvatar)
        avatarRight.load(right.avatar)

        AppMethodBeat.o(49685)
    }

    fun setLeftScore(score : Int) {
        AppMethodBeat.i(49687)
        // A score with no entry leaves the current image unchanged, e.g. a score above hp or below
        // zero, or any score when hp is outside 1 to 3.
        getLeftBloodMap()[score]?.let {
            findViewById<YppImageView>(R.id.leftScore).setImageResource(it)
        }
        AppMethodBeat.o(49687)
    }

    fun setRightScore(score : Int) {
        AppMethodBeat.i(49689)
        getRightBloodMap()[score]?.let {
            findViewById<YppImageView>(R.id.rightScore).setImageResource(it)
        }
        AppMethodBeat.o(49689)
    }


    private fun buildLeftBloodMap(leftMap : HashMap<Int, Int>) {
        AppMethodBeat.i(49690)
        // A null hp counts as 1. Keys run from 0 to hp, one drawable per score, so hp 2 gives keys
        // 0, 1 and 2. Any other hp leaves the map empty.
        val hp = BarrierPKDataSource.hp ?: 1
        when(hp) {
            1 -> {
                leftMap.apply {
                    put(0, R.drawable.live_barrier_pk_one_hp_zero_bg)
                    put(1, R.drawable.live_barrier_pk_left_one_hp_one_bg)
                }
            }
            2 -> {
                leftMap.apply {
                    put(0, R.drawable.live_barrier_pk_two_hp_zero_bg)
                    put(1, R.drawable.live_barrier_pk_left_two_hp_one_bg)
                    put(2, R.drawable.live_barrier_pk_left_two_hp_two_bg)
                }
            }
            3 -> {
                leftMap.apply {
                    put(0, R.drawable.live_barrier_pk_left_three_hp_zero_bg)
                    put(1, R.drawable.live_barrier_pk_left_three_hp_one_bg)
                    put(2, R.drawable.live_barrier_pk_left_three_hp_two_bg)
                    put(3, R.drawable.live_barrier_pk_left_three_hp_three_bg)
                }
            }
        }
        AppMethodBeat.o(49690)
    }

    private fun buildRightBloodMap(rightMap : HashMap<Int, Int>) {
        AppMethodBeat.i(49692)
        // The right side follows the same hp rules as the left, with right-side drawables.
        val hp = BarrierPKDataSource.hp ?: 1
        when(hp) {
            1 -> {
                rightMap.apply {
                    put(0, R.drawable.live_barrier_pk_right_one_hp_zero_bg)
                    put(1, R.drawable.live_barrier_pk_right_one_hp_one_bg)
                }
            }
            2 -> {
                rightMap.apply {
                    put(0, R.drawable.live_barrier_pk_right_two_hp_zero_bg)
                    put(1, R.drawable.live_barrier_pk_right_two_hp_one_bg)
                    put(2, R.drawable.live_barrier_pk_right_two_hp_two_bg)
                }
            }
            3 -> {
                rightMap.apply {
                    put(0, R.drawable.live_barrier_pk_right_three_hp_zero_bg)
                    put(1, R.drawable.live_barrier_pk_right_three_hp_one_bg)
                    put(2, R.drawable.live_barrier_pk_right_three_hp_two_bg)
                    put(3, R.drawable.live_barrier_pk_right_three_hp_three_bg)
                }
            }
        }
        AppMethodBeat.o(49692)
    }
}
