/*
 * Runs the star-distribution phase of the barrier game on screen. initView fills the two team
 * backgrounds, binds the left and right role lists from BarrierPKDataSource, plays a chained entry
 * animation and then starts a seven-second countdown. Each tick rewrites the countdown title. When
 * the countdown finishes, an event is posted to move the game to the GAME_SELECT step. Every view
 * lookup goes through a per-id cache that onDestroyView empties.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.kotlin.pleaseanimate.please
import com.opensource.svgaplayer.SVGAImageView
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.adapter.BarrierGameRoleAdapter
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierStep
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil

class BarrierGameStarFragment : BarrierGameFragment() {

    /**
     * 60dp converted to pixels; playActionAnimation uses it as the translationY target for
     * ivRoleDistribu.
     */
    private val offsetX: Float = LuxScreenUtil.dp2pxFloat(60f)
    /**
     * Half of LuxScreenUtil.getScreenWidth(). For example, 1080 gives 540. The two teams move by this amount in
     * opposite directions.
     */
    private val offsetY: Float = LuxScreenUtil.getScreenWidth() / 2f
    private val layoutRes: Int = R.layout.live_fragment_barrier_game_star

    override fun getLayoutId() = layoutRes

    /**
     * 初始化View
     */
    override fun initView() {
        super.initView()

        loadTeamBackgrounds()
        initTeamBackgroundViews()
        setupTeamLists()
        playActionAnimation()
        startCountdown()
    }

    override fun getCountdownSeconds(): Long = 7

    override fun onTick(millisUntilFinished: Long) {
        val tvCountDownTitle = findViewById(R.id.tvCountDownTitle) as TextView
        // millisUntilFinished is put into the string resource as it is, with no unit conversion
        // here.
        tvCountDownTitle.text =
            getString(R.string.live_delay_select_game, millisUntilFinished.toString())
    }

    override fun onCountdownFinished() {
        // Advancing the game relies on this event bus post; this fragment does not switch screens
        // itself.
        LiveHelper.postEvent(LiveEvent.BarrierNextStepEvent(BarrierStep.GAME_SELECT.barrierStepType))
    }

    private fun playActionAnimation() {
        // The whole sequence takes about 200ms for the role image to move and fade. Its start
        // action launches the SVGA and fades in the countdown title after a 600ms delay. Its end
        // action then slides the two teams apart.
        please(200L) {

            translationYAnim(
                findViewById(R.id.ivRoleDistribu) as ImageView,
                offsetX
            )
            alphaAnim(findViewById(R.id.ivRoleDistribu) as ImageView)

            withStartAction {
                // The rest of this block runs only while the fragment is added.
                if (!isAdded) return@withStartAction

                EffectHelper.starSVGA(
                    "live_audio_link_pk.svga",
                    findViewById(R.id.ivTeamPk) as SVGAImageView?
                )

                please(400L) {
                    alphaAnim(findViewById(R.id.tvCountDownTitle) as TextView)
                    withStartDelay(600L)
                    start()
                }
            }

            withEndAction {
                // The team slide-in is skipped entirely unless the fragment is added.
                if (!isAdded) return@withEndAction

                please(200L) {

                    alphaAnim(findViewById(R.id.clLeftTeam) as ConstraintLayout)
                    // The sign sets the direction: the left team takes the negative offset and the
                    // right team takes the positive one.
                    translationXAnim(findViewById(R.id.clLeftTeam) as ConstraintLayout, -offsetY)

                    alphaAnim(findViewById(R.id.clRightTeam) as ConstraintLayout)
                    translationXAnim(findViewById(R.id.clRightTeam) as ConstraintLayout, offsetY)

                    start()
                }
            }

            start()
        }
    }

    private fun setupTeamLists() {
        (findViewById(R.id.rvLeftTeam) as RecyclerView).apply {
            setHasFixedSize(true)
            // The first argument is true for the left list and false for the right list. With
            // orEmpty, a null list in the data source gives an empty adapter.
            adapter =
                BarrierGameRoleAdapter(
                    true,
                    BarrierPKDataSource.myRoleCells.orEmpty()
                )
        }
        (findViewById(R.id.rvRightTeam) as RecyclerView).apply {
            setHasFixedSize(true)
            adapter =
                BarrierGameRoleAdapter(
                    false,
                    BarrierPKDataSource.otherRoleCells.orEmpty()
                )
        }
    }

    private fun loadTeamBackgrounds() {
        loadDrawable(R.drawable.live_barrier_game_left_team_bg) { drawable ->
            (findViewById(R.id.ivLeftTeamBg) as YppImageView).background = drawable
        }
        loadDrawable(R.drawable.live_barrier_game_right_team_bg) { drawable ->
            (findViewById(R.id.ivRightTeamBg) as YppImageView).background = drawable
        }
    }

    private fun initTeamBackgroundViews() {
        (findViewById(R.id.ivLeftTeamBg) as YppImageView).autoSize(true)
        (findViewById(R.id.ivRightTeamBg) as YppImageView).autoSize(false)
    }

    /**
     * Maps view ids to views found under the fragment's root view. It is created on first lookup
     * and emptied by clearCache.
     */
    private var viewCache23: HashMap<Int, View?>? = null

    override fun findViewById(id: Int): View? {
        if (viewCache23 == null) viewCache23 = HashMap()

        var contentView = viewCache23!![id]
        // A lookup that finds nothing is not stored, so a later call searches again. When the
        // fragment has no view, null is returned before anything is cached.
        if (contentView == null) {
            contentView = view?.findViewById(id) ?: return null
            viewCache23!![id] = contentView
        }
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops views from a destroyed hierarchy from being returned after the view
        // is created again.
        clearCache()
    }

    override fun clearCache() {
        viewCache23?.clear()
    }
}
