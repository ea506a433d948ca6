/*
 * Base activity that calls setBxFont on its toolbar, if present, after the parent's data loading.
 */
package com.bx.core.base

import com.velvatra.lux.base.BaseActivity

abstract class BXBaseActivity : BaseActivity(), BXUILifecycle {
    override fun loadData() {
        super.loadData()
        getToolbar()?.apply {
            setBxFont()
        }
    }
}
