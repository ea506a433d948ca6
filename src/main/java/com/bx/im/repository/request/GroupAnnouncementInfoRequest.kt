/*
 * Request that adds only a required groupId to what BaseRequest provides.
 */
package com.bx.im.repository.request

import com.bx.core.net.BaseRequest

class GroupAnnouncementInfoRequest(val groupId: String) : BaseRequest() {
}
