/*
 * Inflates a custom toolbar header with an avatar and a name, then fills it from user detail data,
 * while setUserName can replace just the name. init needs both views in the layout, because the !!
 * lookups throw if either is absent.
 */
package com.bx.user.controler.userdetail.fragment

import android.view.View
import android.widget.TextView
import com.bx.bxui.widget.BxAvatarView
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.net.model.UserDetailDataV2
import com.velvatra.lux.widget.toolbar.LuxToolbar

class UserToolbarHolder(private val isMine: Boolean, userDetailFragment: UserDetailV2Fragment, toolbar: LuxToolbar) {

    val toolbarView: View
    val avatarView: BxAvatarView
    private val userNameView: TextView

    init {
        AppMethodBeat.i(15369)
        toolbarView = toolbar.setCustomView(R.layout.I0)
        avatarView = toolbarView.findViewById(R.id.g6)!!
        userNameView = toolbarView.findViewById(R.id.i6)!!
        AppMethodBeat.o(15369)
    }

    fun setUserName(name: String) {
        AppMethodBeat.i(15366)
        userNameView.text = name
        AppMethodBeat.o(15366)
    }

    fun bindUserDetail(userDetailData: UserDetailDataV2) {
        AppMethodBeat.i(15364)
        // The viewer's own profile uses state 2 with online off. Other profiles use 1 when
        // locationInfo reports online, and 0 otherwise, including when locationInfo is null.
        if (isMine) {
            avatarView.setOnlineState(false, 2)
        } else {
            avatarView.setOnlineState(true, if (userDetailData.locationInfo?.isOnline == true) 1 else 0)
        }
        // This overwrites any name set earlier through setUserName.
        userNameView.text = userDetailData.showName()
        avatarView.loadAvatar(userDetailData.smallAvatar)
        AppMethodBeat.o(15364)
    }
}
