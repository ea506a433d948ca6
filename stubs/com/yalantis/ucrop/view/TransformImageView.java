/*
 * Decodes the picture on a worker thread with a power-of-two sample size, turns it by its EXIF
 * rotation, and on the main thread fits it centred through the matrix that later scale, move and
 * turn calls change.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.InputStream;

/**
 * Stand-in for uCrop's TransformImageView (com.github.yalantis:ucrop, not served by the registry):
 * an image view that decodes its picture off the main thread (no side longer than the max bitmap
 * size, turned upright by its EXIF orientation) and shows it through a matrix that can be scaled,
 * moved and turned; the listener hears the load and each scale or turn.
 */
public class TransformImageView extends ImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    private static final int FALLBACK_MAX_BITMAP_SIZE = 2048;

    protected final Matrix currentMatrix = new Matrix();
    protected Bitmap bitmap;
    protected TransformImageListener transformImageListener;
    protected Uri imageInputUri;
    protected Uri imageOutputUri;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int maxBitmapSize;
    private boolean laidOut;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformImageListener = listener;
    }

    /** Zero or less: pictures are decoded at most FALLBACK_MAX_BITMAP_SIZE on their longer side. */
    public void setMaxBitmapSize(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    public void setImageUri(Uri inputUri, Uri outputUri) throws Exception {
        imageInputUri = inputUri;
        imageOutputUri = outputUri;
        final Context context = getContext();
        // With no size set, uCrop works out a limit from the screen and the GL texture size; this
        // stub falls back to a fixed 2048.
        final int maxSize = maxBitmapSize > 0 ? maxBitmapSize : FALLBACK_MAX_BITMAP_SIZE;
        new Thread(() -> {
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                // Only content-resolver streams are opened here; uCrop also downloads http and
                // https sources first.
                try (InputStream in = context.getContentResolver().openInputStream(inputUri)) {
                    BitmapFactory.decodeStream(in, null, bounds);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > maxSize) {
                    options.inSampleSize *= 2;
                }
                Bitmap decoded;
                try (InputStream in = context.getContentResolver().openInputStream(inputUri)) {
                    decoded = BitmapFactory.decodeStream(in, null, options);
                }
                if (decoded == null) {
                    throw new IllegalArgumentException("Can't decode " + inputUri);
                }
                Bitmap upright = upright(decoded, BitmapLoadUtils.getExifOrientation(context, inputUri));
                mainHandler.post(() -> onBitmapLoaded(upright));
            } catch (Exception e) {
                mainHandler.post(() -> {
                    if (transformImageListener != null) {
                        transformImageListener.onLoadFailure(e);
                    }
                });
            }
        }).start();
    }

    private static Bitmap upright(Bitmap source, int orientation) {
        // Mirrored EXIF orientations give 0 here, so flipped photos stay flipped; uCrop also
        // mirrors them.
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) {
            return source;
        }
        Matrix turn = new Matrix();
        turn.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), turn, true);
    }

    private void onBitmapLoaded(Bitmap loaded) {
        bitmap = loaded;
        laidOut = false;
        setImageBitmap(loaded);
        if (getWidth() > 0 && getHeight() > 0) {
            layOutImage();
        } else {
            requestLayout();
        }
        if (transformImageListener != null) {
            transformImageListener.onLoadComplete();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bitmap != null && (changed || !laidOut)) {
            layOutImage();
        }
    }

    private void layOutImage() {
        laidOut = true;
        onImageLaidOut();
    }

    /** The picture is in place and the view has its size: fit it (here: centred inside the view). */
    protected void onImageLaidOut() {
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        currentMatrix.setScale(scale, scale);
        currentMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        applyMatrix();
    }

    protected void applyMatrix() {
        setImageMatrix(currentMatrix);
    }

    public float getCurrentScale() {
        float[] values = new float[9];
        currentMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        float[] values = new float[9];
        currentMatrix.getValues(values);
        return (float) -Math.toDegrees(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]));
    }

    public void postScale(float deltaScale, float px, float py) {
        currentMatrix.postScale(deltaScale, deltaScale, px, py);
        applyMatrix();
        if (transformImageListener != null) {
            transformImageListener.onScale(getCurrentScale());
        }
    }

    public void postTranslate(float deltaX, float deltaY) {
        currentMatrix.postTranslate(deltaX, deltaY);
        applyMatrix();
    }

    public void postRotate(float deltaAngle, float px, float py) {
        currentMatrix.postRotate(deltaAngle, px, py);
        applyMatrix();
        if (transformImageListener != null) {
            transformImageListener.onRotate(getCurrentAngle());
        }
    }
}
