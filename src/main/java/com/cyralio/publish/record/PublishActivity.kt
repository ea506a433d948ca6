/*
 * Hosts the voice-publishing screen, where the user records a take by hand, or imports audio or a
 * video clip, and then hands the result to PublishViewModel for upload or conversion. initView
 * wires the clicks and the recorder widget, and onViewReady subscribes to the view model's
 * LiveData. Those observers refresh the prompt text, open the preview page once parsed audio
 * arrives, and show the reward guide. freeMode is shared state: updateModeViews reads it to pick
 * between an editable blank prompt and a read-along sentence supplied by the view model. A
 * publish-success event closes the screen, and onDestroy releases that registration.
 */
package com.cyralio.publish.record

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.common.IconfontTextView
import com.bx.core.ui.voicerecord.BxVoiceRecordGroup
import com.bx.core.ui.voicerecord.VoiceRecordView
import com.bx.core.ui.voicerecord.VoiceRecorder
import com.bx.core.utils.BottomDialogUtil
import com.bx.core.utils.FastClickLimitUtil
import com.cyralio.publish.R
import com.cyralio.publish.util.PublishConstant
import com.velvatra.adapter.BaseQuickAdapter
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.luxalbum.helper.AsyncCallback
import com.velvatra.android.luxalbum.helper.LuxAlbumManager
import com.velvatra.android.luxalbum.helper.LuxAlbumVideoConfig
import com.velvatra.android.luxalbum.video.VideoItem
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.utils.resString
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.event.EventManager

@Route(path = "/voice/publish")
@PageId(name = "PageId-4ABD2BG5")
class PublishActivity : BaseActivity() {
    /**
     * Limits and the request code shared by the import flows: the audio picker result is matched
     * against 0x65 (101), and video clips are bounded to 10 through 3600 seconds.
     */
    companion object {
        private var audioPickRequestCode = 0x65
        private var maxDurationSeconds = 60 * 60
        private var minDurationSeconds = 10

        fun getMaxDurationSeconds(): Int {
            return maxDurationSeconds
        }

        fun getMinDurationSeconds(): Int {
            return minDurationSeconds
        }

        fun getAudioPickRequestCode(): Int {
            return audioPickRequestCode
        }
    }

    /**
     * True means free recording with an editable prompt; false means read-along with a sentence
     * from the view model.
     */
    private var freeMode = true
    fun isFreeMode(): Boolean {
        return freeMode
    }

    /**
     * Stays null until bindViews assigns it, and every use goes through ?., so calls made before
     * then do nothing.
     */
    var viewModel: PublishViewModel? = null
        private set

    fun setFreeMode(value: Boolean) {
        freeMode = value
    }

    /**
     * Rebuilds the prompt area from freeMode alone, so callers flip freeMode or change the view
     * model's word first and then call this. Label A always shows the name of the other mode,
     * because the toggle at R.id.p switches to it.
     */
    fun updateModeViews() {
        if (freeMode) {
            findViewById<TextView>(R.id.A)!!.text = "跟读录制"
            findViewById<LinearLayout>(R.id.m)!!.setVisible(false)
            // measuredHeight is 0 before the first layout pass, so on the first call from initView
            // this sets no effective minimum.
            findViewById<EditText>(R.id.d)!!.minHeight =
                findViewById<NestedScrollView>(R.id.c)!!.measuredHeight
            findViewById<EditText>(R.id.d)!!.isEnabled = true
            findViewById<EditText>(R.id.d)!!.setText("")
            findViewById<EditText>(R.id.d)!!.hint = "此刻的心情\n未来的期望\n向喜欢的人道晚安\n倾诉心里的事\n不知道说啥，试试跟读模式"
            findViewById<TextView>(R.id.B)!!.text = "可以粘贴内容照着读哦"
        } else {
            findViewById<EditText>(R.id.d)!!.isEnabled = false
            // The word can be null before words load; the title then falls back to a fixed prompt
            // and the content to null.
            val word = viewModel?.getCurrentWord()
            findViewById<TextView>(R.id.A)!!.text = "自由发挥"
            findViewById<TextView>(R.id.B)!!.text = (word?.title) ?: "不知道说什么？试试这句"
            findViewById<LinearLayout>(R.id.m)!!.setVisible(true)
            findViewById<EditText>(R.id.d)!!.hint = ""
            findViewById<EditText>(R.id.d)!!.setText(word?.content)
        }
    }

    /**
     * Walks the tree depth-first, so TextViews inside nested groups are recolored too, including
     * subclasses such as EditText; views that are neither are left alone.
     */
    fun ViewGroup.setTextColorRecursively() {
        children.forEach { child ->
            if (child is ViewGroup) {
                child.setTextColorRecursively()
            } else if (child is TextView) {
                child.setTextColor(Color.parseColor("#fffef6dc"))
            }
        }
    }

    /**
     * Only registers listeners and styles the widgets; the data-driven views are filled later by
     * the observers set up in onViewReady.
     */
    override fun initView() {
        super.initView()

        // Adds the status bar height to the top margin so the header sits below the status bar.
        findViewById<ConstraintLayout>(R.id.r)!!.let {
            val params = it.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = LuxStatusBarHelper.getStatusBarHeight(this@PublishActivity)
            it.layoutParams = params
        }

        findViewById<ImageView>(R.id.h)!!.setOnClickListener {
            finish()
        }


        // The import menu is refused while a take is recording, so a recording never competes with
        // an import.
        findViewById<TextView>(R.id.y)!!.setOnClickListener {
            if (FastClickLimitUtil.isFastClick()) {
                return@setOnClickListener
            }

            if (findViewById<BxVoiceRecordGroup>(R.id.D)!!.isRecording()) {
                LuxToast.showLongWithIcon("正在录音中")
                return@setOnClickListener
            }

            val items = arrayListOf<BottomDialogUtil.DialogItem>(
                BottomDialogUtil.DialogItem(0, "导入音频"),
                BottomDialogUtil.DialogItem(0, "导入视频")
            )
            BottomDialogUtil.createItemDialogWithCancel(
                this@PublishActivity,
                items,
                BaseQuickAdapter.OnItemChildClickListener { _, _, pos ->
                    YppTracker.trackClick("ElementId-36B5C58E", "PageId-4ABD2BG5")
                    // Position 0 is audio import and any other position is video import, following
                    // the order of the two items above.
                    if (pos == 0) {
                        YppPermission.requestStorage(
                            this@PublishActivity,
                            "bxNormal",
                            true
                        ) {
                            // Only an explicit true continues; a denied or null result leaves the
                            // screen unchanged.
                            if (it == true) {
                                val intent = Intent("android.intent.action.GET_CONTENT")
                                intent.type = "audio/*"
                                startActivityForResult(
                                    intent,
                                    getAudioPickRequestCode()
                                )
                            }
                        }

                    } else {
                        // Passes the companion's 10 and 3600 second bounds to the album picker,
                        // with camera capture and cropping turned off.
                        val config =
                            LuxAlbumVideoConfig.Builder()
                                .setUseCamera(false)
                                .setEnableCropVideo(false)
                                .setSelectMinDuration(getMinDurationSeconds())
                                .setSelectMaxDuration(getMaxDurationSeconds())
                                .build()
                        LuxAlbumManager.pickVideo(this@PublishActivity, config)
                            .subscribe(object : AsyncCallback.Callback<VideoItem?> {
                                override fun onError(error: Throwable?) {}
                                override fun onResult(result: VideoItem?) {
                                    // A null result becomes an empty path and a 0 to 0 range,
                                    // which passes both checks below and goes to the view model as
                                    // it is.
                                    val path: String = result?.path ?: ""
                                    val start: Int = result?.start ?: 0
                                    val end: Int = result?.end ?: 0
                                    // The range is treated as milliseconds. For example, start 0
                                    // and end 3,700,000 exceeds 3600 × 1000 = 3,600,000, and since
                                    // that limit is above 10,000, the first branch shows the toast
                                    // and returns.
                                    if (getMaxDurationSeconds() * 1000 < end - start &&
                                        getMaxDurationSeconds() * 1000 > 10 * 1000
                                    ) {
                                        LuxToast.showLongWithIcon(
                                            "请上传" + getMinDurationSeconds() + "～" + getMaxDurationSeconds()
                                                .toString() + "s的视频"
                                        )

                                        return
                                    } else if (getMaxDurationSeconds() * 1000 < end - start &&
                                        getMaxDurationSeconds() * 1000 <= 10 * 1000
                                    ) {
                                        LuxToast.showLongWithIcon(
                                            "请上传" + getMinDurationSeconds() + "～" +
                                                    getMaxDurationSeconds().toString() + "s的视频"
                                        )
                                        return
                                    }
                                    // A clip that passes the checks is converted to audio by the
                                    // view model; the parsed result then arrives through
                                    // audioParseData.
                                    viewModel?.transVideo2Audio(path, this@PublishActivity)
                                }

                                override fun onFinish() {}
                            })
                    }
                },
                null
            ).show()
        }


        // The recorder widget is styled and recolored before applyStyle. Its callbacks read
        // freeMode at the time they fire, so the tracked recordMode always follows the current
        // toggle.
        findViewById<BxVoiceRecordGroup>(R.id.D)!!.also {
            it.setTextColorRecursively()
            it.setVoiceNormalRes(R.drawable.h)
            it.setVoiceNormalText("点击开始录音")
            it.setVoiceRecordingRes(R.drawable.k)
            it.setVoicePlayableRes(R.drawable.j)
            it.setVoicePlayingRes(R.drawable.i)
            it.setStartIconRes(R.drawable.g)
            it.setStopIconRes(R.drawable.l)
            it.applyStyle()
            // Passes 10 and 60 × 10 = 600 as the lower and upper recording limits.
            it.setRecordTimeLimit(10.toLong(), 60 * 10.toLong())
            // A started recording passes its path, or an empty string when there is none, to
            // uploadAudioFile, and tracks the duration the widget reports at that moment.
            it.recordCallback = object : BxVoiceRecordGroup.RecordCallback {
                override fun onRecordStart(recorder: VoiceRecorder) {
                    val fileName = recorder.getRecordPath() ?: ""
                    viewModel?.uploadAudioFile(fileName, this@PublishActivity)
                    val params = mutableMapOf<String, String>().also {
                        it["duration"] =
                            findViewById<BxVoiceRecordGroup>(R.id.D)!!.recordedVoiceDuration
                                .toString()
                        it["recordMode"] = if (isFreeMode()) "自由发挥" else "跟读录制"
                    }
                    YppTracker.trackClickWithParams(
                        "ElementId-8DG74296",
                        "PageId-4ABD2BG5",
                        params
                    )
                }

                override fun onRecordStop(recorder: VoiceRecorder) {
                }
            }
            it.stateChangedListener =
                object : VoiceRecordView.StateChangedListener {
                    override fun onStateChanged(view: VoiceRecordView, state: VoiceRecordView.State) {
                        // Only the PLAYABLE state is acted on; every other state change is
                        // ignored.
                        if (state == VoiceRecordView.State.PLAYABLE) {
                            val params = mutableMapOf<String, String>().also {
                                it["duration"] =
                                    findViewById<BxVoiceRecordGroup>(R.id.D)!!.recordedVoiceDuration
                                        .toString()
                                it["recordMode"] = if (isFreeMode()) "自由发挥" else "跟读录制"
                            }
                            YppTracker.trackClickWithParams(
                                "ElementId-G85HFEF9",
                                "PageId-4ABD2BG5",
                                params
                            )
                            // As soon as a take becomes playable, a click on the record group's
                            // start (use) icon is fired programmatically, which uploads the take.
                            findViewById<BxVoiceRecordGroup>(R.id.D)!!.findViewById<View>(R.id.ivStart)!!
                                .callOnClick()
                        }
                    }
                }
        }

        // Fills the prompt for the initial free mode once, before any word data has loaded.
        updateModeViews()

        // Toggling switches between a cleared editable prompt and the current word, so any text
        // typed in free mode is lost.
        findViewById<LinearLayout>(R.id.p)!!.setOnClickListener {
            freeMode = !freeMode
            updateModeViews()
        }

        // The next-word button is visible only in read-along mode; it advances the view model's
        // word and then redraws.
        findViewById<LinearLayout>(R.id.m)!!.setOnClickListener {
            viewModel?.nextWord()
            updateModeViews()
        }
    }

    /**
     * Creates the view model scoped to this activity, so it is kept across configuration changes.
     */
    override fun bindViews() {
        super.bindViews()
        viewModel =
            ViewModelProvider(this@PublishActivity).get(PublishViewModel::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the audio-pick request is handled, and intents with null data are ignored; the URI
        // is copied and then uploaded by the view model.
        if (data != null && requestCode == getAudioPickRequestCode()) {
            var uri = data.data
            viewModel?.copyAudioThenUpload(uri, this)
        }

    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun shouldUseStatusBar(): Boolean {
        return true
    }

    /**
     * The theme has to be set before super.onCreate inflates any views; API 28 and later gets
     * publish_theme, and older versions get the compat style.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= 28) {
            this.setTheme(R.style.publish_theme)
        } else {
            this.setTheme(R.style.publish_theme_compat)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the publish-success registration made in onViewReady, so the finished activity
        // is no longer called.
        EventManager.unregisterAll(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.publish_activity
    }

    override fun setContentView(layoutResID: Int) {
        // Locks portrait on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.setContentView(layoutResID)
    }

    override fun onViewReady() {
        super.onViewReady()
        // When a publish succeeds elsewhere, this screen closes itself.
        EventManager.registEvent(
            PublishConstant.getPublishSuccess(),
            this@PublishActivity
        ) {
            finish()
        }
        viewModel?.wordData?.observe(this, Observer {
            updateModeViews()
        })
        // A null parse result is skipped; otherwise the preview page opens with the current mode
        // and the parse result.
        viewModel?.audioParseData?.observe(this, Observer {
            if (it != null) {
                ARouter.getInstance().build("erbian://npage/voice/preview")
                    .withBoolean("freeMode", isFreeMode())
                    .withSerializable("data", it.flash_result)
                    .navigation()
            }
        })

        // Fills the reward banner. Each new value replaces the click handler, so a click always
        // uses the latest scheme.
        viewModel?.rewardGuideData?.observe(this, Observer { info ->
            findViewById<TextView>(R.id.w)?.setText(info.desc)
            findViewById<YppImageView>(R.id.k)!!.loadUrl(info.icon)
            findViewById<TextView>(R.id.C)!!.apply {
                typeface = IconfontTextView.loadTypeface()
                setText("查看${resString(R.string.a)}")
            }

            findViewById<LinearLayout>(R.id.s)!!.setOnClickListener {
                if (FastClickLimitUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // An empty or null scheme makes the banner inert after the fast-click check.
                if (!info.scheme.isNullOrEmpty()) {
                    val params = mutableMapOf<String, String>().also {
                        it["scheme"] = info.scheme
                    }
                    YppTracker.trackClickWithParams(
                        "ElementId-BFE6ADE9",
                        "PageId-4ABD2BG5",
                        params
                    )

                    ARouter.getInstance().build(info.scheme)
                        .navigation()
                }
            }
        })

        // Audio paths produced by the view model's copy or convert steps are uploaded here; null
        // or empty paths are dropped.
        viewModel?.audioPathData?.observe(this, Observer {
            if (it.isNullOrEmpty()) {
                return@Observer
            }

            viewModel?.uploadAudioFile(it, this@PublishActivity)
        })
        // Called only after every observer above is attached, so the loaded words and reward guide
        // have subscribers to update.
        viewModel?.fetchWordsAndRewardGuide()
    }

}
