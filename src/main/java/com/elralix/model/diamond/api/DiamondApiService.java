/*
 * Declares a method-less interface marked with FieldNotNull, enableObject set to true, and a Host
 * annotation.
 */
package com.elralix.model.diamond.api;

import com.elralix.net.annotations.FieldNotNull;
import com.elralix.net.annotations.Host;

@FieldNotNull(enableObject = true)
@Host("https://api.service.example")
public interface DiamondApiService {
}
