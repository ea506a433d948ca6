/*
 * Cuts a string into fixed-length pieces. splitByLength works out how many pieces are needed, and
 * splitIntoChunks cuts them with safeSubstring, which clips the last piece at the string's end.
 */
package com.velvatra.android.h5container.util;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    public static List<String> splitByLength(String text, int length) {
        AppMethodBeat.i(4305);
        // The piece count is a ceiling division: 5001 characters in pieces of 2500 gives 2 with
        // remainder 1, so 3 pieces of 2500, 2500 and 1. An empty text gives an empty list, and a
        // length of 0 throws ArithmeticException.
        int chunkCount = text.length() / length;
        if (text.length() % length != 0) {
            chunkCount++;
        }
        List<String> chunks = splitIntoChunks(text, length, chunkCount);
        AppMethodBeat.o(4305);
        return chunks;
    }

    /**
     * If count is larger than the text needs, the extra entries are "" where start equals the text
     * length and null beyond it.
     */
    public static List<String> splitIntoChunks(String text, int chunkSize, int count) {
        AppMethodBeat.i(4307);
        List<String> arrayList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            arrayList.add(safeSubstring(text, i * chunkSize, (i + 1) * chunkSize));
        }
        AppMethodBeat.o(4307);
        return arrayList;
    }

    /**
     * Returns null when start is past the end and clips end to the length, so only the final piece
     * can be short.
     */
    public static String safeSubstring(String text, int start, int end) {
        AppMethodBeat.i(4311);
        if (start > text.length()) {
            AppMethodBeat.o(4311);
            return null;
        } else if (end > text.length()) {
            String substring = text.substring(start, text.length());
            AppMethodBeat.o(4311);
            return substring;
        } else {
            String substring = text.substring(start, end);
            AppMethodBeat.o(4311);
            return substring;
        }
    }

    /** True for text that is neither null nor empty. */
    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }

    /** True for text that holds more than whitespace. */
    public static boolean isNotBlank(CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }
}
