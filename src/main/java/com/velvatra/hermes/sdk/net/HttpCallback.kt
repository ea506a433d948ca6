package com.velvatra.hermes.sdk.net

/**
 * Declares an internal generic interface over R and T with no members.
 */
internal interface HttpCallback<R, T> {
}
