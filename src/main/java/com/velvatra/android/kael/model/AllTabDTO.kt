/*
 * Serializable holder of a version string and a list of nullable TabDTO entries.
 */
package com.velvatra.android.kael.model

import java.io.Serializable

data class AllTabDTO(val version: String?, val tabList: List<TabDTO?>?) : Serializable {

}
