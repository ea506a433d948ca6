/*
 * Declares a hook that inspects an ARouter Postcard and answers with a Boolean.
 */
package com.bx.core.route

import com.alibaba.android.arouter.facade.Postcard

interface IPreInterceptor {
    fun preIntercept(postcard: Postcard): Boolean
}
