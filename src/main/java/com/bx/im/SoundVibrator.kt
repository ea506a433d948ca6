/*
 * Plays short raw sound resources and a fixed vibration pattern, using system services that are
 * fetched lazily. The first playSound call for a resource only starts loading it into a one-stream
 * SoundPool. The pool's load-complete listener then plays that sample, and later calls reuse the
 * sample id cached in soundMap. Sound plays only while the ringer is in normal mode, so both
 * silent and vibrate modes mute it.
 */
package com.bx.im

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.annotation.RawRes
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

object SoundVibrator {
    private val audioManager: AudioManager by lazy {
        AppMethodBeat.i(45243)
        val am = EnvironmentService.getInstance().context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        AppMethodBeat.o(45243)
        am
    }

    private val vibrator: Vibrator by lazy {
        AppMethodBeat.i(45254)
        val v = EnvironmentService.getInstance().context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        AppMethodBeat.o(45254)
        v
    }

    /**
     * Maps a raw resource id to the sample id returned by SoundPool.load; an entry is added only
     * when load returns a non-zero id.
     */
    private val soundMap: MutableMap<Int, Int> by lazy {
        AppMethodBeat.i(45251)
        val m = mutableMapOf<Int, Int>()
        AppMethodBeat.o(45251)
        m
    }

    /**
     * With setMaxStreams(1), at most one sound from this pool plays at a time.
     */
    private val msgSoundPool: SoundPool by lazy {
        AppMethodBeat.i(45248)
        val sp = SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )
            .build()

        sp.setOnLoadCompleteListener { soundPool, sampleId, status ->
            AppMethodBeat.i(45245)
            // Status 0 means the sample loaded; playing it here keeps the first playSound call for
            // a resource from being silent.
            if (status == 0) {
                //加载成功播放
                SoundVibrator.playSoundIfNormalMode(soundPool, sampleId)
            }
            AppMethodBeat.o(45245)
        }
        AppMethodBeat.o(45248)
        sp
    }

    fun isSilent(): Boolean {
        AppMethodBeat.i(45264)
        // Only RINGER_MODE_SILENT counts; vibrate mode returns false.
        val r = audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT
        AppMethodBeat.o(45264)
        return r
    }

    /**
     * 按照当前音量播放声音
     */
    fun playSoundIfNormalMode(soundPool: SoundPool, soundId: Int) {
        AppMethodBeat.i(45263)
        if (audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            // Plays at full relative volume on both channels, priority 1, no loop (0) and normal
            // rate (1f); the loudness follows the media stream volume.
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f)
        }
        AppMethodBeat.o(45263)
    }

    fun playSound(@RawRes res: Int) {
        AppMethodBeat.i(45261)
        // A cached id plays at once; an unknown resource is loaded instead, and it is played by
        // the load-complete listener rather than here.
        val soundId = soundMap[res]
        if (soundId != null) {
            SoundVibrator.playSoundIfNormalMode(msgSoundPool, soundId)
        } else {
            val id = msgSoundPool.load(EnvironmentService.getInstance().context, res, 1)
            // load returns 0 on failure; nothing is cached then, so the next call for the same
            // resource tries to load it again.
            if (id != 0) {
                soundMap[res] = id
            } else {
                LogUtil.d("SoundVibrator play error:$res")
            }
        }
        AppMethodBeat.o(45261)
    }

    fun vibrate3() {
        AppMethodBeat.i(45260)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The pattern is wait 0 ms, vibrate 180 ms, pause 80 ms, vibrate 120 ms, and repeat
            // index -1 plays it once; API 26 and later use VibrationEffect, older versions use the
            // long-array overload.
            vibrator.vibrate(
                VibrationEffect.createWaveform(
                    longArrayOf(0, 180, 80, 120),
                    -1
                )
            )
        } else {
            vibrator.vibrate(longArrayOf(0, 180, 80, 120), -1)
        }
        AppMethodBeat.o(45260)
    }
}
