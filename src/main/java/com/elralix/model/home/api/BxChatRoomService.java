/*
 * Service interface marked only with a Host annotation; it has no FieldNotNull and no methods.
 */
package com.elralix.model.home.api;

import com.elralix.net.annotations.Host;

@Host("https://api.dubbing.example")
public interface BxChatRoomService {
}
