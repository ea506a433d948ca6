/*
 * Hosts a Doric JS panel inside a live-room component. onCreate loads a JS bundle and configures a
 * DoricPanel with it. It then asks the JS side for a layout through "nativeCallLayout" and hands
 * the returned object to the first registered view manager that accepts its parentType. Room
 * lifecycle callbacks are forwarded to JS entity methods, and refreshes that arrive before the
 * layout is drawn are queued and replayed afterwards. EventBus subscriptions redraw or show/hide
 * the panel when an event's alias matches, and a global layout listener reports the panel's screen
 * position to JS in dp.
 */
package com.ixrovio.briralio.core

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSDecoder
import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.briralio.event.BriralioComponentVisibleEvent
import com.ixrovio.briralio.event.BriralioUpdateComponentEvent
import com.ixrovio.briralio.util.XxqBriralioUtils
import com.ixrovio.briralio.util.convertAlias
import com.ixrovio.briralio.util.toComponentLayout
import com.ixrovio.briralio.util.toBriralioInt
import com.ixrovio.briralio.viewmanager.XxqBriralioBasementViewManager
import com.ixrovio.briralio.viewmanager.XxqBriralioCommonViewManager
import com.ixrovio.briralio.viewmanager.XxqBriralioPendantViewManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import pub.doric.Doric
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult

class XxqBriralioComponent : BaseComponent() {

    /**
     * Created only when the bundle loads with non-empty content, and nulled in onDestroy, so every
     * use goes through ?. and becomes a no-op while it is null.
     */
    private var briralioPanel: DoricPanel? = null

    /**
     * Read in onCreate to build the bundle path, and compared after convertAlias() against event
     * aliases to filter EventBus events.
     */
    private var liveBriralioAlias = ""

    // Room state changes received before the JS layout has finished; replayed afterwards
    private val roomStateList = arrayListOf<RefreshType>()

    /**
     * Order matters: onComponentDraw uses only the first manager whose canHandle accepts the
     * parentType, so the common manager is asked before pendant and basement.
     */
    private val viewManagerList = arrayListOf<BaseXxqBriralioViewManager>()
    /**
     * Set on the UI thread after the first successful layout draw and never reset; until then
     * onRoomRefresh queues instead of calling JS.
     */
    private var isJsLoadFinish = false

    /**
     * Last reported position (x in px, y in px below the status bar), used to skip duplicate
     * onPanelLayout calls.
     */
    private var globalX = 0
    private var globalY = 0f

    /**
     * Recomputed from context on every read.
     */
    private val statusHeight: Float
        get() = LuxStatusBarHelper.getStatusBarHeightWithPlace(context).toFloat()

    fun setup(liveBriralioAlias: String, rootView: ViewGroup) {
        super.setup(rootView)
        this.liveBriralioAlias = liveBriralioAlias
    }

    private fun registerViewManager() {
        // Cleared first so a repeated onCreate does not register duplicate managers.
        viewManagerList.clear()
        viewManagerList.add(XxqBriralioCommonViewManager())
        viewManagerList.add(XxqBriralioPendantViewManager())
        viewManagerList.add(XxqBriralioBasementViewManager())
    }

    override fun onCreate() {
        super.onCreate()
        registerViewManager()
        val updateTag = if (liveBriralioAlias.contains("?")) {
            "&update=false"
        } else {
            "?update=false"
        }

        val filePath = "bundle://$liveBriralioAlias$updateTag"
        LogUtil.error("[$TAG_BRIRALIO][$TAG_BIZ] load js start,js name: $liveBriralioAlias")
        Doric.getJSLoaderManager().loadJSBundle(filePath).setCallback(object : AsyncResult.Callback<String?> {
            override fun onFinish() {}

            override fun onError(result: Throwable?) {
                LogUtil.e("[$TAG_BRIRALIO][$TAG_BIZ] load js error,js name: $liveBriralioAlias")
            }

            override fun onResult(result: String?) {
                // A null or empty bundle is only logged; the panel stays null and later lifecycle
                // and room calls do nothing.
                if (!result.isNullOrEmpty()) {
                    briralioPanel = context?.let { DoricPanel(it) }
                    briralioPanel?.config(result, XxqBriralioUtils.removeUnderscorePrefix(filePath), null)
                    // The panel is resumed and configured before onComponentLayout, which needs
                    // its briralioContext to call into JS.
                    briralioPanel?.onActivityResume()
                    onComponentLayout()
                    briralioPanel?.viewTreeObserver?.addOnGlobalLayoutListener(briralioGlobalListener)
                    LogUtil.error("[$TAG_BRIRALIO][$TAG_BIZ] load js success,js name: $liveBriralioAlias")
                } else {
                    LogUtil.error("[$TAG_BRIRALIO][$TAG_BIZ] load js empty,js name: $liveBriralioAlias")
                }
            }
        })
    }

    /**
     * Converts the JS layout and draws it with the first matching manager; the return inside the
     * inline forEach exits the whole method, so later managers are never asked, and nothing is
     * drawn if none matches.
     */
    private fun onComponentDraw(componentLayoutJS: JSObject) {
        val componentLayout = componentLayoutJS.toComponentLayout()
        viewManagerList.forEach {
            if (it.canHandle("${componentLayout.parentType}")) {
                briralioPanel?.let { panel -> it.setupView(rootView, panel, componentLayout) }
                return
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveCustomEvent(event: BriralioUpdateComponentEvent) {
        // Events for other aliases are ignored, and an event without configObj is dropped.
        if (liveBriralioAlias.convertAlias() == event.alias) {
            event.configObj?.let { onComponentDraw(it) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveVisibleEvent(event: BriralioComponentVisibleEvent) {
        if (liveBriralioAlias.convertAlias() == event.alias) {
            if (event.visible.booleanOrFalse()) {
                briralioPanel?.setVisibility(View.VISIBLE)
            } else {
                briralioPanel?.setVisibility(View.GONE)
            }
        }
    }

    private fun onComponentLayout() {
        LogUtil.error("[$TAG_BRIRALIO][$TAG_BIZ] call onComponentLayout start,js name: $liveBriralioAlias")
        // Null when the panel or its context is missing; then no callback runs, isJsLoadFinish
        // stays false and room states keep queuing.
        val result =
            briralioPanel?.briralioContext?.callEntity("nativeCallLayout")
        result?.setCallback(object : AsyncResult.Callback<JSDecoder?> {
            override fun onFinish() {}

            override fun onResult(result: JSDecoder?) {
                val jsValue = result?.decode()
                if (jsValue?.isObject().booleanOrFalse()) {
                    LogUtil.error("[$TAG_BRIRALIO][$TAG_BIZ] call onComponentLayout success,js name: $liveBriralioAlias")
                    // Drawing touches views, so the draw and the replay are posted to the UI
                    // thread.
                    runOnUiThread {
                        jsValue?.asObject()?.let { jsObj ->
                            onComponentDraw(jsObj)
                            // Set after the draw but before the replay, so later refreshes go
                            // straight to loadRoomState; replayed items pass isCatchCall true,
                            // which only changes the log line.
                            this@XxqBriralioComponent.isJsLoadFinish = true
                            if (roomStateList.size > 0) {
                                for (item in roomStateList) {
                                    loadRoomState(item, true)
                                }
                                // Cleared after replay so no queued state is sent twice.
                                roomStateList.clear()
                            }
                        }
                    }
                } else {
                    // A non-object result leaves the component in the queuing state.
                    LogUtil.error("[$TAG_BRIRALIO][$TAG_BIZ] call onComponentLayout fail,js name: $liveBriralioAlias")
                }
            }

            override fun onError(result: Throwable?) {
                LogUtil.error("[$TAG_BRIRALIO][$TAG_BIZ] call onComponentLayout error,js name: $liveBriralioAlias")
            }
        })
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        // JS receives the negation, e.g. isVertical true sends isLandscape false.
        briralioPanel?.briralioContext?.callEntity("onChangeOrientation", JSONObject().put("isLandscape", !isVertical))
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (isJsLoadFinish) {
            loadRoomState(type, false)
        } else {
            // Kept in arrival order, duplicates included, until the layout callback replays them.
            roomStateList.add(type)
        }
    }

    /**
     * INIT calls onEnterRoom with an empty object; RESTORE, CLOSE, SWITCH and TURN send bare ints
     * 3, 1, 0 and 2. Any other type is sent as {"roomState": n} only when toBriralioInt() is not
     * -1, and is otherwise dropped.
     */
    private fun loadRoomState(type: RefreshType, isCatchCall: Boolean) {
        LogUtil.e("[$TAG_BRIRALIO][$TAG_BIZ] call loadRoomState type:${type.name}isCatchCall:$isCatchCall")
        if (type == RefreshType.INIT) {
            briralioPanel?.briralioContext?.callEntity("onEnterRoom", JSONObject())
        } else if (type == RefreshType.RESTORE) {
            briralioPanel?.briralioContext?.callEntity("onRoomStateChange", 3)
        } else if (type == RefreshType.CLOSE) {
            briralioPanel?.briralioContext?.callEntity("onRoomStateChange", 1)
        } else if (type == RefreshType.SWITCH) {
            briralioPanel?.briralioContext?.callEntity("onRoomStateChange", 0)
        } else if (type == RefreshType.TURN) {
            briralioPanel?.briralioContext?.callEntity("onRoomStateChange", 2)
        } else if (type.toBriralioInt() != -1) {
            briralioPanel?.briralioContext?.callEntity("onRoomStateChange", JSONObject().put("roomState", type.toBriralioInt()))
        }
    }

    override fun onRoomExit(type: WhereType) {
        briralioPanel?.briralioContext?.callEntity("onLeaveRoom", JSONObject())
    }

    override fun onResume() {
        super.onResume()
        briralioPanel?.onActivityResume()
    }

    override fun onPause() {
        // The panel is paused before the base pause runs, mirroring onResume, which resumes it
        // after.
        briralioPanel?.onActivityPause()
        super.onPause()
    }

    override fun onDestroy() {
        briralioPanel?.onActivityDestroy()
        // The listener is removed before the reference is nulled, since afterwards the panel can
        // no longer be reached to detach it.
        briralioPanel?.viewTreeObserver?.removeOnGlobalLayoutListener(briralioGlobalListener)
        briralioPanel = null
        super.onDestroy()
    }

    override fun onRoomEnter(type: WhereType) {
    }

    override fun onRoomReset(type: WhereType) {
        briralioPanel?.briralioContext?.callEntity("onResetRoom", JSONObject())
    }

    override fun onReceiveEvent(event: LiveEvent) {

    }

    // Reports the panel's on-screen position to JS whenever it changes
    private val briralioGlobalListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Skips unmeasured or hidden panels; with a null panel the visibility check is true, so it
        // returns as well.
        if (briralioPanel?.width == 0 || briralioPanel?.height == 0 || briralioPanel?.visibility != View.VISIBLE) {
            return@OnGlobalLayoutListener
        }
        val location: IntArray = intArrayOf(0, 0)
        briralioPanel?.getLocationOnScreen(location)
        val x: Int = location[0]
        // Screen y minus status bar height, e.g. a screen y of 300 with a 60 px status bar gives
        // 240.
        val y: Float = location[1] - statusHeight
        // A (0, 0) position is never reported, which also matches the initial globalX/globalY
        // values.
        if (x == 0 && y == 0f) return@OnGlobalLayoutListener
        if (globalX == x && globalY == y) return@OnGlobalLayoutListener
        globalX = x
        globalY = y
        // Both coordinates are converted from px to dp before being passed to JS.
        briralioPanel?.briralioContext?.callEntity("onPanelLayout", LuxScreenUtil.pxToDp(x.toFloat()), LuxScreenUtil.pxToDp(y))
    }

    companion object {
        const val TAG_BRIRALIO = "XxqBriralio"
        const val TAG_BIZ = "BriralioComponent"
    }

}
