/*
 * Declares an empty service interface carrying a host and a non-null field annotation.
 */
package com.elralix.model.cross.api

import com.elralix.net.annotations.FieldNotNull
import com.elralix.net.annotations.Host

@FieldNotNull(enableObject = true)
@Host("https://api.service.example")
interface CrossApiService {

}
