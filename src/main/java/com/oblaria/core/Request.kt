/*
 * Serializable request holding an int bizCode (default -1), an optional Bundle and two untyped
 * extras.
 */
package com.oblaria.core

import android.os.Bundle
import java.io.Serializable

data class Request @JvmOverloads constructor(
        @JvmField            var bizCode: Int = -1,
        @JvmField            var data: Bundle? = null
) : Serializable {

    @JvmField            var arg1: Any? = null
    @JvmField            var arg2: Any? = null
}
