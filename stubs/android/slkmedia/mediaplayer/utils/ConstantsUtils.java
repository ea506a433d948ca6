package android.slkmedia.mediaplayer.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Stand-in for the slkmedia player SDK's codec check (not served by the registry): whether the
 * device has an H.265 (HEVC) encoder.
 */
public final class ConstantsUtils {
    private ConstantsUtils() {
    }

    public static boolean isH265EncoderSupport() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if ("video/hevc".equalsIgnoreCase(type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
