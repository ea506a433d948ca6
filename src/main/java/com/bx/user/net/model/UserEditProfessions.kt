/*
 * Holds one profession entry as a Serializable value, with hand-written equals, hashCode and
 * toString that compare, mix or print all three properties.
 */
package com.bx.user.net.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

data class UserEditProfessions(
        val name: String? = "",        // 专业标题
        val logo_url: String? = "",    // 专业 logo
        var isSelected: Boolean? = false,   // 是否被选
) : Serializable {

    // 重写 equals 方法
    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(17700)
        // Keep the result in a local and return only after AppMethodBeat.o. Returning straight
        // from the when would skip the o call.
        val res = when {
            this === other -> true
            other is UserEditProfessions -> {
                name == other.name
                        && logo_url == other.logo_url
                        && isSelected == other.isSelected
            }
            else -> false
        }
        AppMethodBeat.o(17700)
        return res
    }

    // 重写 hashCode 方法
    override fun hashCode(): Int {
        AppMethodBeat.i(17699)
        // With the defaults ("", "", false), the hash is 31*(31*0+0)+1237 = 1237, because ""
        // hashes to 0 and false to 1237. isSelected is a var, so flipping it changes the hash of
        // an object already held in a hash set.
        var result = name?.hashCode() ?: 0
        result = 31 * result + (logo_url?.hashCode() ?: 0)
        result = 31 * result + (isSelected?.hashCode() ?: 0)
        AppMethodBeat.o(17699)
        return result
    }

    override fun toString(): String {
        AppMethodBeat.i(17698)
        val string = "UserEditProfessions(name=$name, logo_url=$logo_url, isSelected=$isSelected)"
        AppMethodBeat.o(17698)
        return string
    }
}
