/*
 * Wraps a VoiceRecordView from an inflated layout together with start and stop icons, labels and a
 * lazily created VoiceRecorder attached to that view. Start taps call onRecordRelease on the
 * recorder and stop taps call reset, and each tap then hands the recorder to recordCallback. The
 * group is the recorder's RecordCallback, and its canRecord answer comes from permissionHandler.
 * Each state change of the record view toggles the playable group before being passed to
 * stateChangedListener.
 */
package com.bx.core.ui.voicerecord

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.bx.core.R
import com.tbruyelle.rxpermissions2.RxPermissions
import com.velvatra.lux.utils.booleanOrDefault
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission

/**
 * Description: 录制一整组件
 */

class BxVoiceRecordGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), VoiceRecorder.RecordCallback {

    /**录音控件状态变化回调*/
    var stateChangedListener: VoiceRecordView.StateChangedListener? = null

    /**录音事件回调*/
    var recordCallback: RecordCallback? = null

    /**
     * Created on first use, which is the reset() at the end of init, after inflation, so the
     * voiceRecordView lookup finds the inflated child.
     */
    private val mRecorder: VoiceRecorder by lazy {
        VoiceRecorder().apply {
            attachView(findViewById<VoiceRecordView>(R.id.voiceRecordView))
            setRecordCallback(this@BxVoiceRecordGroup)
        }
    }

    /**
     * The default handler resolves the hosting Activity from this view's context, and without an
     * Activity it reports no permission.
     */
    var permissionHandler: PermissionHandler? = object : PermissionHandler {
        override fun checkPermission(): Boolean {
            with(findActivity(this@BxVoiceRecordGroup)) {
                when {
                    this == null -> return false
                    // A finishing Activity answers false, so no request is started on a closing
                    // screen.
                    isFinishing.booleanOrDefault(true) -> return false
                    RxPermissions(this).isGranted(android.Manifest.permission.RECORD_AUDIO) -> return true
                    else -> {
                        // This branch returns false whatever the request's outcome; the callback
                        // only shows a toast when access is refused with dontAskAgain set, so
                        // recording needs another attempt after a grant.
                        YppPermission.requestRecordAudioDetailed(this, "bxNormal") { granted: Boolean, dontAskAgain: Boolean ->
                            if (!granted.booleanOrDefault(false)) {
                                if (dontAskAgain) {
                                    LuxToast.show("请开启录音权限")
                                }
                            }
                        }
                        return false
                    }
                }

            }
        }
    }

    /**
     * Read from the recorder on each access and not cached here.
     */
    val recordedVoicePath: String?
        get() = mRecorder.getRecordPath()


    val recordedVoiceDuration: Long
        get() = mRecorder.getRecordSeconds()

    /**
     * Throws if the layout lacks voiceRecordView, unlike the setters below, which skip the call
     * through ?.
     */
    val state: VoiceRecordView.State
        get() = findViewById<VoiceRecordView>(R.id.voiceRecordView)!!.state

    init {
        // Inflates with this group as parent, so every id looked up below is a child of this
        // group.
        LayoutInflater.from(context).inflate(R.layout.layout_bx_voice_record_group, this)
        findViewById<VoiceRecordView>(R.id.voiceRecordView)?.setActionExecuteListener(object : VoiceRecordView.StateChangedListener {
            override fun onStateChanged(view: VoiceRecordView, state: VoiceRecordView.State) {
                // playableGroup is visible only in PLAYING and PLAYABLE and hidden in every other
                // state.
                when (state) {
                    VoiceRecordView.State.PLAYING,
                    VoiceRecordView.State.PLAYABLE -> findViewById<Group>(R.id.playableGroup)?.visibility = View.VISIBLE

                    else -> findViewById<Group>(R.id.playableGroup)?.visibility = View.GONE
                }
                // The outside listener is told after the group has updated its own visibility.
                stateChangedListener?.onStateChanged(view, state)
            }

        })
        // Stop resets the recorder before notifying, so the callback sees the recorder after the
        // reset.
        findViewById<ImageView>(R.id.ivStop)?.setOnClickListener {
            mRecorder.reset()
            recordCallback?.onRecordStop(mRecorder)
        }
        // Start calls onRecordRelease on the recorder before recordCallback is told.
        findViewById<ImageView>(R.id.ivStart)?.setOnClickListener {
            mRecorder.onRecordRelease()
            recordCallback?.onRecordStart(mRecorder)
        }
        // The text labels delegate to the icons through callOnClick, so label and icon taps share
        // one path.
        findViewById<TextView>(R.id.tvStop)?.setOnClickListener {
            findViewById<ImageView>(R.id.ivStop)?.callOnClick()
        }
        findViewById<TextView>(R.id.tvStart)?.setOnClickListener {
            findViewById<ImageView>(R.id.ivStart)?.callOnClick()
        }
        // Besides resetting, this first access forces creation of mRecorder, attaching the view
        // and this callback.
        mRecorder.reset()
    }

    /**
     * Walks the ContextWrapper chain from the view's context, e.g. a ContextThemeWrapper around an
     * Activity yields that Activity after one step; a null view or a chain that ends without an
     * Activity gives null.
     */
    fun findActivity(context: View?): Activity? {
        var context = context?.context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.getBaseContext()
        }
        return null
    }

    fun isRecording(): Boolean {
        return mRecorder.isRecording()
    }

    /**
     * Same recorder call as the stop icon, but recordCallback is not notified.
     */
    fun stopRecording() {
        mRecorder.reset()
    }

    fun setStartIconRes(res: Int): BxVoiceRecordGroup {
        findViewById<ImageView>(R.id.ivStart)?.setImageResource(res)
        return this
    }

    /**
     * Both limits are in seconds and are stored on the recorder for its own use.
     */
    fun setRecordTimeLimit(minTimeRecordSeconds: Long, maxTimeRecordSeconds: Long) {
        mRecorder.maxTimeRecordSeconds = maxTimeRecordSeconds
        mRecorder.minTimeRecordSeconds = minTimeRecordSeconds
    }

    fun setStopIconRes(res: Int): BxVoiceRecordGroup {
        findViewById<ImageView>(R.id.ivStop)?.setImageResource(res)
        return this
    }

    /**
     * These record-view setters only hand the resource or text over, so applyStyle is needed
     * before the current state shows them.
     */
    fun setVoiceNormalRes(res: Int): BxVoiceRecordGroup {
        findViewById<VoiceRecordView>(R.id.voiceRecordView)?.setNormalRes(res)
        return this
    }

    fun setVoiceNormalText(txt: String): BxVoiceRecordGroup {
        findViewById<VoiceRecordView>(R.id.voiceRecordView)?.setNormalTxt(txt)
        return this
    }

    fun setVoiceRecordingRes(res: Int): BxVoiceRecordGroup {
        findViewById<VoiceRecordView>(R.id.voiceRecordView)?.setRecordingRes(res)
        return this
    }

    fun setVoicePlayableRes(res: Int): BxVoiceRecordGroup {
        findViewById<VoiceRecordView>(R.id.voiceRecordView)?.setPlayableRes(res)
        return this
    }

    fun setVoicePlayingRes(res: Int): BxVoiceRecordGroup {
        findViewById<VoiceRecordView>(R.id.voiceRecordView)?.setPlayingRes(res)
        return this
    }


    /** Shows the current state again with the resources and texts set so far. */
    fun applyStyle() {
        // Assigning the state to itself runs the view's state setter again.
        findViewById<VoiceRecordView>(R.id.voiceRecordView)?.let { it.state = it.state }
    }

    fun resetVoiceView(){
        findViewById<VoiceRecordView>(R.id.voiceRecordView)?.resetView()
    }


    /**
     * Same recorder call as the start icon, but recordCallback is not notified.
     */
    fun startRecording() {
        mRecorder.onRecordRelease()
    }

    /**
     * Recorder hook: the answer comes from permissionHandler, so a custom handler replaces the
     * default Activity lookup.
     */
    override fun canRecord(): Boolean = permissionHandler?.checkPermission().booleanOrDefault(false)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The lazy recorder instance is kept, so a reattached group keeps using the same released
        // recorder.
        mRecorder.release()
    }

    /**
     * Called from the icon taps after the recorder call, never from startRecording or
     * stopRecording.
     */
    interface RecordCallback {
        fun onRecordStart(@NonNull recorder: VoiceRecorder)
        fun onRecordStop(@NonNull recorder: VoiceRecorder)
    }

    interface PermissionHandler {
        fun checkPermission(): Boolean
    }
}
