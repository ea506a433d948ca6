/*
 * Empty interface carrying FieldNotNull with enableObject true and a gateway Host address that
 * differs from the other login services.
 */
package com.elralix.model.sign.api;

import com.elralix.net.annotations.FieldNotNull;
import com.elralix.net.annotations.Host;

@FieldNotNull(enableObject = true)
@Host("https://gateway.host-two.example")
public interface LoginGateWayBxApiService {
}
