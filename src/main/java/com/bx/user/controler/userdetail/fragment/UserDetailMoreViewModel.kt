/*
 * ViewModel that fetches extra profile data for a user and exposes the request result as LiveData.
 */
package com.bx.user.controler.userdetail.fragment

import android.app.Application
import androidx.lifecycle.LiveData
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.core.net.ApiResponse
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.net.UserAPIs
import com.bx.user.net.model.UserDetailMoreData

class UserDetailMoreViewModel(application: Application) : BXBaseViewModel(application) {

    /**
     * 获取个人中心更多信息
     */
    fun loadUserDetailMore(toUid: String?): LiveData<ApiResponse<UserDetailMoreData>> {
        AppMethodBeat.i(14303)
        // The LiveData comes from UserAPIs.getUserDetailMore subscribed under the tag
        // getUserDetailMoreData; a null toUid is passed through unchanged.
        val userDetail = UserAPIs.getUserDetailMore(toUid).subscribeResultByTag(
            "getUserDetailMoreData",
            false
        )
        AppMethodBeat.o(14303)
        return userDetail
    }
}
