package com.ixrovio.live.liveroom.gamecontainer.adventure

import android.os.Bundle
import org.json.JSONObject

/** The adventure game's dicing panel; the room tells it when the dice are ready to roll. */
class AdventureDicingDialog : AdventurePanelDialog("AudienceAdventurePlayPanel") {
    companion object {
        fun newInstance(data: String): AdventureDicingDialog = AdventureDicingDialog().apply {
            arguments = Bundle().apply { putString("briralio_data", data) }
        }
    }

    fun setPrepared(prepared: Boolean) {
        view?.findViewById<pub.doric.DoricPanel>(com.ixrovio.live.R.id.briralioPanel)?.briralioContext
                ?.callEntity("setPrepared", JSONObject().put("prepared", prepared))
    }
}
