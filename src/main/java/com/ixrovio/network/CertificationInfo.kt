/*
 * Serializable popup data: topic, content, a cancel flag and the list of ButtonInfo it is given.
 */
package com.ixrovio.network

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * @desc 弹窗信息：标题、内容、是否显示取消及按键列表
 */
data class CertificationInfo constructor(var topic:String?, var content: String?, var showCancel: Boolean, var buttonModelList: ArrayList<ButtonInfo>):Serializable{
    /**
     * Init only makes a paired trace call under id 217.
     */
    init {
        AppMethodBeat.i(217);
        AppMethodBeat.o(217);
    };
}
