/*
 * Keeps per-scene tab configuration in a local cache that expires thirty days after it was
 * written, and falls back to a bundled asset when no valid cache exists. saveAllScenes writes
 * network results as an empty marker file named se_<version>_<timestamp>, plus a list stored under
 * <version>_<timestamp>. loadCache later parses that name back into the version, timestamp and
 * tabList fields. Apart from saveAllScenes, which runs unlocked, all work on these shared fields
 * happens in blocks synchronized on the executor, mostly on the RxJava io scheduler. Lookups
 * answer the caller on the Android main thread, with null when nothing matches.
 */
package com.velvatra.android.kael.manager

import android.content.Context
import com.alibaba.fastjson.JSON
import com.bx.soraka.Soraka
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.android.kael.model.AllTabDTO
import com.velvatra.android.kael.model.TabDTO
import com.velvatra.android.kael.net.TabApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class NativeExecutor(private val context: Context) : IExecutor {

    /**
     * Milliseconds since the epoch, as text, parsed from the marker name; empty means no cache has
     * been read.
     */
    private var timestamp = ""
    private var version: String? = null
    /**
     * Null means no list is loaded, which makes observeTabs read the asset instead.
     */
    private var tabList: ArrayList<TabDTO>? = null

    companion object{
        private val tag = NativeExecutor::class.java.simpleName

        fun getTag(): String {
            return tag
        }
    }

    /**
     * The clear and reset share one lock, so no lookup sees the fields half-cleared.
     */
    @Synchronized
    override fun start() {
        Schedulers.io().scheduleDirect {
            synchronized(this@NativeExecutor) {
                KaelCacheManager.getCacheService().clear()
                reset()
            }
        }
    }

    /**
     * Downloads every scene and passes them to saveAllScenes with append false, so a same-version,
     * unexpired cache is left as it is.
     */
    @Synchronized
    override fun stop() {
        //异步拉取
        TabApi.getAllTabs()
            .subscribe(object : ResultSubscriber<AllTabDTO>(true) {
                override fun onSuccess(responseResult: ResponseResult<AllTabDTO>) {
                    val dto = responseResult.data as AllTabDTO
                    saveAllScenes(dto, false)
                }

                override fun onFailure(code: String?, msg: String?) {
                    Soraka.error(KaelTabConfigManager.getTag(), "${getTag()}_getAllScenes", "getAllScenes_onFailure", "$code ; $msg")
                }

                override fun onError(e: Throwable) {
                    Soraka.error(KaelTabConfigManager.getTag(), "${getTag()}_getAllScenes", "getAllScenes_onError", e.localizedMessage)
                }

            })
    }

    /**
     * The fresh result goes to the callback before the cache is updated on an io thread. On
     * failure or error, observeTabs answers from the cache or the asset instead.
     */
    @Synchronized
    override fun fetchTabs(senceId: String, callback: (TabDTO?) -> Unit) {
        //异步拉取
        TabApi.getSdkConfigs(senceId)
            .subscribe(object : ResultSubscriber<TabDTO>(true) {
                override fun onSuccess(responseResult: ResponseResult<TabDTO>) {
                    callback.invoke(responseResult.data)
                    Schedulers.io().scheduleDirect {
                        synchronized(this@NativeExecutor) {
                        // The merge starts from the list on disk; if no valid cache exists,
                        // tabList stays null and nothing is saved.
                        loadCache()
                        tabList?.apply {
                            //更新tabList
                            this.removeAll { it.sceneId == senceId }
                            // Removing first keeps one entry per sceneId. The save that follows
                            // uses append true, so a same-version cache is rewritten but keeps its
                            // old timestamp, and the thirty days still count from the first write.
                            this.add(responseResult.data)
                            //更新缓存
                            saveAllScenes(AllTabDTO(version, ArrayList(this)), true)
                        }
                        }
                    }
                }

                override fun onFailure(code: String?, msg: String?) {
                    Soraka.error(KaelTabConfigManager.getTag(), "${getTag()}_updateSceneInfo", "updateSceneInfo_onFailure", "$code ; $msg")
                    observeTabs(senceId, callback)
                }

                override fun onError(throwable: Throwable) {
                    Soraka.error(KaelTabConfigManager.getTag(), "${getTag()}_updateSceneInfo", "updateSceneInfo_onError", throwable.localizedMessage)
                    observeTabs(senceId, callback)
                }
            })
    }

    /**
     * 观察本地tab配置缓存
     */
    @Synchronized
    override fun observeTabs(senceId: String, callback: (TabDTO?) -> Unit) {
        //异步拉取
        Schedulers.io().scheduleDirect {
            synchronized(this@NativeExecutor) {
            try {
                // The expiry check below uses 30L*24*60*60*1000 = 2,592,000,000 ms; the Long
                // literal keeps the product from overflowing Int. An unparsable timestamp counts
                // as 0, so it is treated as expired.
                loadCache()
                //缓存有效期一个月
                if (tabList == null || (timestamp.isNotEmpty() && System.currentTimeMillis() - (timestamp.toLongOrNull() ?: 0L) > 30L * 24 * 60 * 60 * 1000)) {
                    //读取asset文件
                    val asset = readAsset("tab_config.json")
                    if (asset.isNotEmpty()) {
                        // The asset list replaces tabList only in memory; it is never written to
                        // the cache.
                        tabList = java.util.ArrayList(JSON.parseArray(asset, TabDTO::class.java))
                        tabList?.forEach {
                            if (it.sceneId == senceId) {
                                AndroidSchedulers.mainThread().scheduleDirect {
                                    callback.invoke(it)
                                }
                                // Returning here skips the null callback below, so the caller gets
                                // exactly one answer.
                                return@scheduleDirect
                            }
                        }
                    }
                } else {
                    //缓存有效，查询数据， 最外层有判空处理
                    tabList?.forEach {
                        if (it.sceneId == senceId) {
                            AndroidSchedulers.mainThread().scheduleDirect {
                                callback.invoke(it)
                            }
                            return@scheduleDirect
                        }
                    }
                }
                AndroidSchedulers.mainThread().scheduleDirect {
                    callback.invoke(null)
                }
            } catch (e: Throwable) {
                // Failures such as a missing asset, bad JSON or a non-numeric timestamp thrown by
                // loadCache still answer the caller with null.
                AndroidSchedulers.mainThread().scheduleDirect {
                    callback.invoke(null)
                }
            }
            }
        }
    }

    /**
     * Reads only the first file listed. For a marker named se_3_1700000000000, version becomes
     * "3", timestamp becomes "1700000000000", and the list is fetched under the key
     * 3_1700000000000.
     */
    private fun loadCache() {
        val cacheService = KaelCacheManager.getCacheService()
        val dir = cacheService.getDirectory()
        //本地路径
        val folder = File(dir)
        //文件夹存在
        if (folder.exists() && folder.isDirectory()) {
            if (folder.listFiles()?.isNotEmpty() == true) {
                folder.listFiles()?.first()?.apply {
                    //有效数据
                    version = this.name.removePrefix("se_").split("_").first() //版本
                    timestamp = this.name.split("_").last()//时间戳
                    if (timestamp.isNotEmpty() && System.currentTimeMillis() - (timestamp.toLong()) <= 30L * 24 * 60 * 60 * 1000) {
                        tabList =
                            ArrayList(KaelCacheManager.getCacheService().getList(this.name.removePrefix("se_")))
                    } else {
                        //过期数据要删除
                        KaelCacheManager.getCacheService().clear()
                        // Expired data is cleared and the fields reset, so callers see tabList as
                        // null.
                        reset()
                    }
                }
            }
        }
    }

    /**
     * Throws if the asset is missing; observeTabs catches that.
     */
    private fun readAsset(fileName: String): String = context.assets.open(fileName).bufferedReader().use { it.readText() }

    private fun reset() {
        version = null
        timestamp = ""
        tabList = null
    }

    /**
     * sdk 配置数据保存本地
     */
    private fun saveAllScenes(dto: AllTabDTO, append: Boolean) {
        // Runs outside the executor lock. It parses the marker name the same way loadCache does to
        // decide whether to write.
        Schedulers.io().scheduleDirect {
            try {
                val cacheService = KaelCacheManager.getCacheService()
                val dir = cacheService.getDirectory()
                //本地路径
                val folder = File(dir)
                var oldVersion: String? = null
                var oldTime: String? = null
                var need2Save: Boolean
                //文件夹存在
                if (folder.exists() && folder.isDirectory()) {
                    if (folder.listFiles()?.isNotEmpty() == true) {
                        folder.listFiles()?.first()?.apply {
                            //有效数据
                            oldVersion = this.name.removePrefix("se_").split("_").first() //版本
                            oldTime = this.name.split("_").last()//时间戳

                        }
                    }
                }

                // A new or changed version is written with a fresh timestamp. The same version
                // within thirty days is written only when append is true, keeping the old
                // timestamp. The same version when expired, or with an unreadable time, is written
                // with a fresh timestamp.
                if (oldVersion == null || oldVersion != dto.version) {
                    oldVersion = dto.version
                    oldTime = System.currentTimeMillis().toString()
                    need2Save = true
                }  else{
                    val time = oldTime?.toLongOrNull()
                    if (time != null && System.currentTimeMillis() - time <= 30L * 24 * 60 * 60 * 1000) {
                        need2Save = append
                    } else {
                        oldVersion = dto.version
                        oldTime = System.currentTimeMillis().toString()
                        need2Save = true
                    }
                }

                // The cache is cleared before writing, so the directory holds one marker, which
                // the first-file reads rely on.
                if (need2Save) {
                    //删除原缓存
                    KaelCacheManager.getCacheService().clear()
                    val path = KaelCacheManager.getCacheService().getDirectory()
                    File(path).mkdirs()
                    val fileName = "${oldVersion}_${oldTime}"
                    File(KaelCacheManager.getCacheService().getDirectory(), "se_$fileName").createNewFile()
                    KaelCacheManager.getCacheService().putList(fileName, dto.tabList)
                }
            } catch (e: Throwable) {
            }
        }
    }

}
