package com.velvatra.sona.component.internel.audio.ame

import android.os.Handler
import android.os.Looper

import com.tencent.txcopyrightedmedia.TXCopyrightedMedia
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.component.audio.AudioComponent
import com.velvatra.sona.component.audio.IAudioMusicPlayer
import com.velvatra.sona.data.entity.SonaRoomData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

internal abstract class BaseAMEMusicPlayer(component: AudioComponent?) : IAudioMusicPlayer {

    private val mainHandler = Handler(Looper.getMainLooper())

    private val subject: PublishSubject<Long> = PublishSubject.create()

    private var disposable: Disposable ? = null

    val subjectObserver: PublishSubject<Long> get() = subject

    fun cancelPreload() {
        AMEMusicLoader.cancelPreload()
    }

    init {
        // If the component or its room data is missing, the keys fall back to empty strings
        // instead of failing.
        val vendorKey = component?.acquire(SonaRoomData::class.java)?.vendorKey ?: ""
        val licenseKey = component?.acquire(SonaRoomData::class.java)?.licenseKey ?: ""
        TXCopyrightedMedia.instance().setLicense(
            EnvironmentService.getInstance().getContext(),
            vendorKey,
            licenseKey
        )
        TXCopyrightedMedia.instance().init()

        // throttleFirst passes a value and then drops the rest for 1000 ms, so values at 0, 300
        // and 1200 ms reach onTick as 0 and 1200. This block must stay below the subject and
        // disposable declarations: otherwise subject would be uninitialized, or disposable would
        // be reset to null.
        disposable = subject.throttleFirst(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Long> { this@BaseAMEMusicPlayer.onTick(it) }, ErrorConsumer)
    }

    override fun release() {
        disposable?.dispose()
        mainHandler.removeCallbacksAndMessages(null)
        TXCopyrightedMedia.instance().destroy()
    }

    abstract fun onTick(timeMs: Long)

    /**
     * Runs inline when already on the main thread; otherwise posts to mainHandler, and release can
     * drop that post before it runs.
     */
    fun runOnUI(callback: () -> Unit) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { callback() }
        } else {
            callback()
        }
    }
}
