/*
 * Serializable holder of one mutable Int flag, which starts at 0 until assigned.
 */
package com.bx.login.repository.model

import java.io.Serializable

class UserPreferTimbre : Serializable {
    //    是否已设置偏好音色(0-未设置 1-已设置)
    var hasPreferTimbre: Int = 0
}
