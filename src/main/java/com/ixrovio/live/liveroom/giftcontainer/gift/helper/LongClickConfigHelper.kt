package com.ixrovio.live.liveroom.giftcontainer.gift.helper

import android.os.Handler
import android.os.Looper
import com.ixrovio.baselive.base.Provider
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.SuperComboConfig
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.SuperComboConfigList

/**
 * The combo button's long-press counter. While started it counts one gift a tick; the room's
 * super-combo config (provided on entering the room) gives each level its start count, its tick
 * time in ms and its level type. The gifts counted are handed to the reward listener once a second
 * and when the press ends.
 */
class LongClickConfigHelper {
    private val handler = Handler(Looper.getMainLooper())
    private var count = 0L
    private var unsent = 0
    private var running = false
    private var lastFlush = 0L

    private var onCountChanged: ((Long, Int, Long) -> Unit)? = null
    private var onReward: ((Int) -> Unit)? = null

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            count++
            unsent++
            val config = levelOf(count)
            val duration = (config?.time ?: DEFAULT_TIME).toLong()
            onCountChanged?.invoke(count, config?.type ?: 1, duration)
            val now = System.currentTimeMillis()
            if (now - lastFlush >= REWARD_INTERVAL) {
                lastFlush = now
                flush()
            }
            handler.postDelayed(this, duration)
        }
    }

    private fun levelOf(count: Long): SuperComboConfig? {
        val configs = Provider.instance.acquire(SuperComboConfigList::class.java) ?: return null
        return configs.sortedBy { it.count }.lastOrNull { it.count <= count } ?: configs.minByOrNull { it.count }
    }

    private fun flush() {
        if (unsent <= 0) return
        val number = unsent
        unsent = 0
        onReward?.invoke(number)
    }

    fun setOnCountChangedListener(listener: (Long, Int, Long) -> Unit) {
        onCountChanged = listener
    }

    fun setOnRewardListener(listener: (Int) -> Unit) {
        onReward = listener
    }

    fun start() {
        if (running) return
        running = true
        lastFlush = System.currentTimeMillis()
        handler.post(tick)
    }

    /** Ends the press: counting stops and the gifts not yet handed on are sent. */
    fun stop() {
        running = false
        handler.removeCallbacks(tick)
        flush()
    }

    fun getCount(): Long = count

    fun reset() {
        stop()
        count = 0
        unsent = 0
    }

    companion object {
        private const val DEFAULT_TIME = 200
        private const val REWARD_INTERVAL = 1000L
    }
}
