/*
 * A mood card view whose audio list scrolls in step with playback. It holds the audio id, file
 * path, length, show type and item count that AudioCardAndTextMoodViewInitDataListener reads when
 * play starts. That listener adds its interval subscription to disposables and registers
 * audioPlayListener with AudioPlayerHelper. When playback stops for this card, audioPlayListener
 * scrolls the list back to the top and clears the subscription.
 */
package com.elralix.zedui.widget.homecard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.elralix.zedui.R
import com.elralix.zedui.widget.utils.AudioPlayerHelper
import io.reactivex.disposables.CompositeDisposable

/**
 * @desc 心情主播 + 心声 + 文字介绍卡片
 */
class AudioCardAndTextMoodView : FrameLayout {

    /**
     * Holds the scroll-timer subscriptions; clear() disposes them but leaves the container usable
     * for the next play.
     */
    private val disposables = CompositeDisposable()
    private var viewCache: HashMap<Int, View?>? = null
    private var btnPlayClickListener: OnBtnPlayClickListener? = null

    var audioId: String? = null
    var audioUrl: String? = null
    /**
     * Playback length in seconds, since the listener multiplies it by 1000 to get milliseconds.
     */
    var mDdemoLength = 0
    var mShowType = 0
    var mContentSize = 0

    private val audioPlayListener: AudioPlayerHelper.RecordPlayListener =
            object : AudioPlayerHelper.RecordPlayListener {
                override fun onPlayStart() {}
                override fun onStop(isOnlyStopUI: Boolean) {
                    // A stop concerns this card only when the helper's current id and file path
                    // both match its own.
                    if (audioId == AudioPlayerHelper.getInstance().currentId && audioUrl == AudioPlayerHelper.getInstance().currentFilePath) {
                        // This is the same condition the listener uses to start scrolling, so the
                        // reset runs only when a timer could have been started.
                        if (mShowType == 2 && mContentSize > 1) {
                            val audioRecycler = findChildView(R.id.O0) as RecyclerView?
                            if (audioRecycler != null) {
                                audioRecycler.scrollToPosition(0)
                                getDisposables().clear()
                            }
                        }
                    }
                }
                override fun onPlayError() {}
            }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.r, this)
    }

    fun getDisposables(): CompositeDisposable {
        return disposables
    }

    fun getBtnPlayClickListener(): OnBtnPlayClickListener? {
        return btnPlayClickListener
    }

    fun setBtnPlayClickListener(btnPlayClickListener: OnBtnPlayClickListener) {
        this.btnPlayClickListener = btnPlayClickListener
    }

    fun getAudioPlayListener(): AudioPlayerHelper.RecordPlayListener {
        return audioPlayListener
    }

    fun findChildView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    interface OnBtnPlayClickListener {
        fun onPlayClick(isPlay: Boolean)
    }
}
