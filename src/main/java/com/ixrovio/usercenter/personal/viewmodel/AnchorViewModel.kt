package com.ixrovio.usercenter.personal.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.ixrovio.usercenter.data.response.ActivityState
import com.ixrovio.usercenter.data.response.AnchorInfo
import com.ixrovio.usercenter.data.response.HighLightResponse
import com.ixrovio.usercenter.data.response.PlayNaturalInfo
import com.ixrovio.userinfo.bean.IdentityAuthInfo
import com.mivomex.common.SingleLiveData
import com.bx.repository.viewmodel.RxViewModel

class AnchorViewModel(application: Application) : RxViewModel(application) {
    private val playNaturalInfoLiveData: MutableLiveData<PlayNaturalInfo> = MutableLiveData<PlayNaturalInfo>()

    private val anchorInfoLiveData: MutableLiveData<AnchorInfo> = MutableLiveData<AnchorInfo>()

    private val identityAuthLiveData: MutableLiveData<IdentityAuthInfo> = MutableLiveData<IdentityAuthInfo>()

    private val highLightLiveData: SingleLiveData<HighLightResponse> = SingleLiveData<HighLightResponse>()

    private val unreadCountLiveData: SingleLiveData<Int> = SingleLiveData<Int>()

    private val activityStateLiveData: SingleLiveData<ActivityState> = SingleLiveData<ActivityState>()

    private val signKeyFirst = "YOUR_SIGN_KEY_FIRST"
    private val signKeySecond = "YOUR_SIGN_KEY_SECOND"

    fun getPlayNaturalInfoLiveData(): MutableLiveData<PlayNaturalInfo> {
        return playNaturalInfoLiveData
    }

    fun getAnchorInfoLiveData(): MutableLiveData<AnchorInfo> {
        return anchorInfoLiveData
    }

    fun getHighLightLiveData(): SingleLiveData<HighLightResponse> {
        return highLightLiveData
    }

    fun getUnreadCountLiveData(): SingleLiveData<Int> {
        return unreadCountLiveData
    }

    fun getActivityStateLiveData(): SingleLiveData<ActivityState> {
        return activityStateLiveData
    }
}
