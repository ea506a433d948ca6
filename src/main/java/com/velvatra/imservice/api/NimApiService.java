/*
 * Declares an interface with no methods, carrying a Host annotation.
 */
package com.velvatra.imservice.api;

import com.elralix.net.annotations.Host;

@Host("https://api.service.example")
public interface NimApiService {

}
