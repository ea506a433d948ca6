/*
 * Restricts Int values to the page-state codes 0 through 7 for loading, empty, failure and related
 * screens. SOURCE retention means the check is done by lint only, and the annotation is absent at
 * runtime.
 */
package com.bx.im.common

import androidx.annotation.IntDef

@IntDef(PageStatus.NORMAL, PageStatus.LOADING, PageStatus.EMPTY, PageStatus.FAIL, PageStatus.ERR, PageStatus.NET_ERR, PageStatus.ACCOUNT_FROZEN, PageStatus.NOTHING)
@Retention(AnnotationRetention.SOURCE)
annotation class PageStatus {
    companion object {
        //正常
        const val NORMAL = 0
        //加载
        const val LOADING = 1
        //空状态
        const val EMPTY = 2
        //失败
        const val FAIL = 3
        //异常
        const val ERR = 4
        //网络异常
        const val NET_ERR = 5
        //账号冻结
        const val ACCOUNT_FROZEN = 6
        //没有结果
        const val NOTHING = 7
    }
}
