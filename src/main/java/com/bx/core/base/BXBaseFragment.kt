/*
 * Base fragment that calls setBxFont on its toolbar, if present, after the parent's toolbar setup.
 */
package com.bx.core.base

import com.velvatra.lux.base.BaseFragment

abstract class BXBaseFragment : BaseFragment(), BXUILifecycle {

    override fun initToolbar() {
        super.initToolbar()
        getToolbar()?.apply {
            setBxFont()
        }
    }
}
