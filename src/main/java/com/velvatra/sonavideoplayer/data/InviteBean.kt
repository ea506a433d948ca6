/*
 * Holds invite fields, each mutable, nullable and defaulting to an empty string.
 */
package com.velvatra.sonavideoplayer.data

class InviteBean(var gameId: String? = "", var gameIcon : String? = "", var gameName : String? = "", var inviteesUid : String? = "", var inviteUid : String? = "") {
}
