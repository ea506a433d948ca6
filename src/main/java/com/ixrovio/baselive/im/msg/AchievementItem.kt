/*
 * Parcelable holder for one achievement entry and its rewards. writeToParcel and CREATOR must
 * handle the fields in exactly the same order, or every later value is read from the wrong place.
 * Each nullable list, Boolean or Int is preceded by an int presence flag, 1 when set and 0 when
 * null. The reader uses that flag to decide whether a value follows.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable

data class AchievementItem(
    // 奖励图标
    var icon: String = "",
    // 奖励名称
    var name: String? = "",
    // 奖励列表
    var rewards: ArrayList<RewardItem>? = null,
    // 按钮/领取按钮文案
    var btnDesc: String? = null,
    // 底部说明文案
    var bottomContent: String? = null,
    // 奖励是否已领取
    var received: Boolean? = null,
    // Eden跳转链接
    var jumpEdenUrl: String? = null,
    // 跳转任务标题
    var jumpTaskString: String? = null,
    // 跳转任务链接
    var jumpTaskUrl: String? = null,
    var bubbleString: String? = null,
    var gamePlay: Int? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(name)
        // Rewards are laid out as flag 1, count, then each RewardItem written inline by its own
        // writeToParcel. A null list writes only flag 0.
        if (rewards != null) {
            parcel.writeInt(1)
            val size = rewards!!.size
            parcel.writeInt(size)
            rewards!!.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(btnDesc)
        parcel.writeString(bottomContent)
        if (received != null) {
            parcel.writeInt(1)
            // The Boolean is stored as an int after the flag. For example, received false writes 1
            // then 0, and null writes just 0.
            parcel.writeInt(if (received!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(jumpEdenUrl)
        parcel.writeString(jumpTaskString)
        parcel.writeString(jumpTaskUrl)
        parcel.writeString(bubbleString)

        // For example, gamePlay 7 writes 1 then 7, and null writes only 0.
        if (gamePlay != null) {
            parcel.writeInt(1)
            parcel.writeInt(gamePlay!!)
        } else {
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AchievementItem> {
            override fun createFromParcel(parcel: Parcel): AchievementItem {
                // Strings are read back in the writer's order: icon, name, then rewards. The icon
                // is asserted non-null with !! below, so a parcel holding a null first string
                // throws.
                val icon = parcel.readString()
                val name = parcel.readString()
                // Reads the presence flag. When it is set, the writer's count tells how many
                // RewardItem records to rebuild through RewardItem.CREATOR.
                val rewards = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val list = ArrayList<RewardItem>(size)
                    for (index in 0 until size) {
                        list.add(RewardItem.CREATOR.createFromParcel(parcel))
                    }
                    list
                } else {
                    null
                }
                val btnDesc = parcel.readString()
                val bottomContent = parcel.readString()
                // The flag decides between null and the stored 0 or 1 that follows it.
                val received = if (parcel.readInt() != 0) {
                    parcel.readInt() != 0
                } else {
                    null
                }
                val jumpEdenUrl = parcel.readString()
                val jumpTaskString = parcel.readString()
                val jumpTaskUrl = parcel.readString()
                val bubbleString = parcel.readString()

                // The last field read. Its flag must match the final pair written by
                // writeToParcel.
                val gamePlay = if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                }
                // The arguments are passed positionally and must follow the constructor's
                // parameter order.
                val returnObject = AchievementItem(
                    icon!!,
                    name,
                    rewards,
                    btnDesc,
                    bottomContent,
                    received,
                    jumpEdenUrl,
                    jumpTaskString,
                    jumpTaskUrl,
                    bubbleString,
                    gamePlay
                )
                return returnObject
            }

            override fun newArray(size: Int): Array<AchievementItem?> {
                // Returns an array of the requested size filled with nulls, as Parcelable.Creator
                // requires.
                return arrayOfNulls(size)
            }
        }
    }
}
