package com.ixrovio.live.liveroom.gamecontainer.adventure

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

/**
 * The adventure game's map over the room: the script panel the component names ("Live_" bundle),
 * given the room's data; the component moves the player on it and hides it when the game ends.
 */
class AdventureMapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var panel: DoricPanel? = null

    /** Loads the named map panel with its data (JSON text) and shows the map. */
    fun loadPanel(panelName: String, data: String) {
        panel?.let { removeView(it) }
        val newPanel = DoricPanel(context)
        panel = newPanel
        addView(newPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        visibility = View.VISIBLE
        DoricJSLoaderManager.getInstance().loadJSBundle("bundle://Live_$panelName")
            .setCallback(object : AsyncResult.Callback<String> {
                override fun onFinish() {}

                override fun onResult(result: String) {
                    // A panel replaced or hidden before its bundle loaded is not configured.
                    if (panel === newPanel) newPanel.config(result, panelName, data)
                }

                override fun onError(t: Throwable?) {}
            })
    }

    /** Hands the map the player's new position. */
    fun updateMap(data: Any?) {
        panel?.briralioContext?.callEntity("updateMap", data)
    }

    /** Tells the map the room turned upright or sideways. */
    fun onOrientationChanged(isVertical: Boolean) {
        panel?.briralioContext?.callEntity("onOrientationChanged", isVertical)
    }

    fun isMapShowing(): Boolean = panel != null && visibility == View.VISIBLE

    /** Removes the map panel and hides the view. */
    fun hideMap() {
        panel?.let { removeView(it) }
        panel = null
        visibility = View.GONE
    }
}
