/*
 * Carries one user's gender, names, avatar, id and two scheme strings; every field may be null.
 */
package com.bx.repository.model.erb

import java.io.Serializable

data class AudioItemUserInfoBean(val imScheme : String?, val gender : Int?,
                                 val homePageScheme : String?, val nickname : String?,
                                 val avatar : String?,
                                 val uid : Long?
) : Serializable {
}
