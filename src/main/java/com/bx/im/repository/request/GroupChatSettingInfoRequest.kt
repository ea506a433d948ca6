/*
 * Request that pairs a required groupId with an integer infoType.
 */
package com.bx.im.repository.request

import com.bx.core.net.BaseRequest

class GroupChatSettingInfoRequest(val groupId: String,
                                  val infoType: Int) : BaseRequest() {
}
