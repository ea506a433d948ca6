/*
 * Gives ARouter skin providers a default no-op init, so implementers do not need to override it.
 */
package com.bx.basecontainer.skin

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface SkinService : IProvider {
    override fun init(context: Context?) {
    }
}
