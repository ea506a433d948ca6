/*
 * Serializable tab name and count, defaulting to empty and zero.
 */
package com.elralix.model.home.data

import java.io.Serializable

class TabModel : Serializable {

    var tabName: String = ""
    var tabCount: Int = 0
}
