package com.elralix.model.cp;

import com.elralix.net.annotations.Host;

/**
 * Declares no request methods; only the Host annotation is set.
 */
@Host("https://gateway.example")
public interface CpNullService {
}
