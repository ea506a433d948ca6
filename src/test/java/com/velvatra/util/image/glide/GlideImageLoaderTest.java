/*
 * Writes a 6x4 PNG built in memory to the cache directory and loads it through
 * GlideImageLoader.loadDrawableFlowable. It pumps the main looper until a drawable arrives or 10
 * seconds pass, then checks that the drawable has the image's size. png() builds the raw
 * scanlines, deflates them and wraps them in the signature and the IHDR, IDAT and IEND chunks,
 * using chunk() for each chunk's length, type, body and CRC. The first assertion checks that
 * GlideApp.with returns the app's own GlideRequests type.
 */
package com.velvatra.util.image.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.app.imageloader.glide.GlideApp;
import com.app.imageloader.glide.GlideRequests;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Images load through the app's Glide entry, whose request managers are the app's own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlideImageLoaderTest {

    @Test
    public void anImageFileLoadsAsADrawable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        assertTrue(GlideApp.with(app) instanceof GlideRequests);
        File image = new File(app.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A width of 6 and a height of 4, matched by the intrinsic size checks below.
            out.write(png(6, 4));
        }

        List<Drawable> drawables = new CopyOnWriteArrayList<>();
        // Glide may deliver on another thread, so results go into a concurrent list.
        GlideImageLoader.loadDrawableFlowable(image.getAbsolutePath()).subscribe(drawables::add);
        long end = System.currentTimeMillis() + 10_000;
        // Loops until a drawable arrives, for at most 10 seconds of wall time, idling the main
        // looper so main-thread delivery can run.
        while (drawables.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(6, drawables.get(0).getIntrinsicWidth());
        assertEquals(4, drawables.get(0).getIntrinsicHeight());
    }

    /** A grey RGB PNG of the given size. */
    private static byte[] png(int width, int height) throws Exception {
        // Each row is a filter byte 0 (no filter) followed by width*3 bytes of 0x80 for grey RGB.
        // For 6x4 that is 4 × (1 + 18) = 76 bytes.
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width * 3; x++) {
                raw.write(0x80);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[1024];
        // One deflate call is enough, because 76 bytes of repeated values compress to far less
        // than the 1024-byte buffer.
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        // The eight-byte PNG file signature.
        data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        // IHDR holds the width and height as big-endian ints, then bit depth 8, colour type 2
        // (truecolour RGB), and zero for compression, filter and interlace.
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(data, "IHDR", header.toByteArray());
        // Copies only the length bytes that deflate produced, not the whole buffer.
        byte[] idat = new byte[length];
        System.arraycopy(buffer, 0, idat, 0, length);
        chunk(data, "IDAT", idat);
        // IEND has an empty body and ends the file.
        chunk(data, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /**
     * Each chunk is written as body length, type, body, then a CRC-32 over the type and body but
     * not the length.
     */
    private static void chunk(DataOutputStream data, String type, byte[] body) throws Exception {
        data.writeInt(body.length);
        byte[] typeBytes = type.getBytes("US-ASCII");
        data.write(typeBytes);
        data.write(body);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        // The cast keeps the CRC's low 32 bits, and writeInt writes them big-endian as PNG
        // requires.
        data.writeInt((int) crc.getValue());
    }
}
