/*
 * Helpers for audio and video stream data. They copy a ByteBuffer, estimate a loudness level from
 * 16-bit PCM bytes, read an asset file into memory, and create a live pusher through a non-public
 * constructor. They also convert frames to planar I420 (a Y plane, then a quarter-size U plane,
 * then a quarter-size V plane) from either a Bitmap or NV21 bytes. The methods share no state;
 * bitmapToI420 reads the pixels and hands them to rgbPixelsToI420.
 */
package com.velvatra.sonalive.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.tencent.live2.impl.V2TXLivePusherImpl;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;

public class StreamUtils {

    public static void copyBuffer(ByteBuffer src, ByteBuffer dst) {
        AppMethodBeat.i(10269);
        // dst is cleared so the copy starts at 0 and may use its whole capacity. src is rewound
        // before the copy so all of it up to its limit is copied, and rewound after so the caller
        // sees it at position 0 again. The flip leaves dst ready to read, with its limit at the
        // copied length.
        dst.clear();
        src.rewind();
        dst.put(src);
        src.rewind();
        dst.flip();
        AppMethodBeat.o(10269);
    }


    public static double computeAudioLevel(byte[] lin) {
        AppMethodBeat.i(10271);
        double lSum = 0;
        int sValue = 0;
        if (lin == null || lin.length == 0) {
            AppMethodBeat.o(10271);
            return 0;
        }
        for (int i = 0; i < lin.length; i += 2) {
            // Each pair of bytes is one little-endian 16-bit sample, which is why the loop steps
            // two bytes at a time.
            sValue = (lin[i] & 0xFF) + ((lin[i + 1] & 0xFF) << 8);
            // Values of 32768 and up are negative samples; 65535 minus the value gives their
            // magnitude minus one, so 0xFFFF (-1) becomes 0.
            sValue = sValue >= 32768 ? 65535 - sValue : sValue;
            lSum += Math.abs(sValue);
        }
        // The summed magnitudes are divided by the byte count and then by 2, and 1 is added so
        // that silence gives log10(1) = 0. An all-zero buffer therefore returns 0.
        double lLevelDB = 10 * Math.log10(lSum / lin.length / 2.0 + 1);
        double res = lLevelDB / 39.11730073691797;
        AppMethodBeat.o(10271);
        return res;
    }


    public static byte[] readAssetBytes(Context context, String filePath) {
        AppMethodBeat.i(10272);
        // The stream is closed on every path. Any failure, such as a missing asset, prints the
        // stack trace and returns null.
        try (InputStream inputStream = context.getResources().getAssets().open(filePath)) {
            // available() is taken as the whole asset size, and a single read() fills the array.
            byte[] mData = new byte[inputStream.available()];
            inputStream.read(mData);
            AppMethodBeat.o(10272);
            return mData;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(10272);
            return null;
        }
    }


    public static V2TXLivePusherImpl createPusher(Context context) {
        AppMethodBeat.i(10275);
        try {
            // The (Context, int) constructor is not public, so it is looked up by signature and
            // made accessible before being called with 101. Any failure returns null.
            Constructor<V2TXLivePusherImpl> ctor = V2TXLivePusherImpl.class.getDeclaredConstructor(new Class[]{Context.class, int.class});
            ctor.setAccessible(true);
            V2TXLivePusherImpl pusher = ctor.newInstance(context, 101);
            AppMethodBeat.o(10275);
            return pusher;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(10275);
            return null;
        }
    }

    public static byte[] bitmapToI420(Bitmap bitmap) {
        AppMethodBeat.i(10277);
        int inputWidth = bitmap.getWidth();
        int inputHeight = bitmap.getHeight();
        // getPixels fills one packed ARGB int per pixel, row by row.
        int[] argb = new int[inputWidth * inputHeight];
        bitmap.getPixels(argb, 0, inputWidth, 0, 0, inputWidth, inputHeight);

        // I420 needs width*height luma bytes plus a quarter of that for each chroma plane; for
        // example, 4x4 gives 16 + 4 + 4 = 24 bytes.
        byte[] yuv = new byte[inputWidth * inputHeight * 3 / 2];
        rgbPixelsToI420(yuv, argb, inputWidth, inputHeight);
        AppMethodBeat.o(10277);
        return yuv;
    }


    public static void rgbPixelsToI420(byte[] yuv420sp, int[] rgba, int width, int height) {
        final int frameSize = width * height;
        int yIndex = 0;
        // U starts right after the Y plane, and V starts a quarter-frame after U.
        int uIndex = frameSize;
        int vIndex = frameSize * 5 / 4;
        int a, R, G, B, Y, U, V;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                a = (rgba[index] & 0xff000000) >> 24; // a is not used obviously
                R = (rgba[index] & 0xff0000) >> 16;
                G = (rgba[index] & 0xff00) >> 8;
                B = (rgba[index] & 0xff) >> 0;
                // The weights are fixed-point values scaled by 256, with +128 added to round
                // before the shift. White (255,255,255) gives Y = ((56100 + 128) >> 8) + 16 = 235
                // and U = V = 128.
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
                yuv420sp[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                // Chroma is kept only for the top-left pixel of each 2x2 block, so each chroma
                // plane gets a quarter of the pixel count.
                if (j % 2 == 0 && i % 2 == 0) {
                    yuv420sp[uIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                    yuv420sp[vIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                }
                index++;
            }
        }
    }

    public static byte[] nv21ToI420(byte[] nv21bytes, int width, int height) {
        AppMethodBeat.i(10279);
        // The output is the same length as the input, since NV21 and I420 both hold
        // width*height*3/2 bytes.
        byte[] i420bytes = new byte[nv21bytes.length];
        // Three views share the output array: Y at 0, U at width*height, and V a quarter-frame
        // after U.
        ByteBuffer bb = ByteBuffer.wrap(i420bytes, 0, width * height);
        ByteBuffer buf1 = ByteBuffer.wrap(i420bytes, width * height,
                width * height / 4);
        ByteBuffer buf2 = ByteBuffer.wrap(i420bytes, width * height + width
                * height / 4, width * height / 4);
        bb.put(nv21bytes, 0, width * height);
        // NV21 interleaves chroma as V then U, so the first byte of each pair goes to the V plane
        // and the second to the U plane. In a 4x2 frame, pairs are read at offsets 8 and 10.
        for (int i = width * height; i < nv21bytes.length; i += 2) {
            buf2.put(nv21bytes[i]);
            buf1.put(nv21bytes[i + 1]);
        }
        AppMethodBeat.o(10279);
        return i420bytes;
    }
}
