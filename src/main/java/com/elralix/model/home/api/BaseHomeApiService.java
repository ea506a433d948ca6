/*
 * Service interface marked with a Host annotation and with FieldNotNull set to enableObject true.
 */
package com.elralix.model.home.api;

import com.elralix.net.annotations.FieldNotNull;
import com.elralix.net.annotations.Host;

@Host("https://api.dubbing.example")
@FieldNotNull(enableObject = true)
public interface BaseHomeApiService {
}
