/*
 * Holds a groupId, whose default also gives the class a no-argument constructor.
 */
package com.bx.im.repository.request

import com.bx.core.net.BaseRequest

class ExitGroupChatRequest(val groupId: String = ""): BaseRequest() {
}
