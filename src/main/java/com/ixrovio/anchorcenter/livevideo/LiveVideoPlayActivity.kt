/*
 * Plays the video described by a router-injected LiveVideoInfo, with a play/pause button, a
 * fullscreen button that flips the screen orientation, and a toolbar menu that removes or cancels
 * the video. onCreate injects the info, and initView then reads it to set the title, the audio
 * placeholder and the player URL. Orientation changes show or hide the toolbar's right buttons,
 * and back first returns to portrait before finishing. Playback pauses in onPause, and the manager
 * is released in onDestroy.
 */
package com.ixrovio.anchorcenter.livevideo

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.anchorcenter.R
import com.ixrovio.anchorcenter.data.event.CancelVideoEvent
import com.ixrovio.anchorcenter.data.event.RemoveVideoEvent
import com.ixrovio.anchorcenter.data.response.LiveVideoInfo
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lego.video.XxqVideoManager
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.mivomex.common.base.UniverseBaseActivity
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.util.base.ScreenUtil

import org.greenrobot.eventbus.EventBus

class LiveVideoPlayActivity : UniverseBaseActivity() {

    /**
     * Filled by ARouter injection in onCreate. If it stays null, the title and URL fall back to
     * empty strings and the menu click does nothing.
     */
    @Autowired
    @JvmField
    var liveVideoInfo: LiveVideoInfo? = null

    /**
     * Created on first access, which normally happens in initPlayer. It is shared by the button
     * listeners and the lifecycle callbacks.
     */
    private val videoManager by lazy { XxqVideoManager(this) }

    override fun getLayoutId() = R.layout.anchorcenter_activity_live_video_play

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that liveVideoInfo is populated before any
        // base-class setup runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        super.initView()
        (requireViewById<YppImageView>(R.id.viewLoading)).load(R.raw.player_video_loading_bg)
        (requireViewById<YppImageView>(R.id.viewLoading)).visibility = View.GONE
        // The order is the title, then the placeholder sized to the full screen width, then
        // binding and starting the player.
        initTitle()
        adjustAudioLiveHeight(ScreenUtil.getScreenWidth())
        initPlayer()
    }

    // Anything but a video live (type 0) shows the audio placeholder, scaled to the given width
    private fun adjustAudioLiveHeight(width: Int) {
        if (liveVideoInfo?.liveType != 0) {
            requireViewById<ImageView>(R.id.ivAudioLive).visibility = View.VISIBLE
            (requireViewById<ImageView>(R.id.ivAudioLive)).layoutParams.apply {
                // The placeholder keeps a width-to-height ratio of 1.74. For example, a width of
                // 1080 gives 620.69, which truncates to 620. A null liveVideoInfo also reaches
                // this branch, because null != 0.
                height = (width / 1.74).toInt()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientations other than landscape and portrait leave the right buttons as they are.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<XxqLuxToolbar>(R.id.toolbar)?.findViewById<LinearLayout>(R.id.rightButtons)?.visibility = View.GONE
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById<XxqLuxToolbar>(R.id.toolbar)?.findViewById<LinearLayout>(R.id.rightButtons)?.visibility = View.VISIBLE
        }
    }

    private fun initPlayer() {
        videoManager.bindViews(findViewById<ConstraintLayout>(R.id.clRoot))
        // A click in any state other than 2 or 3 does nothing.
        requireViewById<TextView>(R.id.imgBtnPlay).setOnClickListener {
            // state 2 is playing, state 3 is paused
            if (videoManager.getState() == 2) {
                videoManager.pausePlay()
            } else if (videoManager.getState() == 3) {
                videoManager.resumePlay()
            }
        }

        videoManager.setOnStateChangeListener(object : XxqVideoManager.OnStateChangeListener {
            override fun onStateChanged(state: Int) {
                // The button shows the play icon only while paused (3), and the suspend icon for
                // every other state.
                if (state == 3) {
                    IconFontUtils.setIcon(findViewById<TextView>(R.id.imgBtnPlay), R.string.universe_live_video_play)
                } else {
                    IconFontUtils.setIcon(findViewById<TextView>(R.id.imgBtnPlay), R.string.universe_live_video_suspend)
                }
            }
        })

        // Playback starts immediately. A missing info yields an empty URL.
        videoManager.playUrl(liveVideoInfo?.videoUrl ?: "")
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.tvFull))
        requireViewById<TextView>(R.id.tvFull).setOnClickListener {
            // Any requested orientation other than landscape, including unspecified, switches to
            // landscape. Landscape switches back to portrait.
            requestedOrientation = if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

    }

    private fun initTitle() {
        requireViewById<XxqLuxToolbar>(R.id.toolbar).setImmersionType(1)
        requireViewById<XxqLuxToolbar>(R.id.toolbar).setTitle(liveVideoInfo?.title ?: "")
        requireViewById<XxqLuxToolbar>(R.id.toolbar).addLeftItem(
                ToolbarItem(
                        1,
                        R.string.lego_font_back
                ).setOnClickListener {
                    onBackPressed()
                }
        ).addRightItem(
                ToolbarItem(
                        1,
                        R.string.llux_xe6ad
                ).setColor(
                        ContextCompat.getColor(
                                this,
                                R.color.white
                        )
                ).setOnClickListener {
                    // The first callback posts RemoveVideoEvent and leaves the screen. The second
                    // posts CancelVideoEvent and only clears the local scheduled flag, staying on
                    // this screen. Both use the id converted by toLongOrZero.
                    liveVideoInfo?.let { it1 ->
                        LiveVideoViewModel.showVideoOperationDialog(it1, this,
                                {
                                    EventBus.getDefault().post(RemoveVideoEvent(it1.id.toLongOrZero))
                                    onBackPressed()
                                },
                                {
                                    EventBus.getDefault().post(CancelVideoEvent(it1.id.toLongOrZero))
                                    liveVideoInfo?.scheduled = false
                                })
                    }
                }
        )
    }

    /**
     * Back from landscape only rotates to portrait, so leaving fullscreen takes one press and
     * closing takes another.
     */
    override fun onBackPressed() {
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the video whenever the activity leaves the foreground. Nothing here resumes it
        // automatically afterwards.
        videoManager.pausePlay()
    }

    override fun onDestroy() {
        // The player is released before the base teardown runs.
        videoManager.release()
        super.onDestroy()
    }

    fun isImmersionEnabled() = true

    fun isToolbarEnabled() = false

}
