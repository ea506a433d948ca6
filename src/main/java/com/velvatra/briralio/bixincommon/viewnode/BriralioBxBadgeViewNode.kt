/*
 * Doric plugin "BXBadgeView" that builds a BadgeView and copies properties sent from the JS side
 * onto it. Icon width, icon height and badge text are cached in fields, so the values can arrive
 * in any order. The icon size is pushed only once both dimensions are known. A badge-type change
 * applies the cached text and size again. Any other property name falls through to the base
 * ViewNode blend.
 */
package com.velvatra.briralio.bixincommon.viewnode

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSValue
import com.velvatra.lib.reddot.view.BadgeView
import com.velvatra.lux.utils.booleanOrDefault
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.shader.ViewNode

@DoricPlugin(name = "BXBadgeView")
class BriralioBxBadgeViewNode(briralioContext: DoricContext) : ViewNode<BadgeView>(briralioContext) {

    /**
     * Cached width in whatever units the JS side sends; 0 means not yet set, and setIconSize is
     * skipped while either dimension is 0.
     */
    @JvmField
    var iconWidth = 0;
    @JvmField
    var iconHeight = 0;
    @JvmField
    var badgeText: String? = null;

    init {
        AppMethodBeat.i(36459);
        AppMethodBeat.o(36459);
    }

    override fun build(): BadgeView {
        AppMethodBeat.i(36453);
        var badgeview = createBadgeView();
        AppMethodBeat.o(36453);
        return badgeview;
    }

    fun createBadgeView(): BadgeView {
        AppMethodBeat.i(36450);
        var view = BadgeView(context)
        AppMethodBeat.o(36450);
        return view;
    }

    override fun blend(
        view: BadgeView?,
        property: String?,
        value: JSValue?
    ) {
        AppMethodBeat.i(36458);
        applyProperty(view, property, value)
        AppMethodBeat.o(36458);
    }

    fun applyProperty(
        view: BadgeView?,
        property: String?,
        value: JSValue?
    ) {
        AppMethodBeat.i(36455);
        when (property) {
            "iconWidth" -> {
                // A non-number value leaves the previously cached width in place, but the size is
                // still applied again if both dimensions are set.
                if (value?.isNumber().booleanOrDefault(false)) {
                    iconWidth = value!!.asNumber().toInt()
                }
                // Example: width 24 arrives while height is still 0, so nothing is applied; when
                // height 24 arrives later, the height branch calls setIconSize(24, 24).
                if (iconWidth != 0 && iconHeight != 0) {
                    view?.setIconSize(iconWidth, iconHeight)
                }
            }
            "iconHeight" -> {
                if (value?.isNumber().booleanOrDefault(false)) {
                    iconHeight = value!!.asNumber().toInt()
                }
                if (iconWidth != 0 && iconHeight != 0) {
                    view?.setIconSize(iconWidth, iconHeight)
                }
            }
            "badgeContentText" -> {
                // Only string values replace badgeText; any other value leaves the earlier text on
                // the view.
                if (value?.isString().booleanOrDefault(false)) {
                    badgeText = value?.asString()?.value()
                    view?.setBadgeText(badgeText)
                }
            }
            "badgeViewType" -> {
                if (value?.isNumber().booleanOrDefault(false)) {
                    view?.setBadgeType(value!!.asNumber().toInt())
                    // Applies the cached text and icon size again after setting the type. A null
                    // or blank cached text is not applied again.
                    if (!badgeText.isNullOrBlank()) {
                        view?.setBadgeText(badgeText);
                    }
                    if (iconWidth != 0 && iconHeight != 0) {
                        view?.setIconSize(iconWidth, iconHeight)
                    }
                }
            }
            else -> super.blend(view, property, value)
        }
        AppMethodBeat.o(36455);
    }


}
