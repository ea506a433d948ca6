/*
 * Keeps a process-wide map from a string key to an open Cursor, and the Inner holder's static
 * initializer creates the single instance lazily. putCursor builds each key by appending the
 * selection string to the album's id, so cursors are told apart by album and by query selection.
 */
package com.bx.imagepicker.imagepick.imagepicker.manager;

import android.database.Cursor;

import com.velvatra.android.luxalbum.model.Album;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class CursorManager {
    public Map<String, Cursor> cursors;

    public static CursorManager getInstance() {
        AppMethodBeat.i(12856);
        CursorManager cursorManager = CursorManager.Inner.getInstance();
        AppMethodBeat.o(12856);
        return cursorManager;
    }

    public void putCursor(Album album, Cursor cursor, String selection) {
        AppMethodBeat.i(12857);
        // For album id 12 and selection abc, the key is 12abc; a null selection is appended as the
        // text null. A second put with the same key replaces the stored cursor.
        String tag = album.getId() + selection;
        cursors.put(tag, cursor);
        AppMethodBeat.o(12857);
    }

    private CursorManager() {
        AppMethodBeat.i(12855);
        cursors = new HashMap<>();
        AppMethodBeat.o(12855);
    }


    public static class Inner {
        public static final CursorManager instance;

        static {
            AppMethodBeat.i(12852);
            instance = new CursorManager();
            AppMethodBeat.o(12852);
        }

        public static CursorManager getInstance() {
            return Inner.instance;
        }
    }
}
