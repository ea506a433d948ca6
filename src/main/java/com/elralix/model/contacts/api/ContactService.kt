/*
 * Annotated interface for host and field checks; it declares no calls.
 */
package com.elralix.model.contacts.api

import com.elralix.net.annotations.FieldNotNull
import com.elralix.net.annotations.Host

@FieldNotNull(enableObject = true)
@Host("https://api.service.example")
interface ContactService {
}
