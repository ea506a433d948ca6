/*
 * Declares an ARouter provider contract for sharing a custom attachment along a share route, or a
 * user card, through whichever implementation is registered.
 */
package com.bx.basecontainer.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.bx.repository.model.wywk.ShareUserCardImpl
import com.velvatra.hermes.common.entity.attchment.CustomAttachment

interface IShareTypeService : IProvider {

    fun share(shareRouter: String?, attachment: CustomAttachment?)

    fun shareUserCard(userCardImpl: ShareUserCardImpl?)

    companion object

}
