/*
 * Interface with no methods; its annotations attach an application id and an HTTPS host.
 */
package com.ixrovio.update.api;

import com.elralix.net.annotations.ApplicationId;
import com.elralix.net.annotations.Host;

@ApplicationId("com.example.app")
@Host("https://api.app.example")
public interface UpdateApiService {
}
