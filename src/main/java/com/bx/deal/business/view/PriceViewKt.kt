package com.bx.deal.business.view

import android.widget.TextView

fun setPriceText(tvMatch: TextView?, unitTv: TextView?, fullStr: String?) {
    splitPriceUnit(tvMatch, unitTv, fullStr)
}

/**
 * 拆分【int 金币】，去除金币
 * @param unitTv: 单位，eg : 金币，币
 * @param fullStr: 需要拆分的带单位的字符串。
 */
fun splitPriceUnit(tvMatch: TextView?, unitTv: TextView?, fullStr: String?) {
    if (fullStr.isNullOrEmpty()){
        return
    }
    // "30币" gives index 2: price "30", unit "币".
    val endIndex = if (fullStr.contains("币")) fullStr.indexOf("币") else 0
    // Without a unit, the unit text is cleared.
    if (endIndex <= 0) {
        tvMatch?.text = fullStr
        unitTv?.text = ""
    } else {
        tvMatch?.text = fullStr.substring(0, endIndex)
        unitTv?.text = fullStr.substring(endIndex)
    }
}
