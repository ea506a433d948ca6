/*
 * Request that pairs a required groupId with a required uid string.
 */
package com.bx.im.repository.request

import com.bx.core.net.BaseRequest

class GroupRefreshMember (val groupId: String,
                          val uid: String) : BaseRequest() {
}
