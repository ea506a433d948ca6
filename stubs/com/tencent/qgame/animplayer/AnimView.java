/*
 * Stand-in for the mp4 animation player's view (com.tencent.qgame.animplayer, not served by the
 * registry). No video is decoded or drawn: a play of a readable file is told to the listener as
 * started and, once its loops are played, complete (an endless loop plays until stopped); a file
 * that can't be read fails. Each event reaches the listener on the main thread.
 */
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

public class AnimView extends View {
    /** The error type of a file that can't be read. */
    public static final int ERROR_FILE_NOT_READABLE = 10001;

    private final Handler main = new Handler(Looper.getMainLooper());
    private IAnimListener listener;
    private ScaleType scaleType = ScaleType.FIT_XY;
    private int loop = 1;
    private boolean playing;

    public AnimView(Context context) {
        super(context);
    }

    public void setAnimListener(IAnimListener listener) {
        this.listener = listener;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public void startPlay(File file) {
        final IAnimListener target = listener;
        if (file == null || !file.isFile() || !file.canRead()) {
            main.post(() -> {
                if (target != null) {
                    target.onFailed(ERROR_FILE_NOT_READABLE, "file can't read: " + file);
                }
            });
            return;
        }
        playing = true;
        main.post(() -> {
            if (target != null) {
                target.onVideoStart();
            }
        });
        if (loop != Integer.MAX_VALUE) {
            main.post(() -> {
                if (playing && target == listener) {
                    playing = false;
                    if (target != null) {
                        target.onVideoComplete();
                        target.onVideoDestroy();
                    }
                }
            });
        }
    }

    public void stopPlay() {
        if (playing) {
            playing = false;
            if (listener != null) {
                listener.onVideoDestroy();
            }
        }
    }
}
