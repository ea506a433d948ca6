/*
 * Serializable record of one balance change; isIncome classifies it by comparing changeType with
 * the income code.
 */
package com.bx.basewallet.model

import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

data class BalanceDetail(val amount: String, // 数量
                         val changeType: String, // 操作类型
                         val createTime: String, // 操作时间
                         val memo: String) : Serializable {

    /**
     * 判断当前交易是否收入
     *
     * @return true, 收入; false, 支出;
     */
    val isIncome: Boolean
        get() {
            AppMethodBeat.i(2477)
            // Only an exact "I" counts as income; "O" or any other value yields false.
            val equals = TextUtils.equals(changeType, TYPE_INCOME)
            AppMethodBeat.o(2477)
            return equals
        }

    companion object {
        const val TYPE_INCOME = "I" //收入
        const val TYPE_OUTCOME = "O" //支出
    }
}
