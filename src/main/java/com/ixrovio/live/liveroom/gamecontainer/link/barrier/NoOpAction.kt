/*
 * A zero-argument function whose invocation does nothing and returns Unit.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

object NoOpAction : Function0<Unit> by {}
