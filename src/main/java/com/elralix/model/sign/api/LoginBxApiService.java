/*
 * Empty interface carrying FieldNotNull with enableObject true and the same Host base address as
 * MessageApiService.
 */
package com.elralix.model.sign.api;

import com.elralix.net.annotations.FieldNotNull;
import com.elralix.net.annotations.Host;

@FieldNotNull(enableObject = true)
@Host("https://api.host-one.example")
public interface LoginBxApiService {
}
