/*
 * Declares an empty interface with no methods, so implementers take on no obligations.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.view;

public interface IFloatingView {

}
