/*
 * Serializable community record whose equality and hash use only icon, name and communityId.
 * Records that differ only in classifyContent, classifyId or tabId are therefore equal and share a
 * hash.
 */
package com.bx.basetimeline.draft.publish

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

/**
 * @Description: 社区
 */
data class Community(
    val icon: String?,
    var name: String?,
    val communityId: String?) : Serializable {

    var classifyContent: String? = null

    var classifyId: String? = null

    var tabId: String? = null
    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(18200)
        if (this === other) {
            AppMethodBeat.o(18200)
            return true
        }
        // The is-check smart-casts other, so the field comparisons run only for Community
        // instances.
        val value = (other is Community)
                && icon == other.icon
                && name == other.name
                && communityId == other.communityId
        AppMethodBeat.o(18200)
        return value
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(18199)
        // In Kotlin, hashCode on a null String? gives 0, so a null field adds nothing.
        var result = icon.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + communityId.hashCode()
        AppMethodBeat.o(18199)
        return result
    }
}
