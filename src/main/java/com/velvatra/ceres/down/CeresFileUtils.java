/*
 * Hashes strings and files with MD5 and renders digests as lowercase hex. bytesToHex is shared by
 * md5 and computeFileMd5Hex, while md5Hex formats its own digest with Integer.toHexString. All
 * three string forms return an empty string instead of throwing. Each instrumented method pairs
 * AppMethodBeat.i with AppMethodBeat.o using the same id on every exit path.
 */
package com.velvatra.ceres.down;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CeresFileUtils {
    /**
     * Indexed by a nibble value 0 to 15, so a value's digit is found at its own position.
     */
    public static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


    public static String bytesToHex(byte[] src) {
        AppMethodBeat.i(7070);
        String hex;
        if (src == null) {
            hex = "";
            AppMethodBeat.o(7070);
            return hex;
        }
        int length = src.length;
        if (length <= 0) {
            hex = "";
            AppMethodBeat.o(7070);
            return hex;
        }
        // Two output chars per byte, so an n-byte input gives a 2n-char string.
        char[] dest = new char[(length << 1)];
        int destIndex = 0;
        for (int i = 0; i < length; i++) {
            int lowNibbleIndex = destIndex + 1;
            // Masking with 15 after the shift drops sign extension: byte 0xA5 is -91, -91 >> 4 is
            // -6, and -6 & 15 is 10, giving 'a'; -91 & 15 is 5, so the pair is "a5".
            dest[destIndex] = HEX_DIGITS[(src[i] >> 4) & 15];
            destIndex = lowNibbleIndex + 1;
            dest[lowNibbleIndex] = HEX_DIGITS[src[i] & 15];
        }
        hex = new String(dest);
        AppMethodBeat.o(7070);
        return hex;
    }

    /**
     * Lowercase hex MD5 of the string's UTF-8 bytes; null comes back as an empty string.
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Any failure, including an unsupported encoding, yields "" rather than an exception.
            return bytesToHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    public static String computeFileMd5Hex(File file) {
        AppMethodBeat.i(7066);
        // A null digest from computeFileMd5, after a null file or a read failure, becomes "" here.
        String md5Hex = bytesToHex(computeFileMd5(file));
        AppMethodBeat.o(7066);
        return md5Hex;
    }

    public static byte[] computeFileMd5(File file) {
        AppMethodBeat.i(7068);
        if (file == null) {
            AppMethodBeat.o(7068);
            return null;
        }
        DigestInputStream digestInputStream = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            digestInputStream = new DigestInputStream(fileInputStream, md);
            // Reads in 256 KiB chunks.
            byte[] buffer = new byte[262144];
            do {
            } while (digestInputStream.read(buffer) > 0);
            return digestInputStream.getMessageDigest().digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the digest stream also closes the wrapped file stream.
            if (digestInputStream != null) {
                try {
                    digestInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(7068);
        }
    }

    /**
     * MD5 of the string's bytes as lowercase hex, or "" for an empty string.
     */
    public static String md5Hex(String data) {
        AppMethodBeat.i(7064);
        if (TextUtils.isEmpty(data)) {
            AppMethodBeat.o(7064);
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Unlike md5, this encodes with the platform default charset, and its catch handles
            // only NoSuchAlgorithmException.
            byte[] messageDigest = md.digest(data.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                String byteHex = Integer.toHexString(b & 255);
                // Pads bytes below 16, so 0x0f gives "f" and becomes "0f", keeping the result at
                // 32 chars.
                if (byteHex.length() == 1) {
                    byteHex = "0" + byteHex;
                }
                hexString.append(byteHex);
            }
            String md5Hex = hexString.toString();
            AppMethodBeat.o(7064);
            return md5Hex;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            AppMethodBeat.o(7064);
            return "";
        }
    }
}
