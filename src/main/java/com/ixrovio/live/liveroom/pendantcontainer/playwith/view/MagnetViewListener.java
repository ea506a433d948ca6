/*
 * Callback type passed to setMagnetViewListener; its one method receives a FloatingMagnetView.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.view;

public interface MagnetViewListener
{

    void onMagnetViewChanged(FloatingMagnetView magnetView);
}
