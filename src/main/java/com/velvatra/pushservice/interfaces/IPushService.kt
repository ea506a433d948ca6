/*
 * A start/stop lifecycle contract exposed as an ARouter IProvider, so it can be obtained through
 * that router.
 */
package com.velvatra.pushservice.interfaces

import com.alibaba.android.arouter.facade.template.IProvider

interface IPushService : IProvider {
    fun start()
    fun stop()
}
