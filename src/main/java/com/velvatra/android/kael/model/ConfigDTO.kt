package com.velvatra.android.kael.model

import java.io.Serializable

/**
 * A scene's tab bar style from the server: type is the ordinal of a StyleType; the indicator's
 * visibility, height and colour (hex, e.g. #FFFFFF) apply where the tab bar takes the server's
 * configuration.
 */
data class ConfigDTO(
    val type: Int?,
    val showIndicator: Boolean = false,
    val indicatorHeight: Int? = null,
    val indicatorColor: String? = null
) : Serializable {

    enum class StyleType {
        /** plain text tabs */
        TEXT,

        /** text tabs on a background */
        BG_TEXT,

        /** text tabs sharing the width equally */
        SPACE_EQUAL_TEXT
    }
}
