package com.velvatra.android.kael.model

import java.io.Serializable

/**
 * A scene's tab bar style from the server: type is the ordinal of a StyleType.
 */
data class ConfigDTO(val type: Int?) : Serializable {

    enum class StyleType {
        /** plain text tabs */
        TEXT,

        /** text tabs on a background */
        BG_TEXT,

        /** text tabs sharing the width equally */
        SPACE_EQUAL_TEXT
    }
}
