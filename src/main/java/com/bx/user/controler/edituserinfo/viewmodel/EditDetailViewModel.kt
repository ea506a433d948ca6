/*
 * Saves one user setting as a key/value pair through UserAPIs.updateUserSetting and reports the
 * outcome. On success the returned Boolean, which may be null, is pushed into a LiveData that
 * screens observe. A failure only shows a toast with the server message and leaves that LiveData
 * unchanged. The subscription is handed to addDisposable from the base view model.
 */
package com.bx.user.controler.edituserinfo.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.core.ui.DialogTransform
import com.bx.user.net.UserAPIs
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.widget.toast.LuxToast

class EditDetailViewModel(application: Application) : BXBaseViewModel(application) {

    /**
     * Exposes the private backing field, but its declared type is still MutableLiveData, so
     * observers can also set it.
     */
    val resultLiveData: MutableLiveData<Boolean>
        get() = _resultLiveData

    private val _resultLiveData = MutableLiveData<Boolean>()

    fun saveDetail(activity: Activity, keyName: String, keyValue: String) {
        UserAPIs.updateUserSetting(keyName, keyValue)
            .compose(DialogTransform(activity, "保存中"))
            .subscribeWith(object : ResultSubscriber<Boolean>(true) {
                override fun onSuccesses(model: Boolean?) {
                    super.onSuccesses(model)
                    _resultLiveData.setValue(model)
                }

                override fun onFailure(code: String?, msg: String?) {
                    super.onFailure(code, msg)
                    msg?.let { LuxToast.showLongWithIcon(msg) }
                }
            }).also { addDisposable(it) }
    }
}
