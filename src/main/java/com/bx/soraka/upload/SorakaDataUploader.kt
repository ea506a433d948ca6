/*
 * Sends MonitorData batches over HTTP. upload turns the list into JSON with the shared Gson, gzips
 * it, and POSTs it to a URL picked by type, using SorakaEventDelegate's client, media type and
 * headers. It then returns the success flag of the parsed UploadResponse.
 */
package com.bx.soraka.upload

import com.bx.soraka.Soraka
import com.bx.soraka.SorakaLog
import com.bx.soraka.bean.UploadResponse
import com.bx.soraka.soraka.SorakaEventDelegate
import com.bx.soraka.storage.MonitorData
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import okhttp3.Request
import okhttp3.RequestBody
import okio.GzipSink
import okio.Okio

class SorakaDataUploader : MonitorUploader {

    override fun upload(sorakaUploadData: List<MonitorData>, type: String): Boolean {
        val soraka = SorakaEventDelegate
        SorakaLog.logInfo("SorakaMonitorUploader", "上报数据:" + soraka.gson.toJson(sorakaUploadData))
        val content = soraka.gson.toJson(sorakaUploadData)
        val data = gzipCompress(content)
        val body = RequestBody.create(soraka.mediaType, data)
        val builder = Request.Builder()
            .url(getBaseUrl(type))
            .post(body)
        soraka.addHeaders(builder)
        val request = builder.build()
        val call = soraka.okHttpClient.newCall(request)
        // Runs synchronously on the calling thread. IO failures here throw out of upload instead
        // of returning false, because only the response parsing is inside the try.
        val response = call.execute()
        val data2 = response.body()?.string()
        SorakaLog.logInfo("SorakaMonitorUploader", "请求结果:$data2")
        // A non-2xx status, or a body that fails to parse as UploadResponse, yields false rather
        // than an exception.
        val isSuccess = try {
            if (response.isSuccessful) {
                val monitorBean = soraka.gson.fromJson(data2, UploadResponse::class.java)
                monitorBean.success
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        SorakaLog.logInfo(
            "SorakaMonitorUploader",
            "BaseUrl:" +  getBaseUrl(type) + " Soraka数据上报是否成功:$isSuccess,$data2"
        )
        return isSuccess
    }

    @Throws(IOException::class)
    fun gzipCompress(jsonContent: String): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val sink = Okio.buffer(GzipSink(Okio.sink(byteArrayOutputStream)))
        sink.write(jsonContent.toByteArray(StandardCharsets.UTF_8))
        // Closing finishes the gzip stream and writes its trailer, so the bytes are read from the
        // buffer only afterwards.
        sink.flush()
        sink.close()
        return byteArrayOutputStream.toByteArray()
    }

    /**
     * 获取上报url
     */
    fun getBaseUrl(type: String?): String {
        // For example, "log" selects the content URL, while "apm", null or any other value falls
        // back to the APM URL.
        return when (type) {
            "apm" ->
                Soraka.getApmUrl()
            "log" ->
                Soraka.getContentUrl()
            else -> Soraka.getApmUrl()
        }
    }

    companion object
}
