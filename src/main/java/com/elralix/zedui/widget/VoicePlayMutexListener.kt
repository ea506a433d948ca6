/*
 * When AudioVideoMutexHelper clears the mutex, registers playView's record listener with the
 * AudioPlayerHelper singleton and starts a once-a-second countdown on label c1. durationSeconds
 * and playView must be set first.
 */
package com.elralix.zedui.widget

import android.annotation.SuppressLint
import android.widget.TextView
import com.elralix.zedui.R
import com.elralix.zedui.widget.utils.AudioPlayerHelper
import com.elralix.zedui.widget.utils.AudioVideoMutexHelper
import com.elralix.zedui.widget.utils.SimpleSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * - 获得播放权后开始播放, 并按秒倒计时显示剩余时长
 */
internal class VoicePlayMutexListener : AudioVideoMutexHelper.AudioMutexListener {

    override fun onMutexCleared() {
        AudioPlayerHelper.getInstance().addPlayListener(VoicePlayView.getRecordListener((playView)))
        val disposables = VoicePlayView.getDisposables(playView)
        // intervalRange emits 0 up to durationSeconds - 1 with no initial delay, so for 3 seconds
        // the label reads formatDuration of 3, then 2, then 1. A count of 0 emits nothing, and a
        // negative count throws IllegalArgumentException.
        val flowable = Flowable
                .intervalRange(0L, durationSeconds.toLong(), 0L, 1L, TimeUnit.SECONDS)
                .T(AndroidSchedulers.mainThread())
        val subscriber = object : SimpleSubscriber<Long>() {
            @SuppressLint("SetTextI18n")
            override fun onNext(t: Long) {
                super.onNext(t)
                if (durationSeconds > 0) {
                    val sd: Long = durationSeconds - t
                    playView.findViewById<TextView>(R.id.c1).text = VoicePlayView.formatDuration(playView, sd)
                }
            }
        }
        flowable.o0(subscriber)
        // The cast requires SimpleSubscriber to be a Disposable; otherwise it throws
        // ClassCastException.
        disposables.b(subscriber as Disposable)
    }

    lateinit var playView: VoicePlayView

    var durationSeconds: Int = 0
}
