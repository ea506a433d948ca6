package com.velvatra.lux.utils

import com.velvatra.lux.R

/**
 * LUX names an asset file path and every other entry a font resource id; valueOf() takes no
 * argument, so it sits beside the enum's generated valueOf(String) without clashing.
 */
enum class LuxFonts {
    LUX {
        override fun valueOf(): String = "fonts/luxiconfont.ttf"
    },
    GILROY_BOLD {
        override fun valueOf(): Int = R.font.gilroy_bold
    },
    GILROY_EXTRA_BOLD_ITALIC {
        override fun valueOf(): Int = R.font.gilroy_extra_bold_italic
    },
    GILROY_MEDIUM {
        override fun valueOf(): Int = R.font.gilroy_medium
    },
    GILROY_REGULAR {
        override fun valueOf(): Int = R.font.gilroy_regular
    },
    DIN_ALTERNATE_BOLD {
        override fun valueOf(): Int = R.font.din_alternate_bold

    };

    /**
     * 字体的asset路径(String)或字体资源id(Int)
     */
    abstract fun valueOf(): Any

}
