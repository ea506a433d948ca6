/*
 * Lets the user record, clear or keep their profile voice clip and save it. The route arguments
 * supply the starting URL and duration. initView shows either the player row or the recorder, and
 * the save button passes the current URL and duration to the view model. The view model's
 * saveState LiveData drives onSaveResult, which clears the unsaved flag and closes the screen on
 * success. Recording or resetting sets voiceChanged, and while it is true the back button asks for
 * confirmation before leaving.
 */
package com.bx.user.controler.edituserinfo.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.ui.BXAudioPlayView
import com.bx.core.ui.BXVoicePlayViewLong
import com.bx.core.ui.voicerecord.BxVoiceRecordGroup
import com.bx.core.ui.voicerecord.VoiceRecordView
import com.bx.core.ui.voicerecord.VoiceRecorder
import com.bx.user.R
import com.bx.user.controler.userdetail.viewmodel.EditUserVoiceViewModel
import com.bx.user.util.SpanStringUtils
import com.velvatra.lux.utils.orDefault
import com.velvatra.lux.utils.resString
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.dialog.LuxDialog
import com.velvatra.lux.widget.toast.LuxToast

@Route(path = "/user/editVoice")
class EditUserVoiceActivity : BXBaseActivity() {

    /**
     * ARouter fills this in onCreate from the "voiceUrl" extra; an empty value makes initView show
     * the recorder instead of the player.
     */
    @JvmField
    @Autowired(name = "voiceUrl")
    var voiceUrl: String? = ""

    /**
     * Passed to the player's setDur and sent to the save call as text; updateVoiceViews skips
     * setDur when it is null.
     */
    @JvmField
    @Autowired(name = "duration")
    var voiceDuration: Int? = 0

    /**
     * A value of 1 makes finish and back navigation open the "/user/edit" route; it is then reset
     * to 0 so that happens only once.
     */
    @JvmField
    @Autowired(name = "isFromUserPageProfile")
    var fromUserPageProfile = 0

    /**
     * Injected under its own field name and shown in the tip view with its digits highlighted.
     */
    @JvmField
    @Autowired
    var editTipString: String = ""

    /**
     * Set by a recording start or a reset and cleared after a successful save; decides whether
     * back shows the discard dialog.
     */
    private var voiceChanged = false

    /**
     * Built on first access, so ViewModelProvider runs against a created activity; the viewModel
     * property reads it.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this).get(EditUserVoiceViewModel::class.java)
    }

    private val layoutId = R.layout.G

    private val viewModel: EditUserVoiceViewModel
        get() = viewModelLazy.value

    override fun getLayoutId(): Int {
        return layoutId
    }

    companion object {}

    override fun finish() {
        if (this.fromUserPageProfile == 1) {
            ARouter.getInstance().build("/user/edit").navigation()
            this.fromUserPageProfile = 0
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Route fields are injected before super.onCreate, so they already hold the extras when
        // later setup reads them.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun loadData() {
        getToolbar()?.let {
            it.enableLeftBackForActivity(this)
            it.setTitle(R.string.X)
        }
    }

    override fun initView() {
        super.initView()
        // Starts with save disabled, whatever the injected voice is.
        updateVoiceViews(false, voiceUrl, voiceDuration)
        findViewById<ImageView>(R.id.V1)!!.setOnClickListener { resetVoice() }
        findViewById<BXVoicePlayViewLong>(R.id.m6)!!.setOnClickListener {
            findViewById<BXVoicePlayViewLong>(R.id.m6)!!.startPlayback(true)
        }

        // The outcome comes back through saveState, observed in onViewReady.
        findViewById<LuxButton>(R.id.n0)!!.setOnClickListener {
            viewModel.saveUserVoice(this, voiceUrl, voiceDuration.toString())
        }
        findViewById<BxVoiceRecordGroup>(R.id.A6)?.let { group ->
            group.recordCallback = object : BxVoiceRecordGroup.RecordCallback {
                override fun onRecordStart(recorder: VoiceRecorder) {
                    voiceChanged = true
                    // Takes the path and duration from the record group, with a missing duration
                    // becoming 0. Save is enabled only for a non-empty path; for example, an empty
                    // path keeps save off and the recorder visible.
                    voiceUrl = findViewById<BxVoiceRecordGroup>(R.id.A6)?.recordedVoicePath
                    voiceDuration = orDefault(findViewById<BxVoiceRecordGroup>(R.id.A6)?.recordedVoiceDuration?.toInt(), 0)
                    updateVoiceViews(!TextUtils.isEmpty(voiceUrl), voiceUrl, voiceDuration)
                }

                override fun onRecordStop(recorder: VoiceRecorder) {}
            }
            group.stateChangedListener = object : VoiceRecordView.StateChangedListener {
                override fun onStateChanged(view: VoiceRecordView, state: VoiceRecordView.State) {
                    // Only disables save; every other state leaves the button as it is.
                    when (state) {
                        VoiceRecordView.State.RECORDING, VoiceRecordView.State.PLAYING -> {
                            // no submitting while recording or playing
                            findViewById<LuxButton>(R.id.n0)!!.isEnabled = false
                        }
                        else -> {
                        }
                    }
                }
            }
        }
        findViewById<TextView>(R.id.V4)!!.text = SpanStringUtils.highlightDigits(editTipString)
    }

    override fun onViewReady() {
        super.onViewReady()
        // Observed with this activity as lifecycle owner; each value is cast to Boolean? before
        // handling.
        viewModel.saveState.observe(this, Observer<Any?> { onSaveResult(it as Boolean?) })
    }

    private fun onSaveResult(ret: Boolean?) {
        // Only true counts as success; null or false shows the failure toast and leaves
        // voiceChanged and the screen as they were.
        if (ret != null && ret) {
            LuxToast.showLongWithIcon("声音修改成功")
            voiceChanged = false
            // The isFinishing check keeps the result from being set and finish from running a
            // second time.
            if (!isFinishing) {
                setResult(Activity.RESULT_OK, null)
                finish()
            }
        } else {
            LuxToast.showLongWithIcon("声音修改失败")
        }
    }

    /**
     * canSubmit drives only the save button, while the URL picks the layout: a non-empty URL shows
     * l2 and loads the URL and optional duration into the player, and an empty one shows q2 and
     * stops the record group.
     */
    fun updateVoiceViews(canSubmit: Boolean, voiceUrl: String?, voiceDuration: Int?) {
        findViewById<LuxButton>(R.id.n0)!!.isEnabled = canSubmit

        if (!TextUtils.isEmpty(voiceUrl)) {
            findViewById<LinearLayout>(R.id.q2)!!.visibility = View.GONE
            findViewById<LinearLayout>(R.id.l2)!!.visibility = View.VISIBLE
            val recPlayView = findViewById<BXVoicePlayViewLong>(R.id.m6)!!
            recPlayView.setAudioUrl(voiceUrl)
            voiceDuration?.let {
                recPlayView.setDur(it)
            }
        } else {
            findViewById<LinearLayout>(R.id.q2)!!.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.l2)!!.visibility = View.GONE
            findViewById<BxVoiceRecordGroup>(R.id.A6)!!.stopRecording()
        }
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    override fun shouldUseStatusBar(): Boolean {
        return true
    }

    /**
     * Leaves an empty URL and duration 0 with save enabled, so pressing save submits the cleared
     * voice.
     */
    fun resetVoice() {
        findViewById<BXVoicePlayViewLong>(R.id.m6)!!.reset()
        findViewById<BxVoiceRecordGroup>(R.id.A6)!!.stopRecording()
        voiceDuration = 0
        voiceChanged = true
        voiceUrl = ""
        updateVoiceViews(true, "", voiceDuration)
    }

    override fun onPause() {
        super.onPause()
        findViewById<BxVoiceRecordGroup>(R.id.A6)?.startRecording()
        findViewById<BXAudioPlayView>(R.id.m6)?.reset()
    }

    override fun onBackPressed() {
        // Only the dialog's positive button goes back; the negative button just dismisses it.
        if (this.voiceChanged) {
            LuxDialog.Builder()
                    .setMessage(resString(R.string.Y))
                    .setNegativeButton(resString(R.string.N), null)
                    .setPositiveButton(
                        resString(R.string.e0)
                    ) { _, _ -> superOnBackPressed() }
                    .show(supportFragmentManager)
        } else {
            if (this.fromUserPageProfile == 1) {
                ARouter.getInstance().build("/user/edit").navigation()
                this.fromUserPageProfile = 0
            }
            super.onBackPressed()
        }
    }

    /**
     * Skips the voiceChanged check, so confirming the dialog leaves without asking again.
     */
    private fun superOnBackPressed() {
        super.onBackPressed()
    }
}
