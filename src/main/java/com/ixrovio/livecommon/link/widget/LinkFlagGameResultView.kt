/*
 * Shows a flag battle's result as two icons, picking the left icon, the right icon and an SVGA
 * asset from the result name. If animation is off, or the asset fails to decode, the icons are set
 * at once. Otherwise the SVGA plays once, fades out over 200 ms, and the icons then fade in. The
 * finish block runs when the icons are set and is then cleared, and it is also dropped on detach.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.florent37.kotlin.pleaseanimate.please
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.entity.LinkGameResult
import kotlinx.android.synthetic.main.livecommon_view_flag_game_result.view.*

/**
 * 插旗对战结果展示
 *
 */
class LinkFlagGameResultView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * 动画结束回调
     */
    private var animationFinishBlock: (() -> Unit)? = null

    // Inflates the layout that supplies pkVictoryAnimation, ivVictory and ivFailure, used below
    // through synthetic accessors.
    init {
        inflate(context, R.layout.livecommon_view_flag_game_result, this)
    }

    // Set this before calling showResult, because it is cleared after it runs once.
    fun setAnimationFinishBlock(block: () -> Unit) {
        animationFinishBlock = block
    }

    /**
     * 显示插旗对战结果
     *
     * @param result   结果名称 [LinkGameResult]为name: 胜利、失败、平局
     * @param playAnimation 是否需要播放结果最终展示动画，true - 播放； false - 不播放
     *
     */
    fun showResult(result: String, playAnimation: Boolean) {
        // 小游戏胜利、失败、平局，返回对应的icon int，左侧结果icon， 右侧结果icon
        val gameResult = LinkGameResult.fromName(result)
        // WIN puts victory on the left and failure on the right, LOSE swaps them, and DRAW shows
        // the draw icon on both sides.
        val (victoryIcon, failureIcon, animationFileName) = when (gameResult) {
            LinkGameResult.WIN -> Triple(
                R.drawable.livecommon_icon_video_link_pk_victory,
                R.drawable.livecommon_icon_video_link_pk_failure,
                "live_video_link_pk_victory.svga"
            )
            LinkGameResult.LOSE -> Triple(
                R.drawable.livecommon_icon_video_link_pk_failure,
                R.drawable.livecommon_icon_video_link_pk_victory,
                "live_video_link_pk_failure.svga"
            )
            LinkGameResult.DRAW -> Triple(
                R.drawable.livecommon_icon_video_link_pk_draw,
                R.drawable.livecommon_icon_video_link_pk_draw,
                "live_video_link_pk_draw.svga"
            )
        }
        // The static path skips decoding, so the finish block runs synchronously within this call.
        if (playAnimation.not()) {
            showStaticResult(victoryIcon, failureIcon)
            return
        }
        SVGAParser(context).decodeFromAssets(
            animationFileName, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // Decoding finishes later, so if the view was detached by then nothing is
                    // shown and no block is called.
                    if (isAttachedToWindow().not()) return
                    playVictoryAnimation(videoItem, victoryIcon, failureIcon)
                }

                // A decode failure falls back to the static icons, so the finish block still runs.
                override fun onError() {
                    showStaticResult(victoryIcon, failureIcon)
                }
            })
    }

    /**
     * 展示最终对战结果画面（无摇旗结束动画）
     */
    private fun showStaticResult(victoryIcon: Int, failureIcon: Int) {
        setResultIcons(victoryIcon, failureIcon)
    }

    /**
     * 播放对战结果展示动画
     */
    private fun playVictoryAnimation(entity: SVGAVideoEntity, victoryIcon: Int, failureIcon: Int) {
        // Only onFinished does work; the other overrides are required by the interface.
        pkVictoryAnimation.callback = object : SVGACallback {
            override fun onPause() {}

            override fun onRepeat() {}

            override fun onStep(frame: Int, percentage: Double) {}

            override fun onFinished() {
                playResultAnimationEnd(victoryIcon, failureIcon)
            }
        }
        // A single loop makes onFinished fire after one playback instead of repeating.
        pkVictoryAnimation.loops = 1
        val drawable = SVGADrawable(entity)
        pkVictoryAnimation.setImageDrawable(drawable)
        pkVictoryAnimation.startAnimation()
    }

    /**
     * 摇旗动画结束后，对战结果展示
     */
    private fun playResultAnimationEnd(leftSource: Int, rightSource: Int) {
        // Fades the SVGA view to invisible over 200 ms, and the end action then swaps in the
        // icons.
        please(200L) {
            animate(pkVictoryAnimation) { invisible() }
        }
            .withEndAction {
                // Checked again because the 200 ms fade can end after the view is detached.
                if (isAttachedToWindow().not()) return@withEndAction
                // Clearing the callback and drawable releases the finished SVGA before the icons
                // appear.
                pkVictoryAnimation.callback = null
                pkVictoryAnimation.setImageDrawable(
                    null
                )
                // Both icons start fully transparent so the two parallel 200 ms fades bring them
                // in from hidden.
                ivVictory.alpha = 0f
                ivFailure.alpha = 0f
                setResultIcons(leftSource, rightSource)
                please(200L) {
                    animate(ivVictory) { visible() }
                }.start()
                please(200L) {
                    animate(ivFailure) { visible() }
                }.start()
            }
            .start()
    }

    /**
     * 设置胜利失败icon
     */
    private fun setResultIcons(victoryIcon: Int, failureIcon: Int) {
        ivVictory.load(victoryIcon)
        ivFailure.load(failureIcon)
        // Invoking and then clearing the block keeps it to one call per block, even if icons are
        // set again.
        animationFinishBlock?.invoke()
        animationFinishBlock = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A decode or fade that ends after detach then cannot notify the owner.
        animationFinishBlock = null
    }
}
