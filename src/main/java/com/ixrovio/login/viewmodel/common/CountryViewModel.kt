/*
 * Loads the country list on each requestCountries call and publishes the resulting CountryResult
 * through countryResult. The subscription is registered with the view model through the private
 * addDisposable extension.
 */
package com.ixrovio.login.viewmodel.common

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.login.data.response.CountryResult
import com.ixrovio.network.XxqResultSubscriber
import com.bx.repository.viewmodel.RxViewModel

import io.reactivex.disposables.Disposable

class CountryViewModel(application: Application) : RxViewModel(application) {
    val countryResult = MutableLiveData<CountryResult?>()

    fun requestCountries() {
        LoginApi.getCountryList()
                .subscribeWith(object : XxqResultSubscriber<CountryResult>(netErrorToast = true) {
                    override fun onSuccesses(t: CountryResult?) {
                        super.onSuccesses(t)
                        countryResult.value = t
                    }
                })
                .addDisposable()
    }

    private fun Disposable.addDisposable() = this.apply { this@CountryViewModel.addDisposable(this) }
}
