/*
 * Declares a memberless interface annotated with a host URL and FieldNotNull with enableObject set
 * to true.
 */
package com.elralix.model.message.api;

import com.elralix.net.annotations.FieldNotNull;
import com.elralix.net.annotations.Host;

@FieldNotNull(enableObject = true)
@Host("https://api.chat.example")
public interface MessageApiService {
}
