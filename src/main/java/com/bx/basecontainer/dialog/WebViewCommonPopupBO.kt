package com.bx.basecontainer.dialog

import java.io.Serializable

/**
 * desc : 后台控制弹窗
 */

data class WebViewCommonPopupBO(
    //ID
    var popupContentId: String?,
    //关闭天数
    var day: String?,
    //要跳转的url
    var url: String?
) : Serializable
