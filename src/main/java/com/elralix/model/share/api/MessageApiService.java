/*
 * Empty interface carrying FieldNotNull with enableObject true and a Host base address shared with
 * LoginBxApiService.
 */
package com.elralix.model.share.api;

import com.elralix.net.annotations.FieldNotNull;
import com.elralix.net.annotations.Host;

@FieldNotNull(enableObject = true)
@Host("https://api.host-one.example")
public interface MessageApiService {
}
