/*
 * Keeps a process-wide map of PageListPlay instances by key. getPlayer creates and stores a player
 * the first time a key is requested, and releasePlayer releases it and removes the entry.
 * DisposableReadySubscriber passes each emitted value, cast to a String key, to an optional ready
 * listener.
 */
package com.bx.basetimeline.timelineplayer;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.rx.SimpleSubscriber;

import java.util.HashMap;

public class PageListPlayManager {
    public static HashMap<String, PageListPlay> players;

    static {
        AppMethodBeat.i(17622);
        players = new HashMap<>();
        AppMethodBeat.o(17622);
    }

    public interface OnDisposableReady {
        void onReady(String key);
    }

    public static PageListPlay getPlayer(String key) {
        AppMethodBeat.i(17619);
        // Repeated calls with the same key return the same player until releasePlayer removes it.
        PageListPlay player = players.get(key);
        if (player == null) {
            player = new PageListPlay();
            players.put(key, player);
        }
        AppMethodBeat.o(17619);
        return player;
    }

    /**
     * 释放VideoPlayer
     *
     * @param key
     */
    public static void releasePlayer(String key) {
        AppMethodBeat.i(17620);
        PageListPlay player = players.get(key);
        if (player != null) {
            player.release();
        }
        // The entry is removed even when no player was stored, so calling this with an unknown key
        // does nothing.
        players.remove(key);
        AppMethodBeat.o(17620);
    }

    public static final class DisposableReadySubscriber extends SimpleSubscriber {
        public PageListPlayManager.OnDisposableReady listener;

        public void notifyReady(String key) {
            AppMethodBeat.i(17617);
            if (listener != null) {
                listener.onReady(key);
            }
            AppMethodBeat.o(17617);
        }

        @Override
        public void onNext(Object next) {
            AppMethodBeat.i(17618);
            // Emitted values must be Strings; any other type fails the cast with a
            // ClassCastException.
            notifyReady((String) next);
            AppMethodBeat.o(17618);
        }
    }
}
