/*
 * Empty interface carrying FieldNotNull with enableObject true and the Host base address that
 * UserApiService also uses.
 */
package com.elralix.model.share.api;

import com.elralix.net.annotations.FieldNotNull;
import com.elralix.net.annotations.Host;

@FieldNotNull(enableObject = true)
@Host("https://api.host-two.example")
public interface NIMService {
}
