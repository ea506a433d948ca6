/*
 * Declares a memberless interface annotated only with a Host URL, without a FieldNotNull
 * annotation.
 */
package com.elralix.model.message.api;

import com.elralix.net.annotations.Host;

@Host("https://gateway.service.example")
public interface MessageGateWayApiService {
}
