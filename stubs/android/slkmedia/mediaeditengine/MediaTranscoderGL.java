/*
 * Stand-in for the slkmedia media edit engine's GL transcoder (a native media engine the registry does
 * not serve). It trims without re-encoding: the platform's MediaExtractor reads the input's video and
 * audio samples between startPosMs and endPosMs (an end of 0 reads to the end) and MediaMuxer writes
 * them to outputUrl as MP4, on a thread of its own. Progress goes to the percentage listener; the end
 * or any failure goes to the transcoder listener. Sizes, bit rates and sample rates are not changed.
 */
package android.slkmedia.mediaeditengine;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

public class MediaTranscoderGL {
    private MediaTranscoderListener listener;
    private MediaTranscodePercentageListener percentageListener;
    private volatile boolean released;

    public MediaTranscoderGL(Context context) {
    }

    public void setMediaTranscoderListener(MediaTranscoderListener listener) {
        this.listener = listener;
    }

    public void setMediaTranscodePercentageListener(MediaTranscodePercentageListener listener) {
        this.percentageListener = listener;
    }

    public void startTranscode(MediaTranscoderOptions options) {
        released = false;
        new Thread(() -> run(options), "media-transcoder").start();
    }

    public void release() {
        released = true;
    }

    private void run(MediaTranscoderOptions options) {
        MediaTranscoderListener l = listener;
        if (l != null) {
            l.onMediaTranscoderConnecting();
            l.onMediaTranscoderConnected();
            l.onMediaTranscoderTranscoding();
        }
        try {
            trim(options);
        } catch (Throwable t) {
            if (listener != null) {
                listener.onMediaTranscoderError(-1);
            }
            return;
        }
        if (released) {
            return;
        }
        if (percentageListener != null) {
            percentageListener.onMediaTranscodePercentage(100);
        }
        if (listener != null) {
            listener.onMediaTranscoderEnd();
        }
    }

    private void trim(MediaTranscoderOptions options) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(options.inputUrl);
            muxer = new MediaMuxer(options.outputUrl, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int count = extractor.getTrackCount();
            int[] outTrack = new int[count];
            int bufferSize = 1 << 20;
            long durationUs = 0;
            for (int i = 0; i < count; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                boolean video = mime != null && mime.startsWith("video/");
                boolean audio = mime != null && mime.startsWith("audio/");
                outTrack[i] = -1;
                if ((video && options.hasVideo) || (audio && options.hasAudio)) {
                    extractor.selectTrack(i);
                    outTrack[i] = muxer.addTrack(format);
                }
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            long startUs = options.startPosMs * 1000;
            long endUs = options.endPosMs > 0 ? options.endPosMs * 1000 : durationUs;
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int lastPercent = -1;
            while (!released) {
                int track = extractor.getSampleTrackIndex();
                if (track < 0) {
                    break;
                }
                long time = extractor.getSampleTime();
                if (endUs > 0 && time > endUs) {
                    break;
                }
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                info.offset = 0;
                info.presentationTimeUs = Math.max(0, time - startUs);
                info.flags = extractor.getSampleFlags();
                if (outTrack[track] >= 0) {
                    muxer.writeSampleData(outTrack[track], buffer, info);
                }
                if (endUs > startUs && percentageListener != null) {
                    int percent = (int) Math.min(99, (time - startUs) * 100 / (endUs - startUs));
                    if (percent > lastPercent) {
                        lastPercent = percent;
                        percentageListener.onMediaTranscodePercentage(percent);
                    }
                }
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
