/*
 * The setting holds the reshape nodes as a singleton. It builds its defaults through
 * BeautyBasicSetting.defaultSaveInfo, so it shares those defaults: values reset from each node's
 * intensityArray, beauty on, and no filter or makeup.
 */
package com.ixrovio.beauty.setting

import com.ixrovio.beauty.bean.BeautySaveInfo
import com.ixrovio.beauty.bean.MaterialVersion
import com.ixrovio.beauty.bean.Node
import com.ixrovio.beauty.bean.Resources
import com.velvatra.environment.EnvironmentService

/** The pro panel's menus (the detailed reshape groups) and the user's choices on them. */
class BeautyProSetting private constructor() : IBeautySetting {

    private var saveInfo: BeautySaveInfo? = null

    /** The current user's choices; a new user starts from the defaults. */
    override fun getSaveInfo(): BeautySaveInfo {
        // The cached info is tied to the user id read on each call.
        val userId = EnvironmentService.getInstance().userId.orEmpty()
        // The cache is reused only for the same user. Switching from user A to B and back to A
        // rebuilds the defaults, so A's earlier choices are gone.
        return saveInfo?.takeIf { it.userId == userId }
            ?: BeautyBasicSetting.defaultSaveInfo(DEF_SYSTEM_BEAUTY_NODES, userId).also { saveInfo = it }
    }

    fun reset() {
        // The saved info holds the DEF_SYSTEM_BEAUTY_NODES objects themselves, so a reset puts
        // their intensities back in place.
        saveInfo = BeautyBasicSetting.defaultSaveInfo(DEF_SYSTEM_BEAUTY_NODES, EnvironmentService.getInstance().userId.orEmpty())
    }

    companion object {
        private val INSTANCE by lazy { BeautyProSetting() }

        @JvmStatic
        fun getInstance(): BeautyProSetting = INSTANCE

        private val context get() = EnvironmentService.getInstance().context

        /**
         * The nodes load once, on first use, with the environment's context.
         */
        val DEF_SYSTEM_BEAUTY_NODES: List<Node> by lazy { Resources.getReshapeNodes(context) }
        val DEF_SYSTEM_FILTER_NODES: List<Node> by lazy { Resources.getFilterNodes(context, MaterialVersion.PRO) }
        val DEF_SYSTEM_MAKEUP_NODES: List<Node> by lazy { Resources.getMakeupNodes(context) }
    }
}
