// Stand-in for Tencent's copyrighted media SDK (not served by the registry): a piece of music.
package com.tencent.txcopyrightedmedia;

public interface ITXCMMusicTrack {
    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnErrorListener {
        void onError(int code, String msg);
    }

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void prepare();

    void start();

    void stop();

    void destroy();

    /** Reads the next frame; -1 at the end. */
    int readAudioFrame(TXCMAudioFrameInfo frame);

    /** The track's source for a media engine's outside-audio input. */
    Object getProxy(Object engine);
}
