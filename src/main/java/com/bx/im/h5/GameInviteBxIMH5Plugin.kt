/*
 * Handles the game-invite bridge action sent from H5 pages. onPrepare subscribes the plugin to
 * that action. handleEvent reads the gameId parameter and opens the /message/selectlatest picker,
 * passing a callback route that points to the confirmation page and carries the gameId.
 */
package com.bx.im.h5

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.lux.Lux

class GameInviteBxIMH5Plugin : H5SimplePlugin() {
    /**
     * Overwritten at the start of every handled event, and set to null when the params lack
     * gameId.
     */
    var gameId: String? = null
    override fun handleEvent(h5BridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        gameId = h5Event?.params?.getString("gameId")
        when (h5Event?.action) {
            BxIMH5Constants.gameInviteMethod -> {
                //邀请
                val callBackPageRoute =
                    "/message/selectFriendJobberPage" + "?gameId=" + (gameId ?: "")
                // A missing gameId gives an empty query value, e.g. "?gameId=", so the
                // confirmation page closes itself at once.
                ARouter.getInstance().build("/message/selectlatest")
                    .withBoolean("not_close_get_friend_info", true)
                    .withString("call_back_page_route", callBackPageRoute)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation(Lux.getApplication())
            }
        }
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        h5EventFilter!!.addEvent(BxIMH5Constants.gameInviteMethod) //邀请
    }

}
