/*
 * ARouter provider contract through which the IM module asks for the app id.
 */
package com.bx.baseim.configservice

import com.alibaba.android.arouter.facade.template.IProvider

interface IIMConfigService : IProvider {
    fun getAppId(): String
}
