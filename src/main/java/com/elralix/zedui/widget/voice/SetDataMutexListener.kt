/*
 * Mutex listener that, once other media is cleared, re-registers a voice view's player listener
 * and runs a once-per-second countdown on the main thread for that view's time label; it starts no
 * playback itself. duration and totalDuration must be set before onMutexCleared runs.
 */
package com.elralix.zedui.widget.voice

import android.annotation.SuppressLint
import com.elralix.zedui.widget.utils.AudioPlayerHelper
import com.elralix.zedui.widget.utils.AudioVideoMutexHelper
import com.elralix.zedui.widget.utils.SimpleSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

   class SetDataMutexListener : AudioVideoMutexHelper.AudioMutexListener {
        lateinit var voicePlayView: VoicePlayViewBase
        var duration = 0
        var totalDuration = 0
        override fun onMutexCleared() {
            AudioPlayerHelper.getInstance().addPlayListener(voicePlayView.audioPlayListener)
            voicePlayView.disposables.d()
            // intervalRange emits 0 up to duration - 1, the first at once and then every second,
            // so a duration of 0 emits nothing.
            voicePlayView.disposables.b(Flowable.intervalRange((0).toLong(), duration.toLong(), 0, 1, TimeUnit.SECONDS).T(AndroidSchedulers.mainThread())
                .o0(object : SimpleSubscriber<Long>() {
                    //设置播放时间
                    @SuppressLint("SetTextI18n")
                    override fun onNext(aLong: Long) {
                        super.onNext(aLong)
                        if (duration > 0) {
                            if (AudioPlayerHelper.getInstance().isCurrentPlaying(voicePlayView.curUrl, voicePlayView.curId)) {
                                // Remaining seconds while this view's clip plays, e.g. duration 30
                                // at tick 5 shows 25"; otherwise the full totalDuration is shown.
                                voicePlayView.tvDuration.setText(voicePlayView.formatTime((duration - aLong)))
                            } else {
                                voicePlayView.tvDuration.setText(voicePlayView.formatTime(totalDuration.toLong()))
                            }
                        }
                    }
                }))
        }

    }
