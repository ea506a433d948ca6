/*
 * Builds a barcode reader from the given formats and character set, then starts the camera preview
 * and asks for the first frame. Frames go to a separate decode thread, and each result comes back
 * to this handler on the main looper. After a frame without a code, the handler asks for one more
 * frame, so only one frame is in flight at a time. After a decoded code, no new frame is asked for
 * here, so scanning pauses until the scanner acts. quitSynchronously must run before the activity
 * goes away, so that late messages are dropped.
 */
package com.velvatra.qrcode.decode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.velvatra.qrcode.ScannerActivity;
import com.velvatra.qrcode.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan: preview frames go to a decode thread, one at a time; a decoded code goes to the
 * scanner on the main thread, and a frame without one asks for the next.
 */
public class ScanHandler extends Handler {

    /**
     * FRAME is sent to decodeHandler, whose callback handles every message it gets, whatever its
     * what value. DECODED and NOT_FOUND come back to this handler.
     */
    private static final int FRAME = 1;
    private static final int DECODED = 2;
    private static final int NOT_FOUND = 3;

    private final ScannerActivity activity;
    private final HandlerThread decodeThread = new HandlerThread("qrcode-decode");
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * This is read and written only on the main looper, in handleMessage and quitSynchronously.
     */
    private boolean running = true;

    public ScanHandler(ScannerActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // With a null or empty vector, no POSSIBLE_FORMATS hint is set, so the reader is not
        // limited to certain formats.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        // Returning true from decode marks each frame message as handled on the decode thread.
        decodeHandler = new Handler(decodeThread.getLooper(), this::decode);
        CameraManager.get().startPreview();
        // decode expects the frame as message.obj bytes, with the width in arg1 and the height in
        // arg2.
        CameraManager.get().requestPreviewFrame(decodeHandler, FRAME);
        activity.getScanView().drawViewfinder();
    }

    private boolean decode(Message message) {
        byte[] data = (byte[]) message.obj;
        int width = message.arg1;
        int height = message.arg2;
        Result result = null;
        try {
            // The whole frame is read, with no crop and no horizontal flip.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException ignored) {
        } finally {
            // The reader is reset after every frame, whether it decoded or not.
            reader.reset();
        }
        if (result != null) {
            obtainMessage(DECODED, result).sendToTarget();
        } else {
            obtainMessage(NOT_FOUND).sendToTarget();
        }
        return true;
    }

    @Override
    public void handleMessage(Message message) {
        // Once quitSynchronously has run, results that arrive late are ignored.
        if (!running) {
            return;
        }
        if (message.what == DECODED) {
            activity.handleDecodeResult((Result) message.obj);
        } else if (message.what == NOT_FOUND) {
            CameraManager.get().requestPreviewFrame(decodeHandler, FRAME);
        }
    }

    /** Stops the preview and the decode thread, and drops what is still queued. */
    public void quitSynchronously() {
        // This is set first, because a decode still running after the 500 ms join may post a
        // result after the removeMessages calls below.
        running = false;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the caller can still see it.
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODED);
        removeMessages(NOT_FOUND);
    }
}
