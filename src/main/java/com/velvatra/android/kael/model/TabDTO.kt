/*
 * Serializable record for one tab set: ids, a version, a ConfigDTO and a mutable list of
 * TabItemDTO entries, every field nullable. The config and tabList fields are var, so they can be
 * replaced after construction.
 */
package com.velvatra.android.kael.model

import java.io.Serializable

data class TabDTO(
    /**
     * appId
     */
    val appId: Int?,
    /**
     * sceneId
     */
    val sceneId: String?,
    /**
     * version
     */
    val version: String?,
    /**
     * config
     */
    var config: ConfigDTO?,
    /**
     * list
     */
    var tabList: MutableList<TabItemDTO>?,

    /**
     * extraInfo
     */
    val extraInfo: String?,
    /**
     * contentId
     */
    val contentId: Int?

) : Serializable {




}
