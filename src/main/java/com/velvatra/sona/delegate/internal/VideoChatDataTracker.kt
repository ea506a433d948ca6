/*
 * Holds mutable video chat state flags; autoSubscribe starts true and is private.
 */
package com.velvatra.sona.delegate.internal

internal class VideoChatDataTracker {

    var enabled: Boolean = true
    var active: Boolean = false
    var muted: Boolean = false
    var recording: Boolean = false
    private var autoSubscribe: Boolean = true
}
