/*
 * Describes a user's age check: status is compared against the Adult, Minor and MayBeMinor codes,
 * and four optional message lists hold tip texts for the different cases.
 */
package com.bx.repository.model.userinfo

import java.io.Serializable

data class TeenyAgeState(
        var status:Int? = null,
        var teenTipMsg:List<String>? = null,
        var suspectedTeenTipMsg:List<String>? = null,
        var teenModeOpenTipMsg:List<String>? = null,
        var teenModeNotOpenTipMsg:List<String>? = null) :Serializable
{
    // A status left at its null default matches none of these codes.
    companion object {
        /**
         * 成年人
         */
        const val Adult = 1
        /**
         * 未成年人
         */
        const val Minor = 2
        /**
         * 疑是未成年人
         */
        const val MayBeMinor = 3

    }
}
