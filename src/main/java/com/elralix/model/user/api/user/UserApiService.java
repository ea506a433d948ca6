/*
 * Empty interface carrying FieldNotNull with enableObject true and the same Host base address as
 * RelationApiService.
 */
package com.elralix.model.user.api.user;

import com.elralix.net.annotations.FieldNotNull;
import com.elralix.net.annotations.Host;

@FieldNotNull(enableObject = true)
@Host("https://api.host-two.example")
public interface UserApiService {
}
