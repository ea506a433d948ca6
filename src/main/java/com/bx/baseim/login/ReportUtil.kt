/*
 * Builds error reports that carry a ping trace. runPing runs a ten-packet ping in a child process
 * and collects its output. buildErrorJson then puts that output beside the error message in a JSON
 * string.
 */
package com.bx.baseim.login

import androidx.annotation.WorkerThread
import com.alibaba.fastjson.JSONObject
import com.velvatra.util.log.LogUtil
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

/**
 * 错误上报辅助类
 */

object ReportUtil{
    /**
     * 生成带PING的错误信息
     *
     * @param exMsg 错误消息
     * @return json消息
     */
    @WorkerThread
    fun buildErrorJson(exMsg: String?): String {
        // The ping runs first and blocks until the process closes its output, so callers must stay
        // off the main thread.
        val ping = runPing()
        val jsonObj = JSONObject()
        jsonObj["errorMsg"] = exMsg
        jsonObj["pingTrace"] = ping
        return jsonObj.toJSONString()
    }

    /**
     * 执行ping并返回其输出
     */
    fun runPing() : String {
        val strResult = StringBuffer()
        var inputStream: InputStream? = null
        var ptr: BufferedReader? = null
        try {
            val execCmd = "ping -c 10 203.0.113.61"
            val process = Runtime.getRuntime().exec(execCmd)
            inputStream = process.inputStream
            ptr = BufferedReader(InputStreamReader(process.inputStream))
            var line = ""
            // Lines are joined without separators.
            while (ptr.readLine()?.also { line = it } != null) {
                strResult.append(line)
            }
        } catch (e: Exception) {
            // On failure this logs and returns whatever was read so far, which may be empty.
            LogUtil.d("Ping Error${e.message}")
        } finally {
            try {
                inputStream?.close()
            } catch (ignore: Exception) {
            }
            try {
                ptr?.close()
            } catch (ignore: Exception) {
            }
        }
        return strResult.toString()
    }
}
