/*
 * A service interface with no methods, carrying only a fixed Host annotation and FieldNotNull with
 * enableObject set to true.
 */
package com.elralix.model.container.api;

import com.elralix.net.annotations.FieldNotNull;
import com.elralix.net.annotations.Host;

@FieldNotNull(enableObject = true)
@Host("https://api.service.example")
public interface BaseContainerService {
}
