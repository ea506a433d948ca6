/*
 * Shows a floating card that tracks the publishing of a moment, switching between a publishing, a
 * success and a fail panel. Callers push an integer state through setState into a MutableLiveData.
 * The observer registered by setLifeOwner then toggles the three panels and loads the stored image
 * entity into the image view of the visible panel. setImage stores the entity and, if a state is
 * already set, loads it at once, so image and state may arrive in either order. Progress values
 * and click listeners go straight to child views found by id in the inflated layout.
 */
package com.ixrovio.lego.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.R
import com.ixrovio.lego.entity.XxqPublishMomentsImageEntity
import com.ixrovio.lego.iconfont.IconFontUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * <p> 发布动态独立悬浮窗
 *
 */
class XxqPublishMomentsFloatView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * Last entity passed to setImage. While it is null, state changes still switch panels but load
     * no image.
     */
    private var imageEntity: XxqPublishMomentsImageEntity? = null
    /**
     * Holds the current state code and is null until the first setState; setImage relies on that
     * null to skip loading. It is assigned in init, after the layout is inflated.
     */
    private val stateLiveData: MutableLiveData<Int>

    /**
     * The state codes are 0 to 3. Each getter first lets PatchDispatcher return a value of its
     * own; otherwise it returns the stored constant.
     */
    companion object {
        private val STATE_IDLE = 0
        private var STATE_PUBLISHING = 1
        private var STATE_SUCCESS = 2
        private var STATE_FAIL = 3
        val stateIdle: Int
            get() {
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7150, 0)
                if (result.isSupported) return result.result as Int
                AppMethodBeat.i(44588)
                val state_idle = STATE_IDLE
                AppMethodBeat.o(44588)
                return state_idle
            }
        val statePublishing: Int
            get() {
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7150, 1)
                if (result.isSupported) return result.result as Int
                AppMethodBeat.i(44593)
                val state_publishing = STATE_PUBLISHING
                AppMethodBeat.o(44593)
                return state_publishing
            }
        val stateSuccess: Int
            get() {
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7150, 2)
                if (result.isSupported) return result.result as Int
                AppMethodBeat.i(44600)
                val state_success = STATE_SUCCESS
                AppMethodBeat.o(44600)
                return state_success
            }
        val stateFail: Int
            get() {
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7150, 3)
                if (result.isSupported) return result.result as Int
                AppMethodBeat.i(44604)
                val state_fail = STATE_FAIL
                AppMethodBeat.o(44604)
                return state_fail
            }
    }

    /**
     * Inflates the layout into this view and sets icon-font glyphs on the close and fail text
     * views. Every id used by the other methods must exist in that layout, because requireViewById
     * throws when one is missing.
     */
    init {
        AppMethodBeat.i(44658)
        inflate(context, R.layout.lego_layout_publish_moments, this)
        IconFontUtils.applyIconFont(findViewById<View>(R.id.ifClose) as TextView?, R.string.lego_font_close)
        IconFontUtils.applyIconFont(findViewById<View>(R.id.ifFail) as TextView?, R.string.lego_font_fail)
        stateLiveData = MutableLiveData()
        AppMethodBeat.o(44658)
    }

    /**
     * Each call registers a new observer, so it should be called once per view. LiveData delivers
     * changes only while the owner is at least started, and it replays the latest value when the
     * owner becomes active, so a setState made earlier still takes effect.
     */
    fun setLifeOwner(owner: LifecycleOwner) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(owner), this, false, 7152, 0).isSupported) return
        AppMethodBeat.i(44644)
        stateLiveData.observe(owner, object : Observer<Int?> {
            override fun onChanged(value: Int?) {
                AppMethodBeat.i(44629)
                onStateChanged(value)
                AppMethodBeat.o(44629)
            }

            private fun onStateChanged(state: Int?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(state), this, false, 7151, 0).isSupported) return
                AppMethodBeat.i(44635)
                // Null and any code other than the four states fall through every branch and leave
                // the view as it was; for example, setState(7) changes nothing on screen.
                if (state != null && state == stateIdle) {
                    // The observer object has no visibility of its own, so this hides the whole
                    // float view together with all three panels.
                    visibility = GONE
                } else if (state != null && state == statePublishing) {
                    // Progress restarts from 0 each time publishing is entered, before
                    // setPublishingProgress sends new values.
                    requireViewById<XxqCircleProgressBar>(R.id.progressBar).progress = 0F
                    this@XxqPublishMomentsFloatView.visibility = VISIBLE
                    requireViewById<RelativeLayout>(R.id.rlPublishing).visibility = VISIBLE
                    requireViewById<ConstraintLayout>(R.id.clPublishSuccess).visibility = GONE
                    requireViewById<LinearLayout>(R.id.clPublishFail).visibility = GONE
                    // The entity is read when the state changes. A later setImage loads it into
                    // the view of the current state.
                    val imageEntity = this@XxqPublishMomentsFloatView.imageEntity
                    if (imageEntity != null) {
                        loadStateImage(imageEntity, findViewById<View>(R.id.ivPublishing) as YppImageView)
                    }
                } else if (state != null && state == stateSuccess) {
                    this@XxqPublishMomentsFloatView.visibility = VISIBLE
                    requireViewById<RelativeLayout>(R.id.rlPublishing).visibility = GONE
                    requireViewById<ConstraintLayout>(R.id.clPublishSuccess).visibility = VISIBLE
                    requireViewById<LinearLayout>(R.id.clPublishFail).visibility = GONE
                    val imageEntity = this@XxqPublishMomentsFloatView.imageEntity
                    if (imageEntity != null) {
                        loadStateImage(imageEntity, findViewById<View>(R.id.ivSuccess) as YppImageView)
                    }
                } else if (state != null && state == stateFail) {
                    this@XxqPublishMomentsFloatView.visibility = VISIBLE
                    requireViewById<RelativeLayout>(R.id.rlPublishing).visibility = GONE
                    requireViewById<ConstraintLayout>(R.id.clPublishSuccess).visibility = GONE
                    requireViewById<LinearLayout>(R.id.clPublishFail).visibility = VISIBLE
                    val imageEntity = this@XxqPublishMomentsFloatView.imageEntity
                    if (imageEntity != null) {
                        loadStateImage(imageEntity, findViewById<View>(R.id.ivFail) as YppImageView)
                    }
                }
                AppMethodBeat.o(44635)
            }
        })
        AppMethodBeat.o(44644)
    }

    /**
     * LiveData's setValue must be called on the main thread. The observer then runs with the new
     * code, and setting the same code again still triggers it.
     */
    fun setState(state: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(state), this, false, 7152, 1).isSupported) return
        AppMethodBeat.i(44647)
        stateLiveData.value = state
        AppMethodBeat.o(44647)
    }

    /**
     * Writes straight to the progress bar whatever the current state. A value sent while another
     * panel is shown lands on the hidden bar and is reset to 0 when publishing is entered again.
     */
    fun setPublishingProgress(currentProgressPercent: kotlin.Float) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(currentProgressPercent), this, false, 7152, 2).isSupported) return
        AppMethodBeat.i(44649)
        requireViewById<XxqCircleProgressBar>(R.id.progressBar).progress = currentProgressPercent
        AppMethodBeat.o(44649)
    }

    fun setImage(imageEntity: XxqPublishMomentsImageEntity) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(imageEntity), this, false, 7152, 3).isSupported) return
        AppMethodBeat.i(44650)
        this.imageEntity = imageEntity
        // Before any state is set, only the entity is kept and the observer loads it once a state
        // arrives. The trace end call is repeated here because this path returns early.
        if (stateLiveData.value == null) {
            AppMethodBeat.o(44650)
            return
        }
        val state = stateLiveData.value
        // The idle state loads nothing because all of its panels are hidden.
        if (state == statePublishing) {
            loadStateImage(imageEntity, findViewById<View>(R.id.ivPublishing) as YppImageView)
        } else if (state == stateSuccess) {
            loadStateImage(imageEntity, findViewById<View>(R.id.ivSuccess) as YppImageView)
        } else if (state == stateFail) {
            loadStateImage(imageEntity, findViewById<View>(R.id.ivFail) as YppImageView)
        }
        AppMethodBeat.o(44650)
    }

    /**
     * The entity's height field selects how the image is loaded. For the first two values the view
     * gets a 4 dp corner radius and loads the thumbnail URL or the image URL; a value matching
     * none of the three leaves the view unchanged.
     */
    private fun loadStateImage(imageEntity: XxqPublishMomentsImageEntity, imageView: YppImageView) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(imageEntity, imageView), this, false, 7152, 4).isSupported) return
        AppMethodBeat.i(44652)
        val type: kotlin.Int = imageEntity.height
        if (type == XxqPublishMomentsImageEntity.firstValue) {
            imageView.setCornerRadius(LuxScreenUtil.dp2px(4.0f))
            imageView.load(imageEntity.thumbnailUrl)
        } else if (type == XxqPublishMomentsImageEntity.secondValue) {
            imageView.setCornerRadius(LuxScreenUtil.dp2px(4.0f))
            imageView.load(imageEntity.imageUrl)
        } else if (type == XxqPublishMomentsImageEntity.thirdValue) {
            imageView.load(imageEntity.width)
        }
        AppMethodBeat.o(44652)
    }

    /**
     * Each of these setters attaches to a view in the fail, success or close area, and each call
     * replaces the listener set earlier on that view.
     */
    fun setOnRetryListener(onClickListener: OnClickListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(onClickListener), this, false, 7152, 5).isSupported) return
        AppMethodBeat.i(44653)
        (findViewById<View>(R.id.tvRetry) as TextView).setOnClickListener(onClickListener)
        AppMethodBeat.o(44653)
    }

    fun setSuccessClickListener(onClickListener: OnClickListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(onClickListener), this, false, 7152, 6).isSupported) return
        AppMethodBeat.i(44654)
        requireViewById<ConstraintLayout>(R.id.clPublishSuccess).setOnClickListener(onClickListener)
        AppMethodBeat.o(44654)
    }

    fun setCloseClickListener(onClickListener: OnClickListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(onClickListener), this, false, 7152, 7).isSupported) return
        AppMethodBeat.i(44656)
        (findViewById<View>(R.id.ifClose) as TextView).setOnClickListener(onClickListener)
        AppMethodBeat.o(44656)
    }
}
