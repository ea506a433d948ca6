/*
 * Keeps a keyword-to-egg map shared by users through a reference count: loadData() counts a user
 * and, on an IO thread, reads the stored version, fills the map from the database when empty, then
 * asks the server for newer config. updateEggs() writes server data to the database and refreshes
 * the map; release() empties the map once the count reaches zero. The stored version also holds
 * the longest keyword length, which matchEvent() uses to reject long text before the locked
 * lookup.
 */
package com.bx.im.effect

import android.annotation.SuppressLint
import androidx.annotation.WorkerThread
import com.bx.im.data.BxImDataBase
import com.bx.im.data.IMEgg
import com.bx.im.data.IMEggVersion
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.EggConfigModel
import com.bx.im.repository.model.EggConfigRequest
import com.bx.im.resource.helper.RetryWithDelay
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.hermes.sdk.config.ServerTime
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object EggManager {

    /**
     * A duplicate keyword keeps the last egg put in; guarded by lock because IO threads write it
     * while matchEvent() reads it.
     */
    private val eggsByKeyword = linkedMapOf<String, IMEgg>()
    private var referenceCount = 0
    /**
     * Before anything loads, maxLength is 0, so matchEvent() rejects every non-empty text.
     */
    private var version = IMEggVersion(0, 0)
    private val lock = Any()

    /**
     * 增加引用计数，并在后台加载彩蛋配置
     */
    @SuppressLint("CheckResult")
    fun loadData() {
        AppMethodBeat.i(45885)
        referenceCount++
        Flowable.just(true)
            .subscribeOn(Schedulers.io())
            .subscribe {
                AppMethodBeat.i(45883)
                val version =
                    BxImDataBase.getDatabase().iMEggDao?.getVersion() ?: IMEggVersion(0, 0)
                this.version = version
                // 如果内存中没有数据，需要加载数据库数据
                if (eggsByKeyword.isEmpty()) {
                    loadFromDatabase(version)
                }
                // 内存中没有数据时立即请求接口，否则延迟 2 秒再请求
                val count = if (eggsByKeyword.isEmpty()) 0L else 2_000L
                // The version read above, not the field, is what updateEggs() compares against.
                IMApi.getEggConfig(EggConfigRequest(version.version))
                    .delay(count, TimeUnit.MILLISECONDS)
                    .retryWhen(RetryWithDelay(3, 3_000))
                    .subscribe(object : ResultSubscriber<EggConfigModel>() {
                        override fun onSuccesses(t: EggConfigModel?) {
                            AppMethodBeat.i(45880)
                            super.onSuccesses(t)
                            updateEggs(version, t)
                            AppMethodBeat.o(45880)
                        }
                    })
                AppMethodBeat.o(45883)
            }
        AppMethodBeat.o(45885)
    }

    fun release() {
        AppMethodBeat.i(45886)
        val count = --referenceCount
        // Only the last release() clears the map; database rows stay.
        if (count <= 0) {
            synchronized(lock) { eggsByKeyword.clear() }
        }
        AppMethodBeat.o(45886)
    }

    @WorkerThread
    private fun loadFromDatabase(version: IMEggVersion) {
        // 从数据库加载彩蛋到内存
        AppMethodBeat.i(45887)
        val eggs = BxImDataBase.getDatabase()
            .iMEggDao
            ?.getAll()
        if (eggs == null) {
            AppMethodBeat.o(45887)
            return
        }
        val oldMaxLength = version.maxLength
        var newMaxLength = 0
        synchronized(lock) {
            eggsByKeyword.clear()
            // The map is cleared first so a released manager keeps nothing, and nothing is loaded
            // while no reference is held.
            if (referenceCount <= 0) {
                AppMethodBeat.o(45887)
                return
            }
            for (egg in eggs) {
                val keyword = egg.keyword ?: continue
                eggsByKeyword[keyword] = egg
                if (keyword.length > newMaxLength) newMaxLength = keyword.length
            }
        }
        // Example: stored maxLength 0 but the longest stored keyword has 4 characters, so the
        // version becomes (version, 4) and is written back.
        if (oldMaxLength != newMaxLength) {
            // 最长关键词长度发生变化，更新数据库
            IMEggVersion(version.version, newMaxLength).also {
                this.version = it
                BxImDataBase.getDatabase().iMEggDao.insertVersion(it)
            }
        }
        AppMethodBeat.o(45887)
    }

    @WorkerThread
    fun updateEggs(eggVersion: IMEggVersion, config: EggConfigModel?) {
        // 数据没变化不处理
        AppMethodBeat.i(45888)
        if (config == null) {
            AppMethodBeat.o(45888)
            return
        }
        // A stored version of 0 is always refreshed; any other version equal to the server's skips
        // all work.
        if (eggVersion.version != 0 && eggVersion.version == config.version) {
            AppMethodBeat.o(45888)
            return
        }
        // 接口数据发生变化，更新本地数据库数据
        val eggs = arrayListOf<IMEgg>()
        var maxLength = 0
        config.list?.forEach { item ->
            val keyWords = item.keyWords
            if (keyWords != null) {
                for (keyword in keyWords) {
                    // Each keyword becomes its own row; empty keywords and items without an image
                    // are dropped, and maxLength tracks the longest kept keyword.
                    if (keyword.isEmpty()) continue
                    if (item.image.isNullOrEmpty()) continue
                    eggs.add(IMEgg(keyword, item.image, item.startTime, item.endTime))
                    if (keyword.length > maxLength) maxLength = keyword.length
                }
            }
        }
        // The database is updated even after release(); only the in-memory map depends on the
        // reference count.
        IMEggVersion(config.version, maxLength).also {
            BxImDataBase.getDatabase().iMEggDao.insertVersion(it)
            EggManager.version = it
        }
        BxImDataBase.getDatabase().iMEggDao?.replaceAll(eggs)
        synchronized(lock) {
            if (referenceCount <= 0) {
                AppMethodBeat.o(45888)
                return
            }
            eggsByKeyword.clear()
            for (item in eggs) {
                val keyword = item.keyword ?: continue
                eggsByKeyword[keyword] = item
            }
        }
        AppMethodBeat.o(45888)
    }

    fun matchEvent(keyword: String):PokeEffectEvent? {
        // 文本长度超过最长关键词长度时不匹配
        AppMethodBeat.i(45889)
        // Example: with maxLength 4, a 5-character text returns null without taking the lock.
        if (keyword.length > version.maxLength) return null.also { AppMethodBeat.o(
            45889
        ) }
        val egg = synchronized(lock) { eggsByKeyword[keyword] } ?: return null.also { AppMethodBeat.o(45889) }
        val now = ServerTime.getServerTime()
        val start = egg.startTime
        val end = egg.endTime
        // Matches only while server time lies within startTime and endTime, both ends included.
        if (now < start || now > end) return null.also { AppMethodBeat.o(45889) }
        return PokeEffectEvent(egg.image, 23, 2).also { AppMethodBeat.o(45889) }
    }
}
