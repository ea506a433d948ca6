/*
 * Loads the "about" screen's configuration from UserAPIs and exposes the contact text shown on
 * that screen. requestConfig must run first: only its success callback writes configLiveData. The
 * other methods read that LiveData's current value synchronously. Before a response arrives, or if
 * the response carries no model, the getters return null items or the string-resource fallbacks.
 */
package com.bx.user.controler.setting.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.net.UserAPIs
import com.bx.user.net.model.AboutBxConfig
import com.bx.user.net.model.AboutBxConfigItem
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import io.reactivex.Flowable

class AboutBxViewModel(application: Application) : BXBaseViewModel(application) {

    /**
     * Holds the last successful response. It is written only by requestConfig's subscriber and
     * read by each getter below.
     */
    private val configLiveData: MutableLiveData<AboutBxConfig>

    init {
        AppMethodBeat.i(13488);
        configLiveData = MutableLiveData()
        AppMethodBeat.o(13488);
    }


    fun requestConfig() {
        AppMethodBeat.i(13478);
        val flowable: Flowable<ResponseResult<AboutBxConfig>> = UserAPIs.getAboutBxConfig()
        // Only onSuccesses is overridden, so a failed request leaves the previous value (or null)
        // in configLiveData.
        val subscriber = object : ResultSubscriber<AboutBxConfig>() {
            public override fun onSuccesses(model: AboutBxConfig?) {
                AppMethodBeat.i(13465);
                super.onSuccesses(model)
                // A null model is stored as-is, which makes the getters below fall back to their
                // defaults.
                configLiveData.setValue(model)
                AppMethodBeat.o(13465);
            }
        }
        flowable.subscribe(subscriber)
        // The subscriber is handed to the base class's addDisposable right after subscribing.
        addDisposable(subscriber)
        AppMethodBeat.o(13478);
    }

    fun getConfigLiveData(): MutableLiveData<AboutBxConfig> {
        return configLiveData
    }

    /**
     * Returns null when no config has arrived yet or when the config has no itemList.
     */
    fun getConfigItems(): List<AboutBxConfigItem>? {
        AppMethodBeat.i(13485);
        val config = configLiveData.value
        var itemList = config?.itemList
        AppMethodBeat.o(13485);
        return itemList
    }


    fun getCustomerTelDesc(context: Context): String {
        AppMethodBeat.i(13482);
        val config = configLiveData.value
        var desc = config?.customerTelDesc
        // isNullOrBlank treats whitespace-only text like a missing value, so "  " also falls back
        // to the resource string.
        if (desc.isNullOrBlank()){
            desc = context.getString(R.string.bxuser_service_tip)
        }
        AppMethodBeat.o(13482);
        return desc
    }
    /**
     * Follows the same fallback rule as getCustomerTelDesc: a null config, or a null or blank
     * customerTel, yields the bxuser_service_num resource.
     */
    fun getCustomerTel(context: Context): String {
        AppMethodBeat.i(13480);
        val config = configLiveData.value
        var tel = config?.customerTel
        if (tel.isNullOrBlank()){
            tel = context.getString(R.string.bxuser_service_num)
        }
        AppMethodBeat.o(13480);
        return tel
    }
}
