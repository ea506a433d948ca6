/*
 * Holds a user's profile, with every field nullable, and derives display values from its nested
 * location, follow-relation, account and membership objects. The getters turn missing data into ""
 * or false, so callers need no null checks. showName builds on isBlackedMe, isAccountStatusNormal
 * and alias. setFollow changes the follow-relation object in place, so later isFollow reads see
 * the new value. Each getter and method wraps its work in AppMethodBeat.i and AppMethodBeat.o
 * calls that share one id.
 */
package com.bx.user.net.model

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

data class UserDetailDataV2(
    val uid: String?,
    val accId: String?,
    val nickname: String?,
    val smallAvatar: String?,
    val avatar: String?,
    val showNo: String?,
    val gender: Int?,
    val age: Int?,
    val constellation: String?,
    val hobbyNames: List<String>?,
    val sign: String?,
    val school: String?,
    val hometown: String?,
    val profession: String?,
    val voice: VoiceVo?,
    val avatarFrame: String?,
    val homeEffectImage: String?,
    val isDisplaySkill: Boolean?,
    val likeCounts: String?,
    val niceCodeIcon: String?,
    val followRelationInfo: FollowRelationVO?,
    val locationInfo: LocationVO?,
    val accountInfo: AccountInfo?,
    val shareInfo: UserDataShare?,
    val riskReminder: String?,
    val riskReminderUrl: String?,
    val userBizTagVO: UserBizTagVO?,
    val userDetailMemberShipBO: UserDetailMemberShipBO?,
    val guardianVO: GuardianBean?,
    val nftVO: NFTBean?,
    val ipCountry: String?
) : Serializable {
    val activeTime: String
        get() {
            AppMethodBeat.i(16678)
            // The !! cannot fail, because a null or empty timeHint takes the "" branch first.
            val value =
                if (locationInfo?.timeHint.isNullOrEmpty()) "" else locationInfo?.timeHint!!
            AppMethodBeat.o(16678)
            return value
        }
    val alias: String
        get() {
            AppMethodBeat.i(16680)
            val alias = followRelationInfo?.alias
            // A blank alias such as "  " becomes "", which lets showName fall back to nickname.
            val value = if (alias.isNullOrBlank()) "" else alias
            AppMethodBeat.o(16680)
            return value
        }
    val fansCount: String
        get() {
            AppMethodBeat.i(16674)
            val fansCount = followRelationInfo?.fansCount
            // A count of 12 gives "12粉丝", and a null count gives "".
            val value = if (fansCount != null) "${fansCount}粉丝" else ""
            AppMethodBeat.o(16674)
            return value
        }
    val isAccountStatusNormal: Boolean
        get() {
            AppMethodBeat.i(16672)
            // A missing accountInfo counts as normal; only accountStatus 0 passes otherwise.
            val value = accountInfo == null || accountInfo.accountStatus == 0
            AppMethodBeat.o(16672)
            return value
        }
    val isActiveStatus: Boolean
        get() {
            AppMethodBeat.i(16679)
            val value = locationInfo?.isOnline == true
            AppMethodBeat.o(16679)
            return value
        }
    val isBlackTa: Boolean
        get() {
            AppMethodBeat.i(16675)
            val isBlack = followRelationInfo?.isBlack == true
            AppMethodBeat.o(16675)
            return isBlack
        }
    val isBlackedMe: Boolean
        get() {
            AppMethodBeat.i(16676)
            val isBlacked = followRelationInfo?.isBlacked == true
            AppMethodBeat.o(16676)
            return isBlacked
        }
    val isFollow: Boolean
        get() {
            AppMethodBeat.i(16677)
            // Only the value 1 counts as following; null or any other value gives false.
            val value = followRelationInfo?.follow == 1
            AppMethodBeat.o(16677)
            return value
        }
    val isRelationNormal: Boolean
        get() {
            AppMethodBeat.i(16673)
            // The relation is abnormal if either side has blocked the other, and a null flag
            // counts as not blocked.
            val value =
                followRelationInfo?.isBlack == true || followRelationInfo?.isBlacked == true
            AppMethodBeat.o(16673)
            return !value
        }

    fun emptyMemberIcons(): Boolean {
        AppMethodBeat.i(16683)
        val vo = userDetailMemberShipBO
        // This is true with no membership object, or when all six icon strings are null or empty.
        val value = if (vo != null) {
            vo.svipIcon.isNullOrEmpty() && vo.nobleIcon.isNullOrEmpty() && vo.planetNobleIcon.isNullOrEmpty() && vo.vipIcon.isNullOrEmpty() && vo.diamondIcon.isNullOrEmpty() && vo.planetUserExpIcon.isNullOrEmpty()
        } else {
            true
        }
        AppMethodBeat.o(16683)
        return value
    }

    fun setFollow(isFollow: Int) {
        AppMethodBeat.i(16681)
        // This does nothing when followRelationInfo is null.
        followRelationInfo?.follow = isFollow
        AppMethodBeat.o(16681)
    }

    fun showName(): String? {
        AppMethodBeat.i(16682)
        // If the user has blocked the viewer or the account is abnormal, only nickname is shown.
        // Otherwise alias wins, unless alias is empty and nickname is not. With alias "" and
        // nickname null, the result is "".
        val showName = if (!isBlackedMe && isAccountStatusNormal) {
            val showName = alias
            if (TextUtils.isEmpty(showName) && !TextUtils.isEmpty(nickname)) {
                nickname
            } else {
                showName
            }
        } else {
            nickname
        }
        AppMethodBeat.o(16682)
        return showName
    }
}
