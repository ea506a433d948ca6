// Stand-in for Tencent's live SDK v2 pusher (an engine that is not rebuilt; the registry doesn't
// serve it). It encodes and sends nothing: a started push publishes its stream name in this process
// (TXLiveStreams), with the video size that setVideoQualityEx or the first sent frame gives (none
// for audio only), and tells its observer on the main thread; it keeps the frames and SEI messages
// it was handed.
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.rtmp.TXLiveStreams;

import java.util.ArrayList;
import java.util.List;

public class V2TXLivePusherImpl implements V2TXLivePusher {
    private final Handler main = new Handler(Looper.getMainLooper());
    private V2TXLivePusherObserver observer;
    private String url;
    private boolean customVideo;
    private int width;
    private int height;
    private int videoFrames;
    private int audioFrames;
    private final List<byte[]> seiMessages = new ArrayList<>();

    public V2TXLivePusherImpl(Context context, int mode) {
    }

    @Override
    public void setObserver(V2TXLivePusherObserver observer) {
        this.observer = observer;
    }

    @Override
    public int startPush(String url) {
        if (url == null || url.isEmpty()) return -2;
        this.url = url;
        TXLiveStreams.publish(url, customVideo ? width : 0, customVideo ? height : 0);
        V2TXLivePusherObserver o = observer;
        if (o != null) main.post(() -> o.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess, "", new Bundle()));
        return 0;
    }

    @Override
    public int stopPush() {
        if (url != null) TXLiveStreams.unpublish(url);
        url = null;
        return 0;
    }

    @Override
    public int isPushing() {
        return url != null ? 1 : 0;
    }

    @Override
    public int setProperty(String key, Object value) {
        if ("setVideoQualityEx".equals(key) && value instanceof String) {
            JSONObject quality = JSONObject.parseObject((String) value);
            width = quality.getIntValue("videoWidth");
            height = quality.getIntValue("videoHeight");
            if (url != null && customVideo) TXLiveStreams.publish(url, width, height);
        }
        return 0;
    }

    @Override
    public int setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality) {
        return 0;
    }

    @Override
    public int enableCustomVideoCapture(boolean enable) {
        customVideo = enable;
        return 0;
    }

    @Override
    public int enableCustomAudioCapture(boolean enable) {
        return 0;
    }

    @Override
    public int sendCustomVideoFrame(V2TXLiveDef.V2TXLiveVideoFrame frame) {
        if (url == null || frame == null) return -1;
        videoFrames++;
        if (width == 0 && height == 0 && frame.width > 0 && frame.height > 0) {
            width = frame.width;
            height = frame.height;
            TXLiveStreams.publish(url, width, height);
        }
        return 0;
    }

    @Override
    public int sendCustomAudioFrame(V2TXLiveDef.V2TXLiveAudioFrame frame) {
        if (url == null || frame == null) return -1;
        audioFrames++;
        return 0;
    }

    @Override
    public int setEncoderMirror(boolean mirror) {
        return 0;
    }

    @Override
    public int sendSeiMessage(int payloadType, byte[] data) {
        if (url == null) return -1;
        seiMessages.add(data);
        return 0;
    }

    /** The URL pushed now, or null. */
    public String pushingUrl() {
        return url;
    }

    /** The SEI messages sent so far. */
    public List<byte[]> seiMessages() {
        return seiMessages;
    }
}
