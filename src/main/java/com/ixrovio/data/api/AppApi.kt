package com.ixrovio.data.api

import com.alibaba.fastjson.JSONObject
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.elralix.net.util.JsonUtil
import com.ixrovio.data.request.JPushRegistrationRequest
import com.ixrovio.data.request.PushSwitchRequest
import com.ixrovio.data.response.AgreementsInfo
import com.ixrovio.data.response.BaseBean
import com.ixrovio.data.response.Category
import com.ixrovio.data.response.YouthInfo
import com.ixrovio.live.pages.api.bean.res.ActiveInfo
import com.mivomex.common.util.RxSchedulers
import io.reactivex.Flowable
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The app-level requests (app config, start-up, agreements, youth mode, home dialogs, categories,
 * push device info) over AppApiService, AppApiNewService and BxApiService, answered on the main
 * thread.
 */
class AppApi {

    companion object {
        @JvmField
        val instance = AppApi()

        private fun app() = ApiServiceManager.getInstance().obtainService(AppApiService::class.java)

        private fun appNew() = ApiServiceManager.getInstance().obtainService(AppApiNewService::class.java)

        private fun bx() = ApiServiceManager.getInstance().obtainService(BxApiService::class.java)

        private fun emptyBody() = RequestParam.paramBuilder().build().requestBody

        @JvmStatic
        fun getAppConfig(): Flowable<ResponseResult<JSONObject>> =
                bx().fetchAppConfig(emptyBody()).compose(RxSchedulers.ioToMain())

        @JvmStatic
        fun initApp(): Flowable<ResponseResult<BaseBean>> =
                app().initApp(emptyBody()).compose(RxSchedulers.ioToMain())

        @JvmStatic
        fun getAgreements(): Flowable<ResponseResult<AgreementsInfo>> =
                app().fetchProtocolUpgrade().compose(RxSchedulers.ioToMain())

        @JvmStatic
        fun getActivities(): Flowable<ResponseResult<List<ActiveInfo>>> =
                app().fetchLiveHomepageDialog().compose(RxSchedulers.ioToMain())

        @JvmStatic
        fun getYouthConfig(): Flowable<ResponseResult<YouthInfo>> =
                appNew().fetchYouthModeAlert().compose(RxSchedulers.ioToMain())

        @JvmStatic
        fun getCategories(): Flowable<ResponseResult<ArrayList<Category>>> =
                appNew().fetchTopCategories(emptyBody()).compose(RxSchedulers.ioToMain())
    }

    private fun jsonBody(request: Any): RequestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(request))

    fun updatePushSwitch(request: PushSwitchRequest): Flowable<ResponseResult<String>> =
            bx().fetchPushSwitch(jsonBody(request)).compose(RxSchedulers.ioToMain())

    fun uploadPushRegistration(request: JPushRegistrationRequest): Flowable<ResponseResult<String>> =
            bx().registerDeviceInfo(jsonBody(request)).compose(RxSchedulers.ioToMain())

    fun reportPushAction(params: Map<String, Any?>): Flowable<ResponseResult<Boolean>> =
            bx().reportEvent(params).compose(RxSchedulers.ioToMain())
}
