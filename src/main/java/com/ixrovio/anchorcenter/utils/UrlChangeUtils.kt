/*
 * Builds the web blacklist page URL from the configured web host and three boolean flags.
 */
package com.ixrovio.anchorcenter.utils

import com.ixrovio.network.ApiConfig

class UrlChangeUtils {
    companion object {
        fun buildBlacklistUrl(
            isAnchor: Boolean = false,
            isHalf: Boolean = false,
            inLiveroom: Boolean = false
        ): String {
            // Each flag becomes 1 or 0, so the defaults give
            // /live-blacklist?isAnchor=0&isHalf=0&inLiveroom=0.
            return ApiConfig.getWebHost() + "/live-blacklist" +
                    "?isAnchor=" + (if (isAnchor) "1" else "0") +
                    "&isHalf=" + (if (isHalf) "1" else "0") +
                    "&inLiveroom=" + (if (inLiveroom) "1" else "0")
        }
    }
}
