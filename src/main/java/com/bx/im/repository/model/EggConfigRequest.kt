/*
 * BaseRequest subclass carrying a mutable curVersion that defaults to 0.
 */
package com.bx.im.repository.model

import com.bx.core.net.BaseRequest

data class EggConfigRequest(
    var curVersion:Int = 0
) : BaseRequest()
