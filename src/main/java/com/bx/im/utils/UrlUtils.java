/*
 * Splits the extension off a file name or path: the extension starts after the last occurrence of
 * the marker character, unless a separator character of either of two kinds appears later, in
 * which case the name has none.
 */
package com.bx.im.utils;

import com.bx.soraka.trace.core.AppMethodBeat;

public final class UrlUtils {

    public static String getExtension(String filename) {
        AppMethodBeat.i(45083);
        if (filename == null) {
            AppMethodBeat.o(45083);
            return null;
        } else {
            int index = getExtensionIndex(filename);
            // A null name gives null, a name without an extension gives an empty string, and a
            // marker at the very end also gives an empty string.
            String result = index == -1 ? "" : filename.substring(index + 1);
            AppMethodBeat.o(45083);
            return result;
        }
    }

    public static int getExtensionIndex(String filename) {
        AppMethodBeat.i(45084);
        if (filename == null) {
            AppMethodBeat.o(45084);
            return -1;
        } else {
            int extensionPos = filename.lastIndexOf(46);
            int index = getLastSeparatorIndex(filename) > extensionPos ? -1 : extensionPos;
            AppMethodBeat.o(45084);
            return index;
        }
    }

    public static int getLastSeparatorIndex(String filename) {
        AppMethodBeat.i(45085);
        if (filename == null) {
            AppMethodBeat.o(45085);
            return -1;
        } else {
            int lastUnixPos = filename.lastIndexOf(47);
            int lastWindowsPos = filename.lastIndexOf(92);
            int max = Math.max(lastUnixPos, lastWindowsPos);
            AppMethodBeat.o(45085);
            return max;
        }
    }
}
