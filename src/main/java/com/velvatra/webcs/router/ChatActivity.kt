/*
 * Acts as a pass-through screen for the customer-service chat route: when created it picks a
 * target, hands it to ARouter and closes itself. The target is the remote config value
 * customIMSchema if it is set, else CustomerServiceConfig.url, else an H5 address built for the
 * current debug environment.
 */
package com.velvatra.webcs.router

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.configservice.ConfigService
import com.velvatra.debugservice.DebugService
import com.velvatra.util.log.LogUtil
import com.velvatra.webcs.config.CustomerServiceConfig

@Route(path = "/customerService/startChat")
class ChatActivity : AppCompatActivity() {

    /**
     * Any exception from choosing the target or navigating is only logged, and finish runs either
     * way, so this activity never stays on screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(28342);
        super.onCreate(savedInstanceState)
        try {
            var schema = ""
            val customIMSchema = getCustomIMSchema()
            if (!customIMSchema.isNullOrEmpty()) {
                schema = customIMSchema
            } else {
                val url = CustomerServiceConfig.url
                if (!url.isNullOrEmpty()) {
                    schema = url
                }
            }
            // Reached only when both config sources are blank; the H5 address built below is never
            // empty.
            if (schema.isNullOrEmpty()) {
                schema = getChatH5Url()
            }
            ARouter.getInstance()
                    .build(schema)
                    .navigation()
        } catch (exception: Exception) {
            LogUtil.d("Customer Router Error:${exception.message}, ${exception.cause?.message}")
        }
        finish()
        AppMethodBeat.o(28342);
    }

    /**
     * 拼接H5打开页面url地址
     */
    fun getChatH5Url(): String {
        AppMethodBeat.i(28349);
        val url = StringBuilder("https://")
        if (DebugService.getInstance().isTestEnvironment()) {
            url.append("test-")
        } else if (DebugService.getInstance().isUatEnvironment()) {
            url.append("uat-")
        }
        url.append("h5.chatservice.example/customer/online-service/index")
        AppMethodBeat.o(28349);
        return url.toString()
    }

    fun getCustomIMSchema(): String? {
        AppMethodBeat.i(28346);
        val configInfo = ConfigService.getInstance().getString("customIMSchema", "")
        AppMethodBeat.o(28346);
        return configInfo
    }

}
