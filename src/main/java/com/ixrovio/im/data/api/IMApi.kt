package com.ixrovio.im.data.api

import com.ixrovio.im.data.bean.MessageSecretVO
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import io.reactivex.Flowable

/**
 * The IM calls of [IMApiService], each composed with RxSchedulers.ioToMain.
 */
object IMApi {

    private fun service() = ApiServiceManager.getInstance().obtainService(IMApiService::class.java)

    /** The signed-in account's IM login secret. */
    fun getMessageSecret(): Flowable<ResponseResult<MessageSecretVO>> {
        return service().getMessageSecret().compose(RxSchedulers.ioToMain())
    }

    /** The IM SDK config of the account, which tells whether it uses the Mercury channel ("useMercury"). */
    fun getImChannel(): Flowable<ResponseResult<Any>> {
        return service().postImConfig(RequestParam.paramBuilder().build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }
}
