/*
 * Declares a service interface without endpoints, tagged only with an application id and a host.
 */
package com.ixrovio.basemoments.data.api

import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host

@ApplicationId("com.example.app")
@Host("https://gateway.appservice.example")
interface BaseMomentsApiNewService {
}
