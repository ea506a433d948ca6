/*
 * Serializable data holder for one button's type, title, scheme and scheme type.
 */
package com.ixrovio.network

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * @desc 按键信息
 */
data class ButtonInfo constructor (var type: String,var title:String,var scheme: String,var schemeType:String):Serializable{
    /**
     * Init only makes a paired trace call under id 195.
     */
    init {
        AppMethodBeat.i(195);
        AppMethodBeat.o(195);
    }
}
