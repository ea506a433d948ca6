/*
 * Empty interface carrying only a Host annotation with one base URL.
 */
package com.velvatra.android.h5container.util;

import com.elralix.net.annotations.Host;

@Host("https://api.service.example")
public interface CoreService {
}
