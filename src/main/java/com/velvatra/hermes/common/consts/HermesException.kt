/*
 * Exception that carries an error code and a message, and also passes the message to the Exception
 * superclass. toString joins the two as "code , msg" and prints "null" for a part that is missing.
 */
package com.velvatra.hermes.common.consts

import com.bx.soraka.trace.core.AppMethodBeat

class HermesException:Exception {

    val errorCode:String?
    val errorMsg:String?

    constructor(errorCode:String?, errorMsg:String?):super(errorMsg){
        this.errorCode = errorCode
        this.errorMsg = errorMsg
    }

    override fun toString(): String {
        AppMethodBeat.i(21085)
        val ret = "$errorCode , $errorMsg"
        AppMethodBeat.o(21085)
        return ret
    }

}
