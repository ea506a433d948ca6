/*
 * Serializable join button label and type; type must be given, while buttonText defaults to empty.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class JoinButtonInfo(val buttonText: String? = "",
                          val type: Int) : Serializable {

}
