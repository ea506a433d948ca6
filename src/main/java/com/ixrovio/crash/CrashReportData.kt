/*
 * Extends BaseCrashReportData to supply the app id, version, debug flag, device id, channel and a
 * custom JSON payload for crash reports. The main path is getCustomData: it adds the signed-in
 * user's ids, then heap and system memory figures, then thread summaries from ThreadMonitor, and
 * swallows any Throwable so a partial object is still returned. Most methods first call
 * PatchDispatcher.dispatch with id 442 and their own index, and return its result when isSupported
 * is set. The rest of each body sits between AppMethodBeat.i and AppMethodBeat.o calls that share
 * one number.
 */
package com.ixrovio.crash

import android.app.ActivityManager
import android.content.Context

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.userinfo.bean.UserInfo
import com.elralix.crashreport.init.BaseCrashReportData
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.commonlib.utils.app.AppId
import com.velvatra.environment.EnvironmentService
import com.velvatra.threadmonitor.ThreadMonitor
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.AppUtil
import com.velvatra.util.base.ListUtils
import com.velvatra.util.log.LogUtil

import org.json.JSONObject

class CrashReportData : BaseCrashReportData {

    companion object {
        init {
            AppMethodBeat.i(36593);
            AppMethodBeat.o(36593);
        }
    }

    /**
     * Returns the numeric id of AppId.XXQ as a decimal string.
     */
    override fun getAppId(): String {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 442, 0)
            if (result.isSupported) return result.result as String
            AppMethodBeat.i(36559);
            val id = AppId.XXQ.id.toString()
            AppMethodBeat.o(36559);
            return id
        }

    override fun isDebug(): Boolean {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 442, 1)
            if (result.isSupported) return result.result as Boolean
            AppMethodBeat.i(36562);
            val environment = EnvironmentService.getInstance().isDebug()
            AppMethodBeat.o(36562);
            return environment
        }

    /**
     * The JSON starts empty. A Throwable from the user lookup also skips the memory and thread
     * sections. Both helpers catch their own errors, so a failure in one still leaves the other's
     * keys in place.
     */
    override fun getCustomData(): JSONObject {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 442, 2)
            if (result.isSupported) return result.result as JSONObject
            AppMethodBeat.i(36565);
            val crash = JSONObject()
            try {
                val userInfo = AccountService.getInstance().getService<UserInfo>(UserInfo::class.java)
                // Without a UserInfo neither id is added; unionId takes the value of universeNo.
                userInfo?.let {
                    crash.put("accId", it.accId)
                    crash.put("unionId", it.universeNo)
                }

                addMemoryInfo(crash)
                addThreadInfo(crash)
            } catch (ignored: Throwable) {
            }
            AppMethodBeat.o(36565);
            return crash
        }

    /**
     * Joins the class names of non-null tracked activities, each followed by a newline, so two
     * activities give "A\nB\n". A null or empty list, or any Throwable, yields an empty string.
     */
    val topActivityName: String
        get() {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 442, 3)
            if (result.isSupported) return result.result as String
            AppMethodBeat.i(36567);
            try {
                AppLifecycleManager.getInstance().apply {
                    activities?.let {
                        if (!ListUtils.isEmpty(it)) {
                            val allActivityName = StringBuilder()
                            for (i in 0 until it.size) {
                                if (it[i] != null) {
                                    allActivityName.append(it[i].javaClass.name).append("\n")
                                }
                            }
                            // This early return needs its own AppMethodBeat.o to match the
                            // AppMethodBeat.i above.
                            AppMethodBeat.o(36567);
                            return allActivityName.toString()
                        }
                    }
                }
            } catch (ignored: Throwable) {
            }
            AppMethodBeat.o(36567);
            return ""
        }
    /**
     * Delegates to buildAppTag, so version code 57 gives "xxq57".
     */
    val appTag: String
        get() {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 442, 4)
            if (result.isSupported) return result.result as String
            AppMethodBeat.i(36570);
            val tag = buildAppTag()
            AppMethodBeat.o(36570);
            return tag
        }
    /**
     * Version name, with "_debug" appended in debug environments, so 2.3.0 becomes "2.3.0_debug".
     */
    override fun getAppVersion(): String {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 442, 5)
            if (result.isSupported) return result.result as String
            AppMethodBeat.i(36573);
            val userAgent = if (EnvironmentService.getInstance().isDebug()) AppUtil.getVersionName() + "_debug" else AppUtil.getVersionName()
            AppMethodBeat.o(36573);
            return userAgent
        }

    /**
     * A null device id or channel from EnvironmentService becomes an empty string; neither of
     * these two methods calls PatchDispatcher.
     */
    override fun getDeviceId(): String = EnvironmentService.getInstance().deviceId ?: ""

    override fun getChannel(): String = EnvironmentService.getInstance().channel ?: ""

    private fun buildAppTag(): String {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 442, 6)
        if (result.isSupported) return result.result as String
        AppMethodBeat.i(36576);
        val tag = "xxq" + AppUtil.getVersionCode()
        AppMethodBeat.o(36576);
        return tag
    }

    /**
     * Writes five runtime heap figures plus a system-wide memory summary. A failure stops writing
     * at that key and keeps the keys already put.
     */
    private fun addMemoryInfo(json: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(json), this, false, 442, 7).isSupported) return

        AppMethodBeat.i(36581);
        try {
            // reserve a twentieth of the max heap
            val memoryBuffer = Runtime.getRuntime().maxMemory() / 20
            // Example: a max of 512MB gives a 26843545-byte buffer after integer division. With a
            // total of 200MB, memoryRuntime is 536870912 − 209715200 − 26843545 = 300312167 bytes,
            // about 286.4MB. The value goes negative once total exceeds 95% of max.
            json.put("memoryRuntime", formatBytes(Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() - memoryBuffer))
            json.put("memoryMax", formatBytes(Runtime.getRuntime().maxMemory()))
            json.put("memoryExtend", formatBytes(memoryBuffer))
            json.put("memoryTotal", formatBytes(Runtime.getRuntime().totalMemory()))
            json.put("memoryFree", formatBytes(Runtime.getRuntime().freeMemory()))
            json.put("memory", describeMemory())
        } catch (ignored: Throwable) {
        }
        AppMethodBeat.o(36581);
    }

    /**
     * Stores ThreadMonitor's short poly summary, then handles each chunk that computeAllThread
     * passes back. Every chunk is logged, and the one tagged allThread_array_all_5 is also stored
     * as thread_single; a later chunk with that tag replaces an earlier one.
     */
    private fun addThreadInfo(crash: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(crash), this, false, 442, 8).isSupported) return

        AppMethodBeat.i(36584);
        try {

            crash.put("thread_poly", ThreadMonitor.getPolyInfoSimple())
            ThreadMonitor.computeAllThread { tag, content ->
                if (tag == "allThread_array_all_5") {
                    crash.put("thread_single", content)
                    LogUtil.log(content)
                } else {
                    LogUtil.log(content)
                }
            }


        } catch (ignored: Throwable) {
        }
        AppMethodBeat.o(36584);
    }

    /**
     * Renders a byte count as a Float MB value plus the raw count, so 1048576 gives "1.0MB
     * ,1048576B". Float precision can round large values in the MB part only.
     */
    private fun formatBytes(bytes: Long): String {
        val result = PatchDispatcher.dispatch(arrayOf(bytes), this, false, 442, 9)
        if (result.isSupported) return result.result as String
        AppMethodBeat.i(36586);
        val memory = StringBuffer()
        val MB: Float = 1024f * 1024f
        memory.append((bytes * 1.0f / MB).toString() + "MB ," + bytes + "B")

        val formatted = memory.toString()
        AppMethodBeat.o(36586);
        return formatted
    }

    /**
     * Asks ActivityManager for system memory and converts availMem and totalMem from bytes to MB.
     * Available memory is labelled 可用 and used memory, total minus available, is labelled 已用. For
     * example, 4096MB total and 1024MB available give "可用:1024.0MB,已用:3072.0MB".
     */
    private fun describeMemory(): String {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 442, 10)
        if (result.isSupported) return result.result as String
        AppMethodBeat.i(36589);
        val manager = EnvironmentService.getInstance()
            .context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val outInfo = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(outInfo)
        val avail: Float = outInfo.availMem * 1.0f / (1048576)
        val total: Float = outInfo.totalMem * 1.0f / (1048576)
        val describeMemory = StringBuilder()
        describeMemory.append("可用:").append(avail).append("MB,").append("已用:").append(total - avail).append("MB")

        val description = describeMemory.toString()
        AppMethodBeat.o(36589);
        return description
    }


}
