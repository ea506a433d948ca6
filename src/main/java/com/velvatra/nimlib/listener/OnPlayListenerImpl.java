/*
 * Adapts NIM audio playback events to the app's own OnPlayListener. Each of the five callbacks
 * (prepared, playing, completion, interrupt and error) is forwarded to the listener field when
 * that field is not null. Each method first lets PatchDispatcher take the call and returns early
 * if it reports isSupported. Otherwise the AppMethodBeat i and o calls bracket the forwarding.
 */
package com.velvatra.nimlib.listener;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.velvatra.avenger.base.PatchDispatcher;

public class OnPlayListenerImpl implements OnPlayListener
{
    /**
     * While this is null, every playback event is silently dropped.
     */
    private com.velvatra.imservice.media.OnPlayListener listener;
    
    public OnPlayListenerImpl() {
        super();
    }
    
    @Override
    public void onCompletion() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8803, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(13529);
        if (this.listener != null) {
            this.listener.onCompletion();
        }
        AppMethodBeat.o(13529);
    }
    
    /**
     * The error text is forwarded exactly as received.
     */
    @Override
    public void onError(final String s) {
        if (PatchDispatcher.dispatch(new Object[] { s }, this, false, 8803, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(13531);
        if (this.listener != null) {
            this.listener.onError(s);
        }
        AppMethodBeat.o(13531);
    }
    
    @Override
    public void onInterrupt() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8803, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(13530);
        if (this.listener != null) {
            this.listener.onInterrupt();
        }
        AppMethodBeat.o(13530);
    }
    
    /**
     * The long position is forwarded unchanged; no unit conversion happens here.
     */
    @Override
    public void onPlaying(final long n) {
        if (PatchDispatcher.dispatch(new Object[] { new Long(n) }, this, false, 8803, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(13532);
        if (this.listener != null) {
            this.listener.onPlaying(n);
        }
        AppMethodBeat.o(13532);
    }
    
    @Override
    public void onPrepared() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8803, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(13528);
        if (this.listener != null) {
            this.listener.onPrepared();
        }
        AppMethodBeat.o(13528);
    }
}
