// Stand-in for Tencent's copyrighted media SDK (licensed music; a media service that is not
// rebuilt and that the registry doesn't serve). It holds no music: it keeps the licence given and
// the preloads asked, and a created track plays nothing (it ends at its first frame read).
package com.tencent.txcopyrightedmedia;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class TXCopyrightedMedia {
    private static final TXCopyrightedMedia INSTANCE = new TXCopyrightedMedia();

    private String licenseKey;
    private boolean inited;
    private final Set<String> preloads = new HashSet<>();

    public static TXCopyrightedMedia instance() {
        return INSTANCE;
    }

    /** The URI by which the TRTC engine plays a preloaded piece. */
    public static String genMusicURI(String musicId, int appId, String bitrateDefinition) {
        return "CopyRightMusic://audiotype=" + bitrateDefinition + "&musicid=" + musicId + "&appid=" + appId;
    }

    public void setLicense(Context context, String vendorKey, String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public void init() {
        inited = true;
    }

    public void destroy() {
        inited = false;
        preloads.clear();
    }

    public void preloadMusic(String musicId, String bitrateDefinition, String playToken, ITXMusicPreloadCallback callback) {
        preloads.add(musicId + "/" + bitrateDefinition);
        if (callback != null) {
            callback.onPreloadStart(musicId, bitrateDefinition);
            callback.onPreloadComplete(musicId, bitrateDefinition, -1, "no licensed music here");
        }
    }

    public void cancelPreloadMusic(String musicId, String bitrateDefinition) {
        preloads.remove(musicId + "/" + bitrateDefinition);
    }

    public ITXCMMusicTrack createMusicTrack(TXCMMusicInfo info) {
        return new ITXCMMusicTrack() {
            private OnErrorListener errorListener;

            @Override
            public void setOnPreparedListener(OnPreparedListener listener) {
            }

            @Override
            public void setOnErrorListener(OnErrorListener listener) {
                errorListener = listener;
            }

            @Override
            public void prepare() {
                if (errorListener != null) errorListener.onError(-1, "no licensed music here");
            }

            @Override
            public void start() {
            }

            @Override
            public void stop() {
            }

            @Override
            public void destroy() {
            }

            @Override
            public int readAudioFrame(TXCMAudioFrameInfo frame) {
                return -1;
            }

            @Override
            public Object getProxy(Object engine) {
                return null;
            }
        };
    }
}
