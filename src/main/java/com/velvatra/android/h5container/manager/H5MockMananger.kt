/*
 * Serves a locally cached JavaScript mock file to a WebView in place of any request whose URL
 * contains the marker "owl@", but only while the API mock switch is on. interceptUrl is the gate:
 * it checks the switch, then whether the script exists, and only then matches the URL. If the
 * script is missing, it starts downloadH5MockJS, which fetches the script asynchronously with
 * OkHttp, writes it to a temp file and renames that over the cached file. The downloading flag is
 * shared between callers and the OkHttp callback thread, so at most one download is in flight.
 */
package com.velvatra.android.h5container.manager

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

import com.elralix.net.ApiServiceManager
import com.velvatra.android.h5container.util.MimeTypeMapUtils
import com.velvatra.android.h5container.util.OkhttpWrapper
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.widget.toast.LuxToast

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object H5MockMananger {

    /**
     * compareAndSet sets this when a download starts, and it is cleared on failure or in
     * onResponse's finally block, so overlapping intercepts never start a second download.
     */
    private val downloading = AtomicBoolean(false)

    /**
     * The cache directory path with a trailing separator. It is lazy, so the environment context
     * is read on first use rather than when the object is initialised.
     */
    private val h5MockJSFilePath: String by lazy {
        "${EnvironmentService.getInstance().context.cacheDir.absolutePath}${File.separator}"
    }

    /**
     * This checks only the final file name, so a half-written h5-mock.js.tmp is never counted as
     * an available script.
     */
    fun hasMockScript() = File(h5MockJSFilePath, "h5-mock.js").exists()

    fun isMockEnabled() = ApiServiceManager.getInstance().openMock()

    /**
     * 处理H5页面的请求拦截
     * @return 命中时返回本地Mock脚本，否则返回null
     */
    fun shouldInterceptRequest(request: WebResourceRequest?): WebResourceResponse? = interceptUrl(request?.url?.toString())

    /**
     * A null URL, a disabled switch or a URL without the marker all return null, which lets the
     * WebView load the request normally.
     */
    fun interceptUrl(url: String?): WebResourceResponse? {
        if (!isMockEnabled()) {
            return null
        }
        // A missing script starts an async download and lets this request load normally. The
        // script is served only on a later request, and only one download runs at a time.
        if (!hasMockScript()) {
            downloadH5MockJS()
            LuxToast.showLongWithIcon("正在下载Mock脚本，请稍后重新打开页面")
            return null
        }
        // url中包含owl@时返回本地Mock脚本
        if (url?.contains(other = "owl@", ignoreCase = false) == true) {
            return try {
                // Each hit opens a fresh FileInputStream that the WebView reads. If the file
                // vanishes after the exists check, FileNotFoundException is caught and the request
                // loads normally.
                val webResourceResponse =
                        WebResourceResponse(MimeTypeMapUtils.getMimeType("js"),
                                            "",
                                            FileInputStream(File(h5MockJSFilePath, "h5-mock.js")))
                webResourceResponse
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                null
            }
        }
        return null
    }

    fun downloadH5MockJS() {
        // Only the caller that flips the flag from false to true proceeds; any other caller
        // returns while a download is running.
        if (!downloading.compareAndSet(false, true)) {
            return
        }
        val request = Request.Builder()
                .url("https://mock-fe.example/target.js")
                .build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                downloading.set(false)
                e.printStackTrace()
            }

            // Runs on OkHttp's callback thread, not on the thread that called interceptUrl.
            override fun onResponse(call: Call, response: Response) {
                val buffer = ByteArray(2048)
                //每次读取的实际长度
                var len: Int
                var inputStream: InputStream? = null
                var fileOutputStream: FileOutputStream? = null
                try {
                    inputStream = OkhttpWrapper.getResponseBody(response)?.byteStream()//获取字节流
                    val file = File(h5MockJSFilePath, "h5-mock.js")
                    val tmpFile = File(h5MockJSFilePath, "h5-mock.js.tmp")
                    fileOutputStream = FileOutputStream(tmpFile)//文件输出流
                    // Copies the body in 2048-byte chunks. read returns -1 at end of stream, which
                    // breaks out before anything is written.
                    do {
                        len = inputStream?.read(buffer) ?: 0
                        if (len == -1) {
                            break
                        }
                        //将文件写入本地
                        fileOutputStream.write(buffer, 0, len)
                    } while (len != -1)
                    // Closing here flushes every byte to disk before the rename; the close in
                    // finally then runs a second time on the same stream.
                    fileOutputStream.flush()
                    fileOutputStream.close()
                    // The old script is replaced only once the new body is fully written.
                    if (file.exists()) {
                        file.delete()
                    }
                    tmpFile.renameTo(file)
                } catch (e: Exception) {
                    //下载出现问题
                    e.printStackTrace()
                    // Removes the partial temp file. The cached script is touched only after a
                    // complete write, so an earlier copy survives a failed download.
                    File(h5MockJSFilePath, "h5-mock.js.tmp").delete()
                } finally {
                    // The flag is cleared before the streams are closed, so a new download may
                    // start while these closes are still running.
                    downloading.set(false)
                    if (inputStream != null) {
                        try {
                            inputStream.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }
                }
            }
        })
    }
}
