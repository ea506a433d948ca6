/*
 * An empty interface: implementers take on no methods.
 */
package com.ixrovio.live.player;

public interface OnFloatWindowCloseListener {
}
