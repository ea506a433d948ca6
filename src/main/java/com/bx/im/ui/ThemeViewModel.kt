/*
 * Bridges IMThemeManager callbacks into LiveData. On creation the view model registers itself as
 * both theme listeners and requests the user theme config. It then republishes theme id and config
 * changes, and unregisters in onCleared so the manager stops calling a cleared instance.
 */
package com.bx.im.ui

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.im.repository.model.UserThemeConfig
import com.bx.im.resource.OnThemeChangeListener
import com.bx.im.resource.OnThemeListener
import com.bx.im.resource.manager.IMThemeManager
import com.bx.repository.viewmodel.RxViewModel

class ThemeViewModel(application: Application) : RxViewModel(application), OnThemeListener,
    OnThemeChangeListener {

    val themeIdLiveData = MutableLiveData<String>()
    val themeConfigLiveData = MutableLiveData<UserThemeConfig>()

    init {
        IMThemeManager.let {
            it.addThemeListener(this)
            it.addThemeChangeListener(this)

            it.fetchUserThemeConfig(false)
        }
    }

    override fun onBackgroundChanged(backgroundUrl: String?) {

    }

    override fun onThemeChanged(themeConfig: UserThemeConfig?) {
        // Assigning value dispatches at once and is only valid on the main thread.
        themeConfigLiveData.value = themeConfig
    }

    override fun onThemeIdChanged(themeId: String?) {
        themeIdLiveData.value = themeId
    }

    override fun onCleared() {
        super.onCleared()

        IMThemeManager.let {
            it.removeThemeListener(this)
            it.removeThemeChangeListener(this)
        }
    }
}
