/*
 * Declares an annotated network service interface that has no request methods.
 */
package com.elralix.model.personal.api

import com.elralix.net.annotations.FieldNotNull
import com.elralix.net.annotations.Host

@FieldNotNull(enableObject = true)
@Host("https://api.service.example")
interface UserCenterApiService {

}
