/*
 * Doric plugin "BXGiftCircleScrollView" that wraps a LoopScrollView. Blend routes numeric
 * properties to the view, turning spacing and size values from dp to px. Missing or non-number
 * values fall back to 0 or fixed defaults. Two methods are callable from JS on the UI thread:
 * stopTimer halts the view's animation. updateDataSource turns a JS array of objects into
 * UserAwardViewData items and hands that list to the view. Both methods resolve their promise even
 * when no view has been built yet.
 */
package com.velvatra.briralio.bixincommon.viewnode

import com.bx.bxui.loopscroll.LoopScrollView
import com.bx.bxui.loopscroll.UserAwardViewData
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSNumber
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JSValue
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.lux.utils.orDefault
import com.velvatra.lux.utils.intOrDefault
import com.velvatra.lux.utils.toColorOrDefault
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.shader.ViewNode
import pub.doric.utils.ThreadMode

@DoricPlugin(name = "BXGiftCircleScrollView")
class  BriralioGiftLoopScrollViewNode(briralioContext: DoricContext?) : ViewNode<LoopScrollView?>(briralioContext) {
    override fun build(): LoopScrollView {
        AppMethodBeat.i(36464);
        val view = createLoopScrollView()
        AppMethodBeat.o(36464);
        return view
    }

    override fun blend(
            view: LoopScrollView?,
            property: String?,
            value: JSValue?
    ) {
        AppMethodBeat.i(36468);
        applyProperty(view, property, value)
        AppMethodBeat.o(36468);
    }

    fun applyProperty(
            view: LoopScrollView?,
            property: String?,
            value: JSValue?
    ) {
        AppMethodBeat.i(36466);
        when (property) {
            "duration" -> {
                // A non-number value sets the duration to 0f rather than leaving the old value.
                view?.durationSeconds = (value as? JSNumber)?.toFloat().orDefault(0f)
            }
            "vSpace" -> {
                // The dp value is turned to px as a float. A non-number becomes 0f, and 0 dp stays
                // 0 px.
                view?.setVerticalSpace((value as? JSNumber)?.toFloat().orDefault(0f).dpToPxFloat())
            }
            "cornerRadius" -> {
                view?.setCornerRadius((value as? JSNumber)?.toInt().intOrDefault(0).dpToPx())
            }
            "timerInterval" -> {
                view?.timerIntervalSeconds = (value as? JSNumber)?.toFloat().orDefault(0f)
            }
            "itemSize" -> {
                // Width and height fall back to -1 and -2 when missing or not numbers. These
                // fallbacks are applied after the dp conversion, so they reach the view unscaled.
                val width = (((value as? JSObject)?.getProperty("width") as? JSNumber)?.toInt())?.dpToPx().intOrDefault(-1)
                val height = (((value as? JSObject)?.getProperty("height") as? JSNumber)?.toInt())?.dpToPx().intOrDefault(-2)

                // Passed as a (width, height) pair, e.g. width 80 dp with height missing gives (80
                // dp in px, -2).
                view?.setItemSize(width to height)
            }
            else -> super.blend(view, property, value)
        }
        AppMethodBeat.o(36466);

    }


    @DoricMethod(name = "stopTimer", thread = ThreadMode.UI)
    public fun end(promise: DoricPromise?) {
        AppMethodBeat.i(36469);
        // getView() is null or not a LoopScrollView before build, so the stop is skipped, but the
        // promise below still resolves.
        val view = (getView() as? LoopScrollView)
        view?.stopAnimation()
        promise?.resolve()
        AppMethodBeat.o(36469);
    }

    /**
     *   "level" : string, //用户等级
     *         "userName" : string, //用户暱称
     *         "userImg" : string,//用户头像
     *         "borderColor" : string, //边框颜色
     *         "prizeImg" : string, //奖品图片
     *         "colour" :  string, //颜色
     *         "bgColors":array<string>
     */
    @DoricMethod(name = "updateDataSource", thread = ThreadMode.UI)
    public fun setViewData(
            data: JSObject?,
            promise: DoricPromise?
    ) {
        AppMethodBeat.i(36472);

        // The list is null when data is null or the dataSource chain yields null, and that null is
        // passed to setViewData unchanged.
        val list: ArrayList<UserAwardViewData>? =
                (data?.getProperty("dataSource")?.asArray()?.toArray()?.let { array ->
                    val list = arrayListOf<UserAwardViewData>()
                    for (item in array) {
                        // entries that are not objects are skipped
                        (item as? JSObject)?.run {
                            // The constructor takes, in order: userImg, userName, level, colour,
                            // prizeImg, borderColor and bgColors. colour is parsed to a color int,
                            // falling back to -1 when it cannot be parsed. bgColors becomes a
                            // mutable string list, or null when absent.
                            UserAwardViewData(
                                    (getProperty("userImg") as? JSValue)?.toString(),
                                    (getProperty("userName") as? JSValue)?.toString(),
                                    (getProperty("level") as? JSValue)?.toString(),
                                    (getProperty("colour") as? JSValue)?.toString().toColorOrDefault().intOrDefault(-1),
                                    (getProperty("prizeImg") as? JSValue)?.toString(),
                                    (getProperty("borderColor") as? JSValue)?.toString(),
                                    ((getProperty("bgColors") as? JSValue)?.asArray())?.toStringArray()?.toMutableList()
                            )
                        }?.let { list.add(it) }
                    }
                    return@let list
                })
        val view = (getView() as? LoopScrollView)
        // The view receives the whole new list at once. Items from a dataSource entry that was not
        // an object are simply absent.
        view?.setViewData(list)
        promise?.resolve()

        AppMethodBeat.o(36472);
    }

    /**
     * The view is created with this node's context. build() calls this once to make the view that
     * blend and the methods later act on.
     */
    fun createLoopScrollView(): LoopScrollView {
        AppMethodBeat.i(36463);
        var view = LoopScrollView(context)
        AppMethodBeat.o(36463);
        return view
    }
}
