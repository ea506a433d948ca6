/*
 * Abstract base that combines ARouter's IProvider with the Callable interface.
 */
package com.bx.deal.bus

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * @des Module 接口
 */
abstract class BusTrunk : IProvider, Callable {
    /**
     * The body is empty, so the context, which may be null, is ignored.
     */
    override fun init(context: Context?) {

    }
}
