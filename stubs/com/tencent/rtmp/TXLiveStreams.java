// Stand-in for Tencent's live SDK (rtmp, live2; engines that are not rebuilt and that the registry
// doesn't serve): the live streams that pushers of this process publish, by stream name (the URL's
// last path segment, less its query and extension), with the size of their video (0 for audio only).
// Players find a stream here; nothing is encoded or sent.
package com.tencent.rtmp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

    /** The video size of a published stream, or null when nothing publishes under the URL's name. */
    public static int[] find(String url) {
        return STREAMS.get(nameOf(url));
    }
}
