/*
 * Hosts a CropView inside a FrameLayout, forwarding its crop-change events to a delegate and
 * passing the rotate, aspect ratio, freeform and reset controls straight through to it. Only the
 * two-argument constructor creates the CropView. Of the methods that use it, only getBitmap,
 * resetCropWhenReady and onLayout check it for null. cropAndSaveAsync reads the cropped result on
 * a one-off background thread, writes it as a JPEG to the given path, and reports the outcome on
 * the main thread.
 */
package com.bx.imagepicker.imagepick.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxStatusBarHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoCropView extends FrameLayout {
    public CropView cropView;
    // set when a reset is requested before the crop view is available
    public boolean pendingReset;
    /**
     * Receives each crop-change event from the CropView; it may stay null, in which case those
     * events are dropped.
     */
    public PhotoCropViewDelegate delegate;

    public interface OnCropResultListener {
        void onCropSuccess(Uri uri, String path);

        void onCropFailed(Exception e);
    }

    public PhotoCropView(@NonNull Context context) {
        super(context);
    }

    /**
     * Builds the CropView and attaches a listener that ignores pan changes and forwards crop
     * changes to the delegate.
     */
    public PhotoCropView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(12384);
        cropView = new CropView(getContext());
        cropView.setListener(new CropView.CropViewListener() {
            @Override
            public void onPanChanged(boolean pan) {

            }

            @Override
            public void onCropChanged(boolean matrix) {
                AppMethodBeat.i(12375);
                if (delegate != null) {
                    delegate.onCropStateChanged(matrix);
                }
                AppMethodBeat.o(12375);
            }
        });
        // Reserves 145dp at the bottom of the crop area, converted to pixels for the current
        // screen density.
        cropView.setBottomPadding(LuxScreenUtil.dp2px(145.0F));
        addView(cropView);
        AppMethodBeat.o(12384);
    }

    public void clearCropState() {
        AppMethodBeat.i(12388);
        cropView.clearCropState();
        AppMethodBeat.o(12388);
    }

    /**
     * The layout request lets onLayout call updateLayout for the new image. A reset deferred by
     * resetCropWhenReady is applied only after the bitmap is handed over, and the flag is cleared
     * so the reset runs once.
     */
    public void setBitmap(Bitmap bitmap, int orientation, boolean fliph, boolean flipv) {
        AppMethodBeat.i(12389);
        requestLayout();
        cropView.setBitmap(bitmap, orientation, fliph, flipv);
        if (pendingReset) {
            pendingReset = false;
            cropView.resetInitialState();
        }
        AppMethodBeat.o(12389);
    }

    /**
     * Runs on the calling thread, which is a background thread when called from cropAndSaveAsync.
     * When the environment context is null it returns with no callback at all. Every listener
     * callback is posted to the main looper.
     */
    public final void saveBitmap(@NonNull final Bitmap bitmap, final String savePath, final OnCropResultListener listener) {
        AppMethodBeat.i(12418);
        Context context = EnvironmentService.getInstance().getContext();
        if (context == null) {
            AppMethodBeat.o(12418);
            return;
        }
        OutputStream outputStream = null;
        try {
            // Any FileNotFoundException from opening the stream goes to the catch below and is
            // reported through onCropFailed.
            outputStream = context.getContentResolver().openOutputStream(Uri.fromFile(new File(savePath)));
            // A null or recycled bitmap, or a failed compression, is reported as a failure.
            boolean written = false;
            if (bitmap != null && !bitmap.isRecycled()) {
                // JPEG quality 90 on the 0 to 100 scale.
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            }
            if (!written) {
                if (listener != null) {
                    final Exception error = new IOException("Failed to write bitmap to " + savePath);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        AppMethodBeat.i(12420);
                        listener.onCropFailed(error);
                        AppMethodBeat.o(12420);
                    });
                }
                return;
            }

            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    AppMethodBeat.i(12421);
                    Uri uri = Uri.fromFile(new File(savePath));
                    listener.onCropSuccess(uri, savePath);
                    // The bitmap is recycled only here, on the main thread after onCropSuccess
                    // returns, so it is left unrecycled when the listener is null or the open
                    // or write fails.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    AppMethodBeat.o(12421);
                });
            }

        } catch (final FileNotFoundException e) {
            e.printStackTrace();
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    AppMethodBeat.i(12420);
                    listener.onCropFailed(e);
                    AppMethodBeat.o(12420);
                });
            }
        } finally {
            // Runs on every path, including the early return after a failed write and the
            // FileNotFoundException path.
            BitmapLoadUtils.closeSilently(outputStream);
            AppMethodBeat.o(12418);
        }
    }

    /**
     * 裁切并异步保存
     */
    public void cropAndSaveAsync(final String savePath, final OnCropResultListener listener) {
        AppMethodBeat.i(12416);
        // A new executor is made for each call. Calling shutdown right after execute still lets
        // the queued task run, and the thread ends once it finishes.
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(12380);
                // Reads the crop result off the main thread. A null result leads saveBitmap to
                // report an IOException through onCropFailed.
                final Bitmap bitmap = getBitmap();
                saveBitmap(bitmap, savePath, listener);
                AppMethodBeat.o(12380);
            }
        });
        singleThreadExecutor.shutdown();
        AppMethodBeat.o(12416);
    }

    public void setAspectRatio(float h) {
        AppMethodBeat.i(12398);
        cropView.setAspectRatio(h);
        AppMethodBeat.o(12398);
    }

    public void setFreeform(boolean free) {
        AppMethodBeat.i(12402);
        cropView.setFreeform(free);
        AppMethodBeat.o(12402);
    }

    public void resetCrop() {
        AppMethodBeat.i(12397);
        cropView.resetCrop();
        AppMethodBeat.o(12397);
    }

    /**
     * Resets at once when cropView exists. Otherwise it sets pendingReset, which setBitmap
     * consumes after it hands over the next bitmap.
     */
    public void resetCropWhenReady() {
        AppMethodBeat.i(12403);
        if (cropView != null) {
            cropView.resetInitialState();
        } else {
            pendingReset = true;
        }
        AppMethodBeat.o(12403);
    }

    public void rotateCrop() {
        AppMethodBeat.i(12395);
        cropView.rotate();
        AppMethodBeat.o(12395);
    }

    /**
     * Crop left edge minus 14dp in pixels. For example, with a crop left of 200px at density 3,
     * 14dp is 42px, giving 158.
     */
    public float getRectX() {
        AppMethodBeat.i(12406);
        float rectX = cropView.getCropLeft() - LuxScreenUtil.dp2px(14.0F);
        AppMethodBeat.o(12406);
        return rectX;
    }

    /**
     * Also subtracts the status bar height on API 21 and above. For example, with a crop top of
     * 500px at density 2 (28px) and a 48px status bar, the result is 424. Below API 21 only the
     * 28px is removed, giving 472.
     */
    public float getRectY() {
        AppMethodBeat.i(12408);
        int i = LuxStatusBarHelper.getStatusBarHeight(EnvironmentService.getInstance().getContext());
        float rectY = cropView.getCropTop() - LuxScreenUtil.dp2px(14.0F) - ((Build.VERSION.SDK_INT < 21) ? 0 : i);
        AppMethodBeat.o(12408);
        return rectY;
    }

    public float getRectSizeX() {
        AppMethodBeat.i(12409);
        float cropWidth = cropView.getCropWidth();
        AppMethodBeat.o(12409);
        return cropWidth;
    }

    public float getRectSizeY() {
        AppMethodBeat.i(12411);
        float cropHeight = cropView.getCropHeight();
        AppMethodBeat.o(12411);
        return cropHeight;
    }

    /**
     * Returns null when there is no CropView.
     */
    public Bitmap getBitmap() {
        AppMethodBeat.i(12412);
        if (cropView != null) {
            Bitmap result = cropView.getResult();
            AppMethodBeat.o(12412);
            return result;
        }
        AppMethodBeat.o(12412);
        return null;
    }

    public void setDelegate(PhotoCropViewDelegate value) {
        delegate = value;
    }

    /**
     * Once the children are laid out, the CropView recomputes its own layout for the new bounds.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppMethodBeat.i(12414);
        super.onLayout(changed, left, top, right, bottom);
        if (cropView != null) {
            cropView.updateLayout();
        }
        AppMethodBeat.o(12414);
    }

    /**
     * The argument is the boolean the CropView passes to onCropChanged.
     */
    public interface PhotoCropViewDelegate {
        void onCropStateChanged(boolean moving);
    }
}
