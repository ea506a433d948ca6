/*
 * Builds byte payloads that begin with 16 random bytes. A random UUID's 32 hex digits are packed
 * two per byte, and then the payload string's bytes are appended. hexToBytes does the packing and
 * is also public. The two placeholder strings are plain public fields that nothing in this class
 * reads.
 */
package com.velvatra.sonalive.util;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.UUID;

public final class RtcUtils {
    public static String remotePlaceholder = "$PLACE_HOLDER_REMOTE$";

    public static String localMainPlaceholder = "$PLACE_HOLDER_LOCAL_MAIN$";

    /**
     * Returns the payload bytes prefixed with 16 random bytes taken from a UUID.
     */
    public static byte[] toPrefixedBytes(String payload) {
        AppMethodBeat.i(10253);
        byte[] prefix = randomUuidBytes();
        // getBytes() uses the platform default charset, so the length of the tail follows that
        // encoding rather than the character count.
        byte[] seiBytes = payload.getBytes();
        byte[] all = new byte[prefix.length + seiBytes.length];
        System.arraycopy(prefix, 0, all, 0, prefix.length);
        System.arraycopy(seiBytes, 0, all, prefix.length, seiBytes.length);
        AppMethodBeat.o(10253);
        return all;
    }

    public static byte[] randomUuidBytes() {
        AppMethodBeat.i(10254);
        // Removing the hyphens leaves exactly 32 hex digits, which hexToBytes packs into 16 bytes.
        String ran32 = UUID.randomUUID().toString().replace("-", "").toLowerCase();
        byte[] returnBytes = hexToBytes(ran32);
        AppMethodBeat.o(10254);
        return returnBytes;
    }

    public static byte[] hexToBytes(String hex) {
        AppMethodBeat.i(10255);
        // An empty string gives null, not an empty array.
        if (hex.isEmpty()) {
            AppMethodBeat.o(10255);
            return null;
        }
        hex = hex.toLowerCase();
        byte[] bytes = new byte[hex.length() >> 1];

        // i indexes output bytes and j the first digit of each pair. For even-length input the
        // check below ends the loop once j passes the last digit; for example, 32 digits return at
        // i=16, j=32.
        for (int i = 0, j = 0; i < hex.length(); i++, j += 2) {
            if (j > hex.length() - 1) {
                AppMethodBeat.o(10255);
                return bytes;
            }
            // The high digit is shifted into the top four bits and ORed with the low digit, so
            // "a5" gives 0xA5.
            bytes[i] = (byte) ((byte) (Character.digit(hex.charAt(j), 16) & 0xff) << 4 | (byte) (Character.digit(hex.charAt(j + 1), 16) & 0xff));
        }
        AppMethodBeat.o(10255);
        return bytes;
    }
}
