/*
 * Fetches offline-package configuration from H5Api and turns each returned ComponentDTO into an
 * OfflineItem for its caller. The full-list path waits for a resume while logged in, loads the
 * offline config, then requests all of its keys in one batch. The single path requests one
 * component by key. Every subscription is kept in one CompositeDisposable.
 */
package com.velvatra.android.h5container.preload.config

import android.app.Activity
import android.app.Application
import com.elralix.net.lift.NetSubscriber
import com.velvatra.accountservice.AccountService
import com.velvatra.android.h5container.api.H5Api
import com.velvatra.android.h5container.preload.data.BatchComponentRequest
import com.velvatra.android.h5container.preload.data.ComponentDTO
import com.velvatra.android.h5container.preload.data.ComponentRequest
import com.velvatra.android.h5container.preload.data.LocalResponse
import com.velvatra.android.h5container.preload.data.OfflineItem
import com.velvatra.android.h5container.preload.download.H5ActivityLifecycleCallbacksAdapter
import com.velvatra.environment.EnvironmentService
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Package: com.velvatra.android.h5container.preload.config
 */
internal class H5PreloadConfigHelper {

    /**
     * Builds one ComponentRequest per configuration entry key. A null model or an empty
     * configuration returns before any network call, so the callback is not invoked.
     */
    private fun requestBatch(model: LocalResponse?, callback: ((ArrayList<OfflineItem>) -> Unit)?) {
        val requestArray = arrayListOf<ComponentRequest>()
        model?.configuration?.forEach {
            requestArray.add(ComponentRequest(it.key))
        }
        if (requestArray.isEmpty()) return
        val batchRequest = BatchComponentRequest(requestArray)
        addDisposable(H5Api.loadBatchComponents(batchRequest)
                .subscribeWith(object : NetSubscriber<List<ComponentDTO>>() {
                    override fun onSuccess(data: List<ComponentDTO>?) {
                        super.onSuccess(data)
                        val array = arrayListOf<OfflineItem>()
                        // A null body yields an empty list, which is still handed to the callback.
                        data?.let {
                            for (item in it) {
                                array.add(toOfflineItem(item))
                            }
                        }
                        callback?.invoke(array)
                    }
                })
        )
    }

    /**
     * The callback receives at most one item: one on a non-null success, and none on a null body
     * or an error. Both onSuccess and onError invoke it, so the caller gets a list either way.
     */
    internal fun requestSingleConfig(key: String, callback: ((ArrayList<OfflineItem>) -> Unit)?) {
        addDisposable(H5Api.loadComponent(ComponentRequest(key))
                .subscribeWith(object : NetSubscriber<ComponentDTO>() {
                    override fun onSuccess(data: ComponentDTO?) {
                        super.onSuccess(data)
                        val list = arrayListOf<OfflineItem>()
                        data?.let {
                            list.add(toOfflineItem(data))
                        }
                        callback?.invoke(list)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        callback?.invoke(arrayListOf<OfflineItem>())
                    }
                }))
    }

    /**
     * The login check runs on each activity resume, not at registration, so an already logged-in
     * user still waits for the next resume. The listener unregisters itself on the first logged-in
     * resume, so each call requests the config list only once.
     */
    internal fun deferUntilLoggedIn(callback: ((ArrayList<OfflineItem>) -> Unit)?) {
        val application = EnvironmentService.getInstance().context.applicationContext as Application
        application.registerActivityLifecycleCallbacks(object : H5ActivityLifecycleCallbacksAdapter() {
            override fun onActivityResumed(activity: Activity) {
                if (!AccountService.getInstance().isLogin) return

                (EnvironmentService.getInstance().context.applicationContext as Application)
                        .unregisterActivityLifecycleCallbacks(this)
                requestConfigArray(callback)
            }
        })
    }

    /**
     * Chains the offline config response into requestBatch; the callback fires only from the batch
     * result.
     */
    private fun requestConfigArray(callback: ((ArrayList<OfflineItem>) -> Unit)?) {
        addDisposable(H5Api.loadOfflineConfig()
                .subscribeWith(object : NetSubscriber<LocalResponse>() {
                    override fun onSuccess(model: LocalResponse?) {
                        super.onSuccess(model)
                        requestBatch(model, callback)
                    }
                }))
    }

    /**
     * The component's one url is the package's download link; it carries no second link.
     */
    private fun toOfflineItem(dto: ComponentDTO): OfflineItem {
        // Items built here are never warm-up items and always use load policy 0; desc takes the
        // project name.
        return OfflineItem(
                key = dto.componentKey,
                desc = dto.projectName,
                version = dto.version,
                warmUp = false,
                md5 = dto.md5,
                downloadUrl = dto.url,
                downloadUrl2 = null,
                loadPolicy = 0
        )
    }

    private val disposables = CompositeDisposable()
    /**
     * Returns the same disposable so calls can be wrapped inline.
     */
    private fun addDisposable(disposable: Disposable): Disposable {
        disposables.add(disposable)
        return disposable
    }
}
