package com.ixrovio.beauty.setting

import com.ixrovio.beauty.bean.BeautySaveInfo
import com.ixrovio.beauty.bean.MaterialVersion
import com.ixrovio.beauty.bean.Node
import com.ixrovio.beauty.bean.Resources
import com.velvatra.environment.EnvironmentService

/**
 * The basic panel's menus and the user's choices on them: the beauty nodes (whose values the panel
 * edits in place), the chosen filter and makeup, and whether beauty is on.
 */
class BeautyBasicSetting private constructor() : IBeautySetting {

    private var saveInfo: BeautySaveInfo? = null

    /** The current user's choices; a new user starts from the defaults. */
    override fun getSaveInfo(): BeautySaveInfo {
        val userId = EnvironmentService.getInstance().userId.orEmpty()
        return saveInfo?.takeIf { it.userId == userId } ?: defaultSaveInfo(DEF_SYSTEM_BEAUTY_NODES, userId).also { saveInfo = it }
    }

    fun resetToDefault() {
        saveInfo = defaultSaveInfo(DEF_SYSTEM_BEAUTY_NODES, EnvironmentService.getInstance().userId.orEmpty())
    }

    companion object {
        private val INSTANCE by lazy { BeautyBasicSetting() }

        @JvmStatic
        fun getInstance(): BeautyBasicSetting = INSTANCE

        private val context get() = EnvironmentService.getInstance().context

        val DEF_SYSTEM_BEAUTY_NODES: List<Node> by lazy { Resources.getBeautyNodes(context) }
        val DEF_SYSTEM_FILTER_NODES: List<Node> by lazy { Resources.getFilterNodes(context, MaterialVersion.BASIC) }
        val DEF_SYSTEM_MAKEUP_NODES: List<Node> by lazy { Resources.getMakeupNodes(context) }

        /** Beauty on, no filter or makeup, every node back at its default values. */
        internal fun defaultSaveInfo(beauties: List<Node>, userId: String): BeautySaveInfo {
            resetValues(beauties)
            return BeautySaveInfo(beauties, null, null, true, userId)
        }

        private fun resetValues(nodes: List<Node>) {
            nodes.forEach {
                it.intensity = it.intensityArray.copyOf()
                resetValues(it.nodes)
            }
        }
    }
}
