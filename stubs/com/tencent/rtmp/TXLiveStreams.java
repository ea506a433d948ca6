// Stand-in for Tencent's live SDK (rtmp, live2; engines that are not rebuilt and that the registry
// doesn't serve): the live streams that pushers of this process publish, by stream name (the URL's
// last path segment, less its query and extension), with the size of their video (0 for audio only).
// Players find a stream here, else one that an HTTP(S) URL serves as FLV (its header's video flag,
// its onMetaData's width and height), fetched off the caller's thread as a player connects; nothing
// is encoded, sent or decoded.
package com.tencent.rtmp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class TXLiveStreams {
    private static final Map<String, int[]> STREAMS = new ConcurrentHashMap<>();

    private TXLiveStreams() {
    }

    /** The stream name of a push or play URL. */
    public static String nameOf(String url) {
        if (url == null) return "";
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        path = path.substring(path.lastIndexOf('/') + 1);
        int dot = path.lastIndexOf('.');
        return dot > 0 ? path.substring(0, dot) : path;
    }

    public static void publish(String url, int width, int height) {
        STREAMS.put(nameOf(url), new int[]{width, height});
    }

    public static void unpublish(String url) {
        STREAMS.remove(nameOf(url));
    }

    /**
     * Hands the stream's video size (or null) on as {@link #find(String)} gives it: at once for a published
     * stream or a URL that is no HTTP(S) one, else from a worker thread once the URL has answered.
     */
    public static void find(String url, Consumer<int[]> found) {
        int[] published = STREAMS.get(nameOf(url));
        if (published != null || url == null || !url.startsWith("http")) {
            found.accept(published);
            return;
        }
        Thread fetch = new Thread(() -> found.accept(find(url)), "TXLiveStreams-fetch");
        fetch.setDaemon(true);
        fetch.start();
    }

    /**
     * The video size of a published stream, else of the FLV stream that the URL serves (0 for audio
     * only, or a size its metadata doesn't give), or null when neither is there.
     */
    public static int[] find(String url) {
        int[] published = STREAMS.get(nameOf(url));
        if (published != null || url == null || !url.startsWith("http")) return published;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            if (connection.getResponseCode() != 200) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int read; (read = in.read(buffer)) > 0 && out.size() < 65536; ) out.write(buffer, 0, read);
            }
            byte[] flv = out.toByteArray();
            if (flv.length < 9 || flv[0] != 'F' || flv[1] != 'L' || flv[2] != 'V') return null;
            if ((flv[4] & 1) == 0) return new int[]{0, 0};
            return new int[]{(int) metaNumber(flv, "width"), (int) metaNumber(flv, "height")};
        } catch (Exception e) {
            return null;
        }
    }

    /** A number of the FLV's onMetaData (its AMF0 key, then the number marker 0 and 8 bytes), 0 when it has none. */
    private static double metaNumber(byte[] flv, String key) {
        byte[] name = key.getBytes(StandardCharsets.US_ASCII);
        for (int i = 2; i + name.length + 9 <= flv.length; i++) {
            boolean match = flv[i - 2] == 0 && flv[i - 1] == name.length && flv[i + name.length] == 0;
            for (int j = 0; match && j < name.length; j++) match = flv[i + j] == name[j];
            if (match) return ByteBuffer.wrap(flv, i + name.length + 1, 8).getDouble();
        }
        return 0;
    }
}
