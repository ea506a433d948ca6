/*
 * Hooks Briralio into the live room as one component. setup starts preload downloads, then builds
 * an XxqBriralioContainer from the aliases of config items marked as Briralio components. Every
 * later callback runs the PatchDispatcher guard and then forwards to that container. onCreate,
 * onResume and the event, message and SEI handlers run super first and the container second, while
 * onPause and onDestroy run the container first. The orientation and room callbacks skip super and
 * go to the container alone.
 */
package com.ixrovio.briralio.core

import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.briralio.load.BriralioDownloadManager
import com.ixrovio.briralio.load.XxqBriralioConfig
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Forwards the live room's lifecycle, messages and events to a container of Briralio components built
 * from XxqBriralioConfig.
 */
class XxqBriralioLoaderComponent : BaseComponent() {

    /**
     * This field is replaced by a new container each time setup runs.
     */
    private var briralioContainer: XxqBriralioContainer? = null

    override fun setup(rootView: ViewGroup) {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(rootView), this, false, 6479, 0)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(36566)
        super.setup(rootView)
        // Preload downloads start before the container is built, whether or not any Briralio aliases
        // exist.
        BriralioDownloadManager.getInstance().downloadPreloadItems()
        briralioContainer = XxqBriralioContainer().apply {
            // Only items flagged isBriralioComponent contribute aliases. With none, the container
            // still exists but is never set up, so forwarded calls reach an empty container.
            val arrays = XxqBriralioConfig.getItems().filter { it.briralioComponent }.map { it.alias }.toTypedArray()
            if (arrays.isNotEmpty()) {
                setup(arrays, rootView)
            }
        }
        AppMethodBeat.o(36566)
    }

    override fun onCreate() {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6479, 1)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(36568)
        super.onCreate()
        // briralioContainer is null until setup runs, and the safe call drops anything that arrives
        // before then.
        briralioContainer?.onCreate()
        AppMethodBeat.o(36568)
    }

    override fun onResume() {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6479, 2)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(36571)
        super.onResume()
        // This follows onCreate's order: the base component first, then the container.
        briralioContainer?.onResume()
        AppMethodBeat.o(36571)
    }

    override fun onPause() {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6479, 3)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(36574)
        // The container pauses before super.onPause, the reverse of onResume's order.
        briralioContainer?.onPause()
        super.onPause()
        AppMethodBeat.o(36574)
    }

    override fun onDestroy() {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6479, 4)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(36577)
        // Components are destroyed before super.onDestroy, mirroring onCreate, where super runs
        // first.
        briralioContainer?.onDestroy()
        super.onDestroy()
        AppMethodBeat.o(36577)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 6479, 5)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(36580)
        super.onReceiveEvent(event)
        // Events reach the base component before any Briralio component sees them; messages and
        // SEI data below follow the same order.
        briralioContainer?.onReceiveEvent(event)
        AppMethodBeat.o(36580)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 6479, 6)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(36583)
        super.onReceiveMsg(message)
        briralioContainer?.onReceiveMsg(message)
        AppMethodBeat.o(36583)
    }

    override fun onReceiveSEI(data: SEIData) {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 6479, 7)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(36585)
        super.onReceiveSEI(data)
        briralioContainer?.onReceiveSEI(data)
        AppMethodBeat.o(36585)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(isVertical), this, false, 6479, 8)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(36588)
        // super.onChangeOrientation is not called, so only the container acts on the change. The
        // room callbacks below follow the same pattern.
        briralioContainer?.onChangeOrientation(isVertical)
        AppMethodBeat.o(36588)
    }

    override fun onRoomEnter(type: WhereType) {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 6479, 9)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(36590)
        briralioContainer?.onRoomEnter(type)
        AppMethodBeat.o(36590)
    }

    override fun onRoomExit(type: WhereType) {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 6479, 10)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(36591)
        briralioContainer?.onRoomExit(type)
        AppMethodBeat.o(36591)
    }

    /**
     * All three values are handed to the container unchanged.
     */
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(type, roomType, liveType), this, false, 6479, 11)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(36595)
        briralioContainer?.onRoomRefresh(type, roomType, liveType)
        AppMethodBeat.o(36595)
    }

    override fun onRoomReset(type: WhereType) {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 6479, 12)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(36596)
        briralioContainer?.onRoomReset(type)
        AppMethodBeat.o(36596)
    }
}
