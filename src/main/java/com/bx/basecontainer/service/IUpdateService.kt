package com.bx.basecontainer.service

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 应用升级服务
 */
interface IUpdateService : IProvider {

    /**
     * 检查版本
     *
     * @param activity    [FragmentActivity]
     * @param activeCheck 是否主动检查
     */
    fun checkUpdate(activity: FragmentActivity, activeCheck: Boolean)

}
