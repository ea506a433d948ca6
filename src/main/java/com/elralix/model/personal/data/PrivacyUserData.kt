/*
 * Extends UserBaseInfoVO with nullable age, status, scheme and selection fields, each null until
 * set.
 */
package com.elralix.model.personal.data

import java.io.Serializable

class PrivacyUserData : UserBaseInfoVO(), Serializable {


    var age: Int? = null

    var integration: Int? = null

    var playStatus: Boolean? = null

    var scheme: String? = null

    var videoScheme: String? = null

    var isSelect : Boolean? = null

}
