/*
 * Resolves the byte size of a video given either a URL or a local path: getRemoteOrLocalSize
 * probes URLs over HTTP and otherwise goes through toFile, isExistingFile and getFileSize, which
 * report -1 when no regular file exists. isBlank is the whitespace test behind toFile.
 */
package com.velvatra.android.luxalbum.video.capture;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CommonFileUtils {
    private static final String REGEX_URL = "[a-zA-z]+://[^\\s]*";

    public static File toFile(String path) {
        AppMethodBeat.i(5265);
        File file = null;
        if (isBlank(path)) {
            AppMethodBeat.o(5265);
            return null;
        }
        file = new File(path);
        AppMethodBeat.o(5265);
        return file;
    }

    public static long getFileSize(File file) {
        AppMethodBeat.i(5266);
        if (!isExistingFile(file)) {
            AppMethodBeat.o(5266);
            return -1;
        }
        long length = file.length();
        AppMethodBeat.o(5266);
        return length;
    }

    public static long getRemoteOrLocalSize(String urlOrPath) {
        AppMethodBeat.i(5262);
        if (urlOrPath.matches(REGEX_URL)) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(urlOrPath).openConnection();
                // Asking for identity encoding keeps the server from compressing the body, so
                // Content-Length is the size of the file itself.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();
                if (connection.getResponseCode() == 200) {
                    // getContentLength gives -1 when the header is missing or too large for an
                    // int; a non-200 status also yields -1 without trying the local path.
                    int contentLength = connection.getContentLength();
                    AppMethodBeat.o(5262);
                    return contentLength;
                }
                AppMethodBeat.o(5262);
                return -1;
            } catch (IOException | ClassCastException e) {
                e.printStackTrace();
                long fileSize = getFileSize(toFile(urlOrPath));
                AppMethodBeat.o(5262);
                return fileSize;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        long fileSize = getFileSize(toFile(urlOrPath));
        AppMethodBeat.o(5262);
        return fileSize;
    }

    public static boolean isExistingFile(File file) {
        AppMethodBeat.i(5267);
        boolean existingFile = file != null && file.exists() && file.isFile();
        AppMethodBeat.o(5267);
        return existingFile;
    }

    public static boolean isBlank(String str) {
        AppMethodBeat.i(5269);
        int length;
        if (str == null || (length = str.length()) == 0) {
            AppMethodBeat.o(5269);
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                AppMethodBeat.o(5269);
                return false;
            }
        }
        AppMethodBeat.o(5269);
        return true;
    }
}
