/*
 * Turns a Location into address data from the backend through two requests. Each method puts
 * latitude and longitude, as strings, into a two-entry map and wraps it in a request body with
 * RequestParam. It then obtains the AmapService proxy from ApiServiceManager and returns that
 * call's Flowable composed with RxSchedulers.ioToMain().
 */
package com.velvatra.amap.network

import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import com.velvatra.amap.network.model.AddressInfo
import com.velvatra.environment.EnvironmentService
import com.velvatra.locationservice.Location
import io.reactivex.Flowable
import java.util.HashMap

object AmapApi {

    @JvmStatic
    fun fetchAddressInfo(location: Location): Flowable<ResponseResult<AddressInfo>>{
        // A capacity of 2 fits exactly the lat and lng entries; values go out as decimal strings,
        // so 31.2 is sent as "31.2".
        val map = HashMap<String, Any>(2)
        map["lat"] = location.latitude.toString()
        map["lng"] = location.longitude.toString()
        val service =
            ApiServiceManager.getInstance().obtainService(AmapService::class.java)
        val body = RequestParam.paramBuilder()
            .putParam(map)
            .build().requestBody
        return service.getAddressInfo(body).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取完整的地址信息
     */
    @JvmStatic
    fun fetchAddressText(location: Location): Flowable<ResponseResult<String>> {
        val map = HashMap<String, Any>(2)
        map["lat"] = location.latitude.toString()
        map["lng"] = location.longitude.toString()
        val env = EnvironmentService.getInstance()
        // 根据应用包名选择用户类型
        val suffix: String = when (env.context.packageName) {
            "com.yitantech.gaigai" -> "bxuser"
            "com.zaixintech.mvp" -> "mvpuser"
            else -> "bxuser"
        }
        val service = ApiServiceManager.getInstance().obtainService(AmapService::class.java)
        val body = RequestParam.paramBuilder()
            .putParam(map)
            .build().requestBody
        return service.getAddressText(suffix, body).compose(RxSchedulers.ioToMain())
    }

}
