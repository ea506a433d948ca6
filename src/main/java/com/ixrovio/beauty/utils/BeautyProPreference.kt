package com.ixrovio.beauty.utils

import android.content.Context
import com.ixrovio.beauty.bean.MaterialVersion
import com.velvatra.environment.EnvironmentService

/**
 * The beauty choices kept on the device: the material version (basic or pro) that the switch dialog
 * sets and the panels and renderer read, and whether the switch has been used once.
 */
class BeautyProPreference private constructor() {

    private val preferences by lazy {
        EnvironmentService.getInstance().context.getSharedPreferences("beauty_pro", Context.MODE_PRIVATE)
    }

    @MaterialVersion
    var material: String
        get() = preferences.getString(KEY_MATERIAL, MaterialVersion.BASIC) ?: MaterialVersion.BASIC
        set(value) = preferences.edit().putString(KEY_MATERIAL, value).apply()

    /** The renderer's mode is the chosen material. */
    fun getBeautyMode(): String = material

    fun isSwitchClicked(): Boolean = preferences.getBoolean(KEY_SWITCH_CLICKED, false)

    fun setSwitchClicked(clicked: Boolean) {
        preferences.edit().putBoolean(KEY_SWITCH_CLICKED, clicked).apply()
    }

    companion object {
        private const val KEY_MATERIAL = "material"
        private const val KEY_SWITCH_CLICKED = "switch_clicked"

        val instance: BeautyProPreference by lazy { BeautyProPreference() }
    }
}
