/*
 * Reports exposure of system notification items shown in a RecyclerView. The constructor hands the
 * list to ExposeTracking with a callback and starts it at once. ExposeTracking passes lists of
 * integers, which reportExpose treats as adapter positions, looks up in the adapter and sends to
 * YppTracker under elementId with parameters from buildExposeParams. Once an item's isExpose flag
 * is set it is skipped. pauseTracking, resumeTracking and releaseTracking forward to
 * ExposeTracking so the owner can tie it to its own lifecycle.
 */
package com.ixrovio.im.helper

import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.data.bean.NoticeBaseInfo
import com.ixrovio.im.notification.SystemNotifyListAdapter
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import io.reactivex.functions.Consumer
import java.util.HashMap

class NotifyTraceExposeHelper(recyclerView: RecyclerView, systemAdapter: SystemNotifyListAdapter?, ) {
    private var exposeTracking: ExposeTracking? = null
    private val systemAdapter: SystemNotifyListAdapter? = systemAdapter
    /**
     * Default event id. setElementId replaces it, and since reportExpose reads it at report time,
     * a change applies only to later reports.
     */
    private var elementId: String = "ElementId-AC242EF2"

    fun setElementId(elementId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(elementId), this, false, 1485, 0).isSupported) return
        AppMethodBeat.i(45748)
        this.elementId = elementId
        AppMethodBeat.o(45748)
    }

    /**
     * Runs after the property initializers above, so systemAdapter and elementId are already set
     * when tracking starts.
     */
    init {
        AppMethodBeat.i(45761)
        initExposeTracking(recyclerView)
        AppMethodBeat.o(45761)
    }

    private fun initExposeTracking(view: RecyclerView) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(view), this, false, 1485, 1).isSupported) return
        AppMethodBeat.i(45750)
        exposeTracking = ExposeTracking(view, object : Consumer<List<Int>> {
            override fun accept(list: List<Int>) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(list), this, false, 1484, 0).isSupported) return
                AppMethodBeat.i(45709)
                reportExpose(list)
                AppMethodBeat.o(45709)
            }
        })
        // Tracking starts inside the constructor, so positions can be reported before setElementId
        // is called, under the default id.
        exposeTracking?.start()
        AppMethodBeat.o(45750)
    }

    private fun reportExpose(list: List<Int>) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(list), this, false, 1485, 2).isSupported) return
        AppMethodBeat.i(45752)
        list.forEach { position ->
            if (position != RecyclerView.NO_POSITION && systemAdapter != null) {
                val notifyItem = systemAdapter.getItem(position)
                if (notifyItem != null) {
                    if (notifyItem.isExpose) {
                        // return@forEach skips only this position; the rest of the list is still
                        // processed.
                        return@forEach
                    }
                    val parameters = buildExposeParams(notifyItem)
                    // The exposure is sent through trackClickWithMap, and the flag is set only
                    // after the call, so a second delivery of the same position in the same list
                    // is skipped.
                    YppTracker.trackClickWithMap(elementId, parameters)
                    notifyItem.isExpose = true
                }
            }
        }
        AppMethodBeat.o(45752)
    }

    fun buildExposeParams(item: NoticeBaseInfo?): HashMap<String, String> {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(item), this, false, 1485, 3)
        if (patchResult.isSupported) {
            return patchResult.result as HashMap<String, String>
        }
        AppMethodBeat.i(45754)
        val parameters = hashMapOf<String, String>()
        // A missing item, businessData or field becomes "", so all four keys are present in every
        // map.
        parameters["template_id"] = "${ item?.businessData?.templateId ?: ""}"
        parameters["message_id"] = "${item?.businessData?.messageId ?: ""}"
        // The source of scheme depends on patternId: 0 uses item.url, any other non-null id uses
        // pattern.linkUrl, and a null item or null patternId gives "". For example, patternId 2
        // with linkUrl "x" gives "x".
        parameters["scheme"] = when {
            item?.patternId == 0 -> item.url ?: ""
            item?.patternId != null -> item.pattern?.linkUrl ?: ""
            else -> ""
        }
        parameters["task_id"] = "${item?.businessData?.businessId ?: ""}"
        AppMethodBeat.o(45754)
        return parameters
    }

    fun pauseTracking() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1485, 4).isSupported) return
        AppMethodBeat.i(45757)
        exposeTracking?.pause()
        AppMethodBeat.o(45757)
    }

    fun resumeTracking() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1485, 5).isSupported) return
        AppMethodBeat.i(45759)
        exposeTracking?.resume()
        AppMethodBeat.o(45759)
    }

    fun releaseTracking() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1485, 6).isSupported) return
        AppMethodBeat.i(45760)
        exposeTracking?.release()
        AppMethodBeat.o(45760)
    }
}
