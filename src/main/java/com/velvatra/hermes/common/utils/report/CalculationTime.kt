/*
 * Measures elapsed wall-clock time for named events grouped by scene. start stores a Result
 * stamped with the current time plus optional extra data. end removes that Result, sets its end
 * time and passes it to the callback. cancel and begin discard pending starts without any
 * callback, and an event that is ended without a start, or ended twice, produces nothing.
 */
package com.velvatra.hermes.common.utils.report

import com.bx.soraka.trace.core.AppMethodBeat

class CalculationTime(private val callBack: (scene: String, event: String, result: Result) -> Unit) {

    private val scenes = mutableMapOf<String, Map<String, Result>>()

    /**
     * 开始计算
     */
    fun start(scene: String, event: String, ext: Any? = null) {
        AppMethodBeat.i(21871);
        // A second start for the same scene and event replaces the first, so only the latest start
        // is measured.
        val result =
            Result(System.currentTimeMillis(),
                0, ext)
        if (scenes[scene] == null) {
            scenes[scene] = mutableMapOf()
        }
        (scenes[scene] as? MutableMap<String, Result>)?.put(event, result)
        AppMethodBeat.o(21871);
    }

    /**
     * 结束计算并排除列表数据
     */
    fun end(scene: String, event: String) {
        AppMethodBeat.i(21874);
        (scenes[scene] as? MutableMap<String, Result>)?.apply {
            this.remove(event)?.run {
                this.endTime = System.currentTimeMillis()
                callBack(scene, event, this)
            }
        }
        AppMethodBeat.o(21874);
    }

    /**
     * 清空该场景下的所有计算
     */
    fun begin(scene: String) {
        AppMethodBeat.i(21875);
        scenes[scene] = mutableMapOf()
        AppMethodBeat.o(21875);
    }

    /**
     * 取消计算
     */
    fun cancel(scene: String, event: String) {
        AppMethodBeat.i(21877);
        (scenes[scene] as? MutableMap<String, Result>)?.remove(event)
        AppMethodBeat.o(21877);
    }
}
