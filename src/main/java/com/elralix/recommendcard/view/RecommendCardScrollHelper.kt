package com.elralix.recommendcard.view

import android.content.Context
import com.oblaria.core.Bus
import com.velvatra.util.log.LogUtil

class RecommendCardScrollHelper(private val listScene: String, screenConfig: String) {

    companion object {
        fun showCardsFrom(helper: RecommendCardScrollHelper, context: Context) {
            helper.showCards(context)
        }
    }

    // Routes a show request for this list scene to the recommend card module.
    fun showCards(context: Context){
        // A failing dispatch is logged at info level and never rethrown to the scroll caller.
        try {
            Bus.dispatch(context, "/recommendcard/show", listScene, "explore_whithout_click")
        } catch (e: Exception) {
            LogUtil.i("bindRecyclerView $e")
        }
    }
}
