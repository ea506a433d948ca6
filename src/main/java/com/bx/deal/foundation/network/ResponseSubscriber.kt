/*
 * Turns the network library's ResultSubscriber callbacks into one Response handed to
 * deliverResponse: business success gets code 0, business failure 1 with the server code in
 * subCode, and exceptions -1 with a user-facing message. Each callback also writes a trace log,
 * and errors may show a toast. Subclasses implement only deliverResponse; Nothing discards every
 * result.
 */
package com.bx.deal.foundation.network

import android.net.ParseException
import androidx.annotation.NonNull
import com.bx.deal.foundation.common.util.logTrace
import com.google.gson.JsonParseException
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.monitor.NetworkInfoHelper
import java.io.Serializable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException

abstract class ResponseSubscriber<T> @JvmOverloads constructor(
  val showErrorToast: Boolean = false,
) : ResultSubscriber<T>(false) {

    /**
     * Code tells which fields carry meaning: success fills data; failure fills data, message,
     * subCode and extData; error fills message and throwable.
     */
    class Response<Data> @JvmOverloads constructor(
      @JvmField var code: Int = RESULT_SUCCESS,
      @JvmField var data: Data? = null,
      @JvmField var message: String? = "",
    ) : Serializable {
        companion object {
            /**
             * 业务逻辑成功
             */
            const val RESULT_SUCCESS = 0
            /**
             * 业务逻辑失败
             */
            const val RESULT_FAILURE = 1
            /**
             * 网络异常错误
             */
            const val RESULT_ERROR = -1
        }

        /**
         * 该值在业务逻辑失败时为code
         */
        @JvmField
        var subCode: String? = ""

        /**
         * 错误信息
         */
        @JvmField
        var throwable: Throwable? = null

        /**
         * 扩展（格式化数据）信息，从响应的Data的ExtData带过来的
         */
        @JvmField
        var extData: Map<String, String>? = null
    }

    /**
     * 异常处理：将异常映射为提示文案
     */
    private fun mapExceptionMessage(e: Throwable?): String {
        // ConnectException rechecks connectivity to tell a refused server from a dropped network;
        // any other exception falls back to its message, or "Unknown Exception" when blank.
        return when (e) {
            is JsonParseException, is JSONException, is ParseException -> "json解析异常，请检查数据模型是否有问题"
            is UnknownHostException -> "DNS解析有问题，请检查网络"
            is SocketTimeoutException -> "网络连接超时，请检查网络"
            is ConnectException -> if (NetworkInfoHelper.isNetworkOnline(EnvironmentService.getInstance().context)) "服务器连接失败"
            else "网络已断开，请检查网络连接"
            else -> (e?.message ?: "").ifBlank { "Unknown Exception" }
        }
    }

    open fun getErrorMessage(e: Throwable?): String {
        // Offline text wins; when online, only isOverseas() true appends the mapped detail,
        // otherwise a generic text.
        return if (NetworkInfoHelper.isNetworkOnline(EnvironmentService.getInstance().context)) {
            if (EnvironmentService.getInstance().isOverseas()) "操作失败（DEV）: ${mapExceptionMessage(e)}" else "操作失败"
        } else {
            "网络已断开，请检查网络连接"
        }
    }

    /**
     * 业务错误
     */
    override fun onFailure(responseResult: ResponseResult<T>?) {
        // A null responseResult leaves data, message, subCode and extData all null.
        val response = Response(Response.RESULT_FAILURE, responseResult?.data, responseResult?.msg).apply {
            subCode = responseResult?.code
            extData = responseResult?.ext
        }
        deliverResponse(response)
        logTrace(
            "Here happens a failure while requesting service.",
            mapOf("code" to responseResult?.code, "msg" to responseResult?.msg)
        )
    }

    /**
     * 网络异常 or code解析异常
     */
    override fun onError(e: Throwable) {
        val message = getErrorMessage(e)
        logTrace("Here happens an error while requesting service.", mapOf("error" to e.message))
        // The toast shows the same message the subclass receives in the response.
        if (showErrorToast) {
            LuxToast.showShort(message)
        }
        val response = Response<T>(Response.RESULT_ERROR, message = message).apply {
            throwable = e
        }
        deliverResponse(response)
    }

    /**
     * 业务成功
     */
    override fun onSuccesses(model: T?) {
        deliverResponse(Response(Response.RESULT_SUCCESS, model))
        logTrace("Service request is successful.")
    }

    abstract fun deliverResponse(@NonNull response: Response<T>)

    /**
     * Logging still runs through the base callbacks, and no toast appears because showErrorToast
     * keeps its false default.
     */
    class Nothing<T> : ResponseSubscriber<T>() {
        override fun deliverResponse(response: Response<T>) {
            //do nothing
        }
    }
}
