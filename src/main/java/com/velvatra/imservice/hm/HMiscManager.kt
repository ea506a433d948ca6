/*
 * Forwards an SDK log upload through NIM's MiscService and relays its failure, exception or
 * resulting string to the caller's callback when one is given. It also holds errorMap, a shared
 * set of error strings.
 */
package com.velvatra.imservice.hm

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.misc.MiscService
import com.velvatra.imservice.base.IIMiscManager
import com.velvatra.imservice.sdk.RequestCallback
import java.util.Collections

object HMiscManager : IIMiscManager {

    /**
     * Built on first access and wrapped as a synchronized set, because ReportYxSubscriber adds to
     * it and ReportYXSuccessSubscriber removes from it.
     */
    internal val errorMap: MutableSet<String> by lazy {
        Collections.synchronizedSet(mutableSetOf<String>())
    }

    override fun getSdkLogUpload(cut: Boolean, roomId: String?, uploadMsg: String?, callback: RequestCallback<String>?) {
        NIMClient.getService(MiscService::class.java).getSdkLogUpload(cut, roomId, uploadMsg)
                .setCallback(object : com.netease.nimlib.sdk.RequestCallback<String> {
                    override fun onFailed(code: Int) {
                        callback?.onFailed(code)
                    }

                    override fun onException(exception: Throwable?) {
                        callback?.onException(exception)
                    }

                    override fun onSuccess(param: String) {
                        callback?.onSuccess(param)
                    }
                })
    }


}
