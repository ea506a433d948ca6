/*
 * Keeps an ordered list of init entries and runs them on demand. Each entry has a tag, a process
 * filter and optional sync and async callbacks. addInitFunction appends entries and returns the
 * same object so calls can be chained. runInitFunctions walks the list in insertion order and
 * skips entries whose delay flag or process filter does not match. It then calls either the async
 * or the sync callback through runInit. Filter and callback failures are caught, reported and
 * logged, so one bad entry does not stop the rest.
 */
package com.bx.container.application.init

import android.app.Application
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil

/**
 * 快速模块初始化管理类
 *
 */
object FastModuleInitManager {

    /**
     * 初始化方法队列
     */
    private val initFunctions = ArrayList<InitFunctionData>()

    /**
     * 仅在主进程运行
     */
    val MAIN_PROCESS: (Application, String?) -> Boolean = { application, processName ->
        application.packageName == processName
    }

    /**
     * 在所有进程运行
     */
    val ALL_PROCESS: (Application, String?) -> Boolean = { _, _ -> true }

    init {
        AppMethodBeat.i(25931)
        AppMethodBeat.o(25931)
    }

    /**
     * JvmOverloads lets Java callers leave out the trailing default parameters. Every entry added
     * here gets isDelay false, so it only runs when runInitFunctions is called with isDelay false.
     */
    @JvmOverloads
    fun addInitFunction(
        tag: String,
        filterProcess: (Application, String?) -> Boolean = ALL_PROCESS,
        init: ((Application) -> Unit)? = null,
        asyncInit: ((Application) -> Unit)? = null
    ): FastModuleInitManager {
        AppMethodBeat.i(25903)
        this.initFunctions.add(InitFunctionData(tag, false, init, asyncInit, filterProcess))
        AppMethodBeat.o(25903)
        return this
    }

    /**
     * 运行所有通过筛选方法的初始化方法
     * 异步时执行 asyncInit，否则执行 init 并记录耗时
     */
    fun runInitFunctions(
        scene: String,
        isDelay: Boolean,
        application: Application,
        processName: String?,
        isAsync: Boolean
    ) {
        AppMethodBeat.i(25921)
        for (data in initFunctions) {
            if (data.isDelay != isDelay) {
                continue
            }
            if (!shouldRun(data.tag, application, processName, data.filterProcess)) {
                continue
            }
            // This branch only chooses which callback to call. It runs the callback on the
            // caller's thread and records no timing.
            if (isAsync) {
                runInit(data.tag, application, data.asyncInit)
                continue
            }
            // The timing wraps runInit, which swallows exceptions, so a failing init still records
            // its elapsed time. For example, a start of 1000 and an end of 1040 records 40 ms
            // under this scene and tag.
            val start = System.currentTimeMillis()
            runInit(data.tag, application, data.init)
            val duration = System.currentTimeMillis() - start
            Soraka.recordValue(scene, data.tag, duration)
        }
        AppMethodBeat.o(25921)
    }

    /**
     * 判断是否应该运行
     */
    fun shouldRun(
        tag: String,
        app: Application,
        processName: String?,
        function: (Application, String?) -> Boolean
    ): Boolean {
        AppMethodBeat.i(25924)
        try {
            val filter = function(app, processName)
            AppMethodBeat.o(25924)
            return filter
        } catch (t: Throwable) {
            Soraka.error("ModuleInit", "FilterFunctionError", "failed filter $tag", t.message)
            LogUtil.error("ModuleInit", "failed filter $tag", t)
            AppMethodBeat.o(25924)
            return false
        }
    }

    /**
     * 运行初始化方法
     */
    fun runInit(tag: String, app: Application, function: ((Application) -> Unit)?) {
        AppMethodBeat.i(25926)
        try {
            // A null callback is a no-op. For example, an entry registered with only init does
            // nothing when isAsync is true.
            function?.invoke(app)
        } catch (t: Throwable) {
            Soraka.error("ModuleInit", "InitFunctionError", "failed init $tag", t.message)
            LogUtil.error("ModuleInit", "failed init $tag", t)
        }
        AppMethodBeat.o(25926)
    }

    data class InitFunctionData(
        val tag: String,
        val isDelay: Boolean,
        val init: ((Application) -> Unit)? = null,
        val asyncInit: ((Application) -> Unit)? = null,
        val filterProcess: (Application, String?) -> Boolean = ALL_PROCESS
    ) {
        init {
            AppMethodBeat.i(25853)
            AppMethodBeat.o(25853)
        }
    }
}
