/*
 * Keeps one shared set of offline H5 config items fetched from a remote endpoint and hands out one
 * ConfigResolver per item, cached by key plus version. loadConfig registers an activity lifecycle
 * callback that, once a logged-in user resumes an activity, removes itself and requests the
 * records; a successful result is posted to the main thread into updateConfig, which stores it and
 * asks each valid item's resolver to check for updates and, for warm-up items, preload. preload
 * and removeCallback find an item by key and attach or detach a PreloadCallback on its resolver,
 * while mergeItems and removeItems edit the stored list in place. Every method first calls
 * PatchDispatcher.dispatch and, if the result reports isSupported, returns early, with that result
 * where a value is expected.
 */
package com.velvatra.android.h5container.preload.download

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.elralix.net.ApiServiceManager
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.NetSubscriber
import com.elralix.net.response.ResponseFunc
import com.velvatra.accountservice.AccountService
import com.velvatra.android.h5container.preload.data.H5OfflineJson
import com.velvatra.android.h5container.preload.data.OfflineItem
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET

class H5PreloadConfigManager {
    companion object {
        /**
         * Taken from Inner when the companion initializes; Inner's init builds the manager once,
         * so every getInstance call returns the same object.
         */
        private val instance = H5PreloadConfigManager.Inner.getInstance()
        fun getInstance(): H5PreloadConfigManager {
            val result = PatchDispatcher.dispatch(
                arrayOfNulls(0),
                this,
                false,
                7548,
                0
            )
            if (result.isSupported) {
                return result.result as H5PreloadConfigManager
            }
            AppMethodBeat.i(20759)
            val manager = instance
            AppMethodBeat.o(20759)
            return manager
        }
    }

    private object Inner {
        private val manager: H5PreloadConfigManager
        fun getInstance(): H5PreloadConfigManager {
            return manager
        }

        init {
            AppMethodBeat.i(20813)
            manager = H5PreloadConfigManager()
            AppMethodBeat.o(20813)
        }
    }

    /**
     * Reports failure through onFail when no item matches the key or no resolver can be built;
     * otherwise the callback is added before preload() runs, so it is already registered when
     * preload starts.
     */
    fun preload(key: String, preloadCallback: PreloadCallback) {
        if (PatchDispatcher.dispatch(
                arrayOf(
                    key,
                    preloadCallback
                ), this, false, 7553, 1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(20954)
        val offlineItem: OfflineItem? = findItem(key)
        if (offlineItem != null) {
            val resolver = getResolver(offlineItem)
            // getResolver returns null for an item whose isValid() is false.
            if (resolver == null){
                preloadCallback.onFail()
                AppMethodBeat.o(20954)
                return
            }
            resolver.addCallback(preloadCallback)
            resolver.preload()
        }else {
            preloadCallback.onFail()
        }
        AppMethodBeat.o(20954)
    }


    /**
     * Does nothing when the key is unknown. Because getResolver creates and caches a resolver when
     * none exists for this key and version, this lookup can itself add an entry to resolvers.
     */
    fun removeCallback(key: String, preloadCallback: PreloadCallback) {
        if (PatchDispatcher.dispatch(
                arrayOf(
                    key,
                    preloadCallback
                ), this, false, 7553, 2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(20956)
        val offlineItem: OfflineItem? = findItem(key)
        if (offlineItem != null) {
            val resolver = getResolver(offlineItem)
            if (resolver != null) {
                resolver.removeCallback(preloadCallback)
            }
        }
        AppMethodBeat.o(20956)
    }

    /**
     * Scans the stored list in order and returns the first item with a matching key whose resolver
     * can be built, so invalid entries with that key are skipped. Returns null before any config
     * has been stored. The getResolver check also caches a resolver as a side effect.
     */
    fun findItem(key: String): OfflineItem? {
        val result = PatchDispatcher.dispatch(
            arrayOf(key),
            this,
            false,
            7553,
            3
        )
        if (result.isSupported) {
            return result.result as OfflineItem?
        }
        AppMethodBeat.i(20959)
        if (offlineJson != null) {
            val itemList = offlineJson?.list
            if (itemList != null) {
                for (item in itemList) {
                    if (item.key == key && getResolver(item) != null) {
                        AppMethodBeat.o(20959)
                        return item
                    }
                }
            }
        }
        AppMethodBeat.o(20959)
        return null
    }

    // Fetches the offline config once, on the first activity resume while logged in.
    fun loadConfig() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls(
                    0
                ), this, false, 7553, 4
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(20961)
        // The callback is registered on the Application, so it sees resumes of every activity.
        val context: Context = EnvironmentService.getInstance().context
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(object :
            H5ActivityLifecycleCallbacksAdapter() {
            override fun onActivityResumed(activity: Activity) {
                if (PatchDispatcher.dispatch(
                        arrayOf(
                            activity
                        ), this, false, 7552, 0
                    ).isSupported
                ) {
                    return
                }
                AppMethodBeat.i(20923)
                // When not logged in, the callback stays registered and tries again on the next
                // resume.
                if (!AccountService.getInstance().isLogin()) {
                    AppMethodBeat.o(20923)
                    return
                }
                (EnvironmentService.getInstance().context.applicationContext as Application).unregisterActivityLifecycleCallbacks(
                    this
                )
                // Unregistering happens before the request, so each registration fetches at most
                // once even if the request fails; exceptions thrown while building the request are
                // swallowed and nothing retries.
                try {
                    val dispose = ApiServiceManager.getInstance().obtainService(
                        Release::class.java
                    )
                        .queryOfflineRecords().c(ResponseFunc()).b(Schedulers.b())
                        .a(Schedulers.b())
                        .b(object : NetSubscriber<H5OfflineJson?>() {
                            override fun onSuccess(h5OfflineJson: H5OfflineJson?) {
                                if (PatchDispatcher.dispatch(
                                        arrayOf<Any?>(h5OfflineJson), this, false, 7551, 0
                                    ).isSupported
                                ) {
                                    return
                                }
                                AppMethodBeat.i(20906)
                                super.onSuccess(h5OfflineJson)
                                // The config is applied on the main thread rather than the
                                // subscriber's thread, so changes to offlineJson and resolvers
                                // made through this path happen there.
                                Handler(Looper.getMainLooper()).post { updateConfig(h5OfflineJson) }
                                AppMethodBeat.o(20906)
                            }

                            // Only delegates to the base subscriber; the stored config is left
                            // unchanged.
                            override fun onError(e: Throwable?) {
                                if (PatchDispatcher.dispatch(
                                        arrayOf<Any?>(e), this, false, 7551, 1
                                    ).isSupported
                                ) {
                                    return
                                }
                                AppMethodBeat.i(20908)
                                super.onError(e)
                                AppMethodBeat.o(20908)
                            }
                        })
                } catch (e: Exception) {
                }
                AppMethodBeat.o(20923)
            }
        })
        AppMethodBeat.o(20961)
    }

    /**
     * Returns null for invalid items; otherwise reuses or creates the resolver under buildKey.
     * Example: key "home" at version 3 maps to "home3", and a later version 4 gets a new resolver
     * while the "home3" entry remains.
     */
    fun getResolver(data: OfflineItem): ConfigResolver? {
        val result = PatchDispatcher.dispatch(
            arrayOf(
                data
            ), this, false, 7553, 5
        )
        if (result.isSupported) {
            return result.result as ConfigResolver?
        }
        AppMethodBeat.i(20963)
        if (!data.isValid()) {
            AppMethodBeat.o(20963)
            return null
        }
        val key = buildKey(data)
        var resolver: ConfigResolver? = resolvers[key]
        if (resolver == null) {
            resolver = ConfigResolver(data)
            resolvers[key] = resolver
        }
        AppMethodBeat.o(20963)
        return resolver
    }

    fun buildKey(data: OfflineItem): String {
        val result = PatchDispatcher.dispatch(
            arrayOf(
                data
            ), this, false, 7553, 6
        )
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(20965)
        // Plain concatenation with no separator between key and version.
        val string = data.key + data.version
        AppMethodBeat.o(20965)
        return string
    }

    /**
     * Retrofit service obtained through ApiServiceManager; its single GET returns the records
     * wrapped in ResponseResult.
     */
    @Host("https://api.offline-config.example")
    interface Release {
        @GET("sys/h5/query/offline/records")
        fun queryOfflineRecords(): Flowable<ResponseResult<H5OfflineJson?>>
    }

    /**
     * Null until updateConfig receives a non-null config; findItem, mergeItems and removeItems act
     * only on this object.
     */
    private var offlineJson: H5OfflineJson? = null
    /**
     * Built on first access, unless dispatch supplies an instance instead.
     */
    private val gson: Gson by lazy {
        val result = PatchDispatcher.dispatch(
            arrayOfNulls(0),
            this,
            false,
            7550,
            0
        )
        if (result.isSupported) {
            return@lazy result.result as Gson
        }
        AppMethodBeat.i(20880)
        val created = Gson()
        AppMethodBeat.o(20880)
        created
    }
    /**
     * Entries are added by getResolver and are not removed by any method in this class.
     */
    private val resolvers: MutableMap<String, ConfigResolver> = LinkedHashMap()

    /**
     * Builds a new list that keeps only stored items whose key matches none of the given keys;
     * versions are ignored. Example: stored a, b, c with b given leaves a, c. Cached resolvers are
     * not touched, and empty or null input changes nothing.
     */
    fun removeItems(offlineItems: List<OfflineItem>?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(offlineItems), this, false, 7553, 7
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(20966)
        if (offlineJson?.list == null || offlineJson?.list?.isEmpty() == true || offlineItems == null || offlineItems.isEmpty()) {
            AppMethodBeat.o(20966)
            return
        }
        val itemList = mutableListOf<OfflineItem>();
        // The earlier check already ensures the list is non-null; the empty fallback only
        // satisfies the nullable type.
        for (item in offlineJson?.list?: mutableListOf<OfflineItem>()) {
            if (offlineItems.none { it.key == item.key }) {
                itemList.add(item)
            }
        }
        offlineJson?.list = itemList
        AppMethodBeat.o(20966)
    }

    /**
     * Does nothing until a config is stored. An incoming item with the key of an existing entry
     * overwrites that entry's md5, URLs, desc, warmUp and version; an item with a new key is
     * appended.
     */
    fun mergeItems(list: List<OfflineItem>?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(list), this, false, 7553, 8
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(20968)
        if (offlineJson == null || list == null || list.isEmpty()) {
            AppMethodBeat.o(20968)
            return
        }
        if (offlineJson!!.list == null) {
            offlineJson!!.list = mutableListOf()
        }
        for (item in list) {
            offlineJson?.list?.firstOrNull { it.key == item.key }?.let {
                it.md5 = item.md5
                it.downloadUrl = item.downloadUrl
                it.downloadUrl2 = item.downloadUrl2
                it.desc = item.desc
                it.warmUp = item.warmUp
                it.version = item.version
            } ?: run {
                offlineJson?.list?.add(item)
            }
        }

        // Preloading runs after merging and uses the incoming items. Since resolvers are keyed by
        // key plus version, an item whose version changed gets a fresh resolver built from the
        // incoming object.
        for (item in list) {
            if (item.isValid()) {
                if (item.warmUp == true) {
                    getResolver(item)?.preload()
                }
            }
        }
        AppMethodBeat.o(20968)
    }

    /**
     * A null config keeps the previous one, which is still rechecked; the comparison uses equals.
     * For each valid item, checkUpdate runs first, then preload if warmUp is true.
     */
    fun updateConfig(json: H5OfflineJson?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(json), this, false, 7553, 9
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(20970)
        if (json != offlineJson) {
            if (json != null) {
                offlineJson = json
            }
        }
        if (offlineJson?.list != null) {
            for (item in offlineJson!!.list!!) {
                if (item.isValid()) {
                    val resolver: ConfigResolver? = getResolver(item)
                    resolver?.checkUpdate()
                    if (item.warmUp == true) {
                        resolver?.preload()
                    }
                }
            }
        }
        AppMethodBeat.o(20970)
    }
}
