/*
 * Reads the messageMonitorConfig JSON string from ConfigService and parses it into
 * MessageMonitorConfig. Only when isEnabled passes does it report the raw string and post setup to
 * the main looper. The posted runnable copies each threshold into a MessageMonitorBuilder, applies
 * it, and then installs a callback that logs every error and reports MESSAGE_SLOW ones. restart
 * repeats this whole path, so it rereads the current config every time.
 */
package com.bx.container.application

import android.os.Handler
import android.os.Looper
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.configservice.ConfigService
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import com.elralix.message.MessageMonitor
import com.elralix.message.MessageMonitorBuilder
import com.elralix.message.MonitorCallback

/**
 * desc: 监控启动
 */
object Monitor {
    fun initMessageMonitor() {
        AppMethodBeat.i(25490)
        val messageMonitorConfigString = ConfigService.getInstance().getString("messageMonitorConfig", "")
        val config = JsonUtil.fromJson(messageMonitorConfigString, MessageMonitorConfig::class.java)
        // A null parse result or a failing isEnabled skips setup entirely. This method never stops
        // a monitor that an earlier call started.
        if (config != null && config.isEnabled()) {
            // This is reported through Soraka.error even though it is the success path, with the
            // raw JSON string as the payload.
            Soraka.error("MessageMonitor", "InitMonitorSuccess", messageMonitorConfigString)
            // Posting runs the builder and callback setup on the main thread after the current
            // message, whichever thread called initMessageMonitor. The parsed config is captured
            // by the runnable.
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    AppMethodBeat.i(25484)
                    val builder = MessageMonitorBuilder.create()
                    builder.setDuration(config.catDuration)
                    builder.setMaxCount(config.maxMessageCount)
                    builder.setSaveCount(config.saveCount)
                    builder.setLagTime(config.minLagTime)
                    builder.setMessageCost(config.minMessageCost)
                    builder.setIdleClear(config.idleClear)
                    // applyConfig is called only after all six setters, so every threshold from
                    // config is on the builder when it is applied.
                    builder.applyConfig()
                    // Assigning the shared callback property replaces any callback an earlier run
                    // installed, so repeated restarts leave a single callback in place.
                    MessageMonitor.callback = object : MonitorCallback {
                        override fun onErrorLog(errorType: String, errorLog: String) {
                            AppMethodBeat.i(25477)
                            LogUtil.e("MessageMonitor", "errorType: $errorType, errorLog: $errorLog")
                            AppMethodBeat.o(25477)
                        }

                        override fun onError(errorType: String, messages: String) {
                            AppMethodBeat.i(25479)
                            LogUtil.e("MessageMonitor", "errorType: $errorType, errorLog: $messages")
                            // Only MESSAGE_SLOW is forwarded to Soraka. Any other errorType is
                            // logged above and otherwise ignored.
                            when (errorType) {
                                "MESSAGE_SLOW" -> {
                                    Soraka.error(
                                        "MessageMonitor",
                                        "CatchSlowMessage",
                                        errorType,
                                        messages,
                                    )
                                }
                            }
                            AppMethodBeat.o(25479)
                        }

                    }
                    AppMethodBeat.o(25484)
                }

            })
        }
        AppMethodBeat.o(25490)
    }

    /**
     * Monitor keeps no state of its own. Each call posts another full builder setup whenever the
     * freshly read config is enabled.
     */
    fun restart() {
        AppMethodBeat.i(25489)
        initMessageMonitor()
        AppMethodBeat.o(25489)
    }
}
