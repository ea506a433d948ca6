/*
 * ARouter provider interface with one call taking two nullable strings.
 */
package com.bx.baseorder.service

import com.alibaba.android.arouter.facade.template.IProvider

interface IOrderGameProvider: IProvider {
    fun openGameCategory(otherUid : String ?,catId : String ?)
}
