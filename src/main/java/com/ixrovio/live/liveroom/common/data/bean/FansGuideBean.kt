/*
 * Builds and carries six nullable strings (two avatars, a name, a title, a description and a join
 * label) that can be passed through an Android Parcel. createRandomBean fills a fresh instance:
 * the anchor avatar comes from LiveRepository, the viewer's avatar and name come from
 * AccountService, and the title and description are picked at random from the two fixed arrays.
 * writeToParcel and Creator.createFromParcel must keep the same field order.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.userinfo.bean.UserInfo
import com.velvatra.accountservice.AccountService

/**
 * Every field is nullable and has a default, so the no-argument constructor used by
 * createRandomBean works, and null strings read back from a Parcel are accepted.
 */
data class FansGuideBean(
    var anchorAvatar: String? = "",
    var audienceAvatar: String? = "",
    var audienceName: String? = "",
    var title: String? = "",
    var desc: String? = "",
    var joinContent: String? = "加入粉丝团",
) : Parcelable {

    companion object {

        val titleList = arrayOf(
            "宝\uD83D\uDC95", "宝～", "臭宝～", "求求了", "\uD83D\uDE1C", "哭哭\uD83D\uDE2D"
        )

        val descList = arrayOf(
            "喜欢我，就加入我的粉丝团吧^_^",
            "可以加入我的粉丝团嘛？",
            "看了这么久，还不加入我的粉丝团嘛？",
            "怎么还不加入我的粉丝团...",
            "可以成为我的粉丝嘛？",
            "就缺你加我的粉丝团了",
            "加个粉丝团，给我们的感情升升温吧～",
            "想让你成为我的粉丝吖～",
            "就等你加入我的粉丝团啦"
        )

        @JvmField
        val CREATOR: Parcelable.Creator<FansGuideBean> = Creator()

        /**
         * The name becomes "@" plus the username only when logged in; the avatar is copied from
         * the user info either way.
         */
        fun createRandomBean(): FansGuideBean {
            AppMethodBeat.i(21524)
            FansGuideBean().let {
                it.anchorAvatar = LiveRepository.sharedInstance.anchorAvatar
                val userInfo = AccountService.getInstance().getService<UserInfo>(UserInfo::class.java);
                it.audienceAvatar = userInfo.avatar
                it.audienceName = if (AccountService.getInstance().isLogin()) "@${userInfo.username}" else "游客宝宝"
                // indices.random() throws on an empty array, so both lists must stay non-empty;
                // titleList's six entries give indices 0 to 5.
                it.title = titleList[titleList.indices.random()]
                it.desc = descList[descList.indices.random()]
                // The return inside let leaves the function, so AppMethodBeat.o must run before it
                // to pair with the i call.
                AppMethodBeat.o(21524)
                return it
            }
        }
    }

    class Creator : Parcelable.Creator<FansGuideBean> {
        override fun createFromParcel(parcel: Parcel): FansGuideBean {
            AppMethodBeat.i(21537);
            // A null joinContent written to the parcel is read back as null, not as the
            // constructor default.
            val fansGuideBean = FansGuideBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
            AppMethodBeat.o(21537);
            return fansGuideBean;
        }

        override fun newArray(size: Int): Array<FansGuideBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(21556);
        parcel.writeString(anchorAvatar)
        parcel.writeString(audienceAvatar)
        parcel.writeString(audienceName)
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeString(joinContent)
        AppMethodBeat.o(21556);
    }

}
