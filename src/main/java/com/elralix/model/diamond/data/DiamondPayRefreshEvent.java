/*
 * Defines a type whose only constructor takes a cache key, an extra string and a user id.
 */
package com.elralix.model.diamond.data;

public class DiamondPayRefreshEvent {
    public DiamondPayRefreshEvent(String cacheKey, String extra, String userId) {}
}
