/*
 * Holds the sender settings that ImHelper copies into outgoing chat messages. Equality, hashing
 * and printing are written out by hand over all seven properties, so the class compares as a
 * value, the way a data class does.
 */
package com.ixrovio.baselive.im.core

import com.ixrovio.baselive.user.model.UserLabel

class IMConfig(

    val anchorUid: String = "",

    val guestName: String = "",

    val isSuper: Boolean = false,

    val isAdmin: Boolean = false,

    val userLabels: List<UserLabel>? = null,

    val richFormat: Boolean = false,

    val nobleHiding: Boolean = false
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is IMConfig) {
            return false
        }
        val imConfig = other as IMConfig
        // userLabels is compared as a list, so a null list and an empty list are unequal.
        return anchorUid == imConfig.anchorUid && guestName == imConfig.guestName && isSuper == imConfig.isSuper && isAdmin == imConfig.isAdmin && userLabels == imConfig.userLabels && richFormat == imConfig.richFormat && nobleHiding == imConfig.nobleHiding
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds one field's term. A boolean adds 1 or 0, and a null
        // userLabels adds 0. With all defaults every term is 0, so the hash is 0.
        var result = anchorUid.hashCode()
        result = 31 * result + guestName.hashCode()
        result = 31 * result + (if (isSuper) 1 else 0)
        result = 31 * result + (if (isAdmin) 1 else 0)
        result = 31 * result + (userLabels?.hashCode() ?: 0)
        result = 31 * result + (if (richFormat) 1 else 0)
        result = 31 * result + (if (nobleHiding) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "IMConfig(anchorUid=" + anchorUid + ", guestName=" + guestName + ", isSuper=" + isSuper + ", isAdmin=" + isAdmin + ", userLabels=" + userLabels + ", richFormat=" + richFormat + ", nobleHiding=" + nobleHiding + ")"
    }
}
