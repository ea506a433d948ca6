/*
 * Adds visit and permission fields to PageModel<T>; generated equals, hashCode and copy use only
 * these constructor fields.
 */
package com.bx.user.net.model

import com.bx.repository.model.base.PageModel
import java.io.Serializable

data class VisitPageModelV2<T>(
    var increment: String?,
    var accessPermissions: Boolean?,
    var permissionsDesc: String?,
    var popFlag: Boolean? = false,
    var pageCount: Long? = 0,
    var beVisitViewWayList: List<BeVisitViewWayVO>?
) : PageModel<T>(), Serializable
