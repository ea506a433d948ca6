/*
 * Request body carrying a nullable, reassignable list of tag ids, extending BxBaseRequest.
 */
package com.bx.login.repository.model

import com.bx.core.net.BxBaseRequest

data class UploadTagsBean(
    var tagIdList: List<String>?
): BxBaseRequest()
