/*
 * Declares an interface with no methods, annotated with a host and a field-not-null option.
 */
package com.elralix.model.diamond.api;

import com.elralix.net.annotations.FieldNotNull;
import com.elralix.net.annotations.Host;

@Host("https://api.example")
@FieldNotNull(enableObject = true)
public interface RechargeApiService {
}
