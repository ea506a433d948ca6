/*
 * Empty interface carrying FieldNotNull with enableObject true and the same Host base address as
 * UserApiService.
 */
package com.elralix.model.user.api.relation;

import com.elralix.net.annotations.FieldNotNull;
import com.elralix.net.annotations.Host;

@FieldNotNull(enableObject = true)
@Host("https://api.host-two.example")
public interface RelationApiService {
}
