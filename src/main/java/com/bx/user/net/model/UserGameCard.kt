/*
 * Carries a card's name, content and jump scheme as a Serializable value. Its equals, hashCode and
 * toString each use all three nullable fields, bracketed by an AppMethodBeat.i/o pair that shares
 * one number.
 */
package com.bx.user.net.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

data class UserGameCard(
    val name: String?,  // 卡名
    val content: String?,  // 说明
    val jumpScheme: String?

) : Serializable {

    // 重写 equals 方法
    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(17705)
        val res = when {
            this === other -> true
            other is UserGameCard -> {
                name == other.name
                        && content == other.content
                        && jumpScheme == other.jumpScheme
            }
            else -> false
        }
        AppMethodBeat.o(17705)
        return res
    }

    // 重写 hashCode 方法
    override fun hashCode(): Int {
        AppMethodBeat.i(17704)
        // A null field adds 0. With name "a" and the other fields null, the hash runs 97, then
        // 3007, then 93217.
        var result = name?.hashCode() ?: 0
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (jumpScheme?.hashCode() ?: 0)
        AppMethodBeat.o(17704)
        return result
    }

    override fun toString(): String {
        AppMethodBeat.i(17703)
        val string =
            "UserGameCard(name=$name, content=$content, jumpScheme=$jumpScheme)"
        AppMethodBeat.o(17703)
        return string
    }
}
