package com.bx.im.repository.request

import com.bx.core.net.BaseRequest

/**
 * Request carrying a groupId together with one key and value string pair.
 */
class ModifyGroupInfoRequest(val groupId: String,
                             val key: String,
                             val value: String) : BaseRequest() {
}
