/*
 * Forwards play state from a mood-card callback to an AudioCardAndTextMoodView. When this card's
 * audio starts with show type 2 and more than one item, it also starts a 500 ms tick that advances
 * the card's list.
 */
package com.elralix.zedui.widget.homecard

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.elralix.zedui.R
import com.elralix.zedui.widget.utils.AudioPlayerHelper
import com.elralix.zedui.widget.utils.SimpleSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 心情主播 + 心声 + 文字介绍卡片 -> 播放按钮绑定播放改变事件
 */
internal class AudioCardAndTextMoodViewInitDataListener : AudioCardMoodView.OnBtnPlayClickListener {
    lateinit var view: AudioCardAndTextMoodView
    override fun onPlayStateChanged(isPlay: Boolean) {
        view.getBtnPlayClickListener()?.onPlayClick(isPlay)
        if (isPlay) {
            if (view.audioId == AudioPlayerHelper.getInstance().currentId && view.audioUrl == AudioPlayerHelper.getInstance().currentFilePath) {
                if (view.mShowType == 2 && view.mContentSize > 1) { // 多条内容时随播放进度滚动列表
                    AudioPlayerHelper.getInstance().addPlayListener(view.getAudioPlayListener())
                    // Emits mDdemoLength*1000/500 ticks counting from 0, one every 500 ms with no
                    // initial delay; a 10 s length gives 20 ticks, values 0 to 19.
                    view.getDisposables().add(Flowable.intervalRange(0, view.mDdemoLength * 1000L / 500, 0, 500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(object : SimpleSubscriber<Long>() {
                                @SuppressLint("SetTextI18n")
                                override fun onNext(aLong: Long?) {
                                    super.onNext(aLong)
                                    val audioRecycler = view.findChildView(R.id.O0) as RecyclerView
                                    // Elapsed milliseconds divided by the time per item gives the
                                    // item index: with 10 s and 4 items each item spans 2500 ms,
                                    // so tick 5 (2500 ms) yields 1 and tick 19 (9500 ms) yields 3.
                                    audioRecycler.H1((500 * aLong!! / ((view.mDdemoLength * 1000).toFloat() / view.mContentSize)).toInt())
                                }
                            }))
                }
            }
        }
    }
}
