/*
 * Holds one payment option as a serializable value and gives it field-by-field equality, hashing
 * and text. Each override first asks PatchDispatcher; when the reply is supported, its result is
 * returned and the rest of the method is skipped. Otherwise the method runs its own body between
 * AppMethodBeat.i and AppMethodBeat.o calls that share one number, and every return path calls o
 * first.
 */
package com.ixrovio.wallet.data.request

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

import java.io.Serializable

data class WalletPayChannel(
    val enable: Boolean,
    val payChannel: String,
    val icon: String, // 支付图标
    val name: String, // 支付名称
    val desc: String,
    var selected: Boolean = false // 是否已选支付方式
) : Serializable {
    override fun equals(other: Any?): Boolean {
        PatchDispatcher.dispatch(arrayOf(other), this, false, 2365, 3).let {
            if (it.isSupported) {
                return it.result as Boolean
            }
        }

        AppMethodBeat.i(41904)
        if (this === other) {
            AppMethodBeat.o(41904)
            return true
        }

        if (other !is WalletPayChannel) {
            AppMethodBeat.o(41904)
            return false
        }

        // All six fields are compared, including the mutable selected flag, so toggling selected
        // on one of two otherwise identical channels makes them unequal.
        if (enable != other.enable || payChannel != other.payChannel || icon != other.icon
            || name != other.name || desc != other.desc || selected != other.selected
        ) {
            AppMethodBeat.o(41904)
            return false
        }

        AppMethodBeat.o(41904)
        return true
    }

    override fun hashCode(): Int {
        PatchDispatcher.dispatch(arrayOf(), this, false, 2365, 2).let {
            if (it.isSupported) {
                return it.result as Int
            }
        }

        AppMethodBeat.i(41902)
        // Booleans hash as 1/0
        var result = if (enable) 1 else 0
        // Each step is 31 times the running value plus the next field's hash, in the same field
        // order that equals compares, so equal channels always get equal hashes.
        result = 31 * result + payChannel.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + desc.hashCode()
        // Because selected feeds the hash, changing it while the channel sits in a HashSet or is a
        // HashMap key leaves it filed under its old hash.
        result = 31 * result + (if (selected) 1 else 0)
        AppMethodBeat.o(41902)
        return result
    }

    override fun toString(): String {
        PatchDispatcher.dispatch(arrayOf(), this, false, 2365, 1).let {
            if (it.isSupported) {
                return it.result as String
            }
        }

        AppMethodBeat.i(41901)
        val sb = StringBuilder()
        sb.append("WalletPayChannel(enable=")
        sb.append(enable)
        sb.append(", payChannel=")
        sb.append(payChannel)
        sb.append(", icon=")
        sb.append(icon)
        sb.append(", name=")
        sb.append(name)
        sb.append(", desc=")
        sb.append(desc)
        sb.append(", selected=")
        sb.append(selected)
        sb.append(')')
        AppMethodBeat.o(41901)
        return sb.toString()
    }
}
