package com.yalantis.ucrop.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Stand-in for uCrop's CropImageView (com.github.yalantis:ucrop, not served by the registry): the
 * picture kept covering a crop frame of the target ratio (it is brought back over the frame, over
 * the wrap duration, after each gesture), and the framed part written to the output file at the
 * picture's own resolution (no side longer than the max result size, when one is set).
 */
public class CropImageView extends TransformImageView {

    public static final int DEFAULT_MAX_BITMAP_SIZE = 0;
    public static final int DEFAULT_IMAGE_TO_CROP_BOUNDS_ANIM_DURATION = 500;
    public static final float DEFAULT_MAX_SCALE_MULTIPLIER = 10.0f;
    public static final float SOURCE_IMAGE_ASPECT_RATIO = 0f;

    /** Hears the frame ratio this view settles on (the overlay draws its frame to it). */
    public interface CropBoundsChangeListener {
        void onCropAspectRatioChanged(float cropRatio);
    }

    protected final RectF cropRect = new RectF();
    private float targetAspectRatio = SOURCE_IMAGE_ASPECT_RATIO;
    private float maxScaleMultiplier = DEFAULT_MAX_SCALE_MULTIPLIER;
    private long wrapAnimDuration = DEFAULT_IMAGE_TO_CROP_BOUNDS_ANIM_DURATION;
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    private String imageOutputPath;
    private CropBoundsChangeListener cropBoundsChangeListener;
    private ValueAnimator wrapAnimator;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        cropBoundsChangeListener = listener;
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        this.maxScaleMultiplier = maxScaleMultiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        wrapAnimDuration = duration;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        this.maxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        this.maxResultImageSizeY = maxResultImageSizeY;
    }

    public void setImageOutputPath(String imageOutputPath) {
        this.imageOutputPath = imageOutputPath;
    }

    /** Width over height of the frame; SOURCE_IMAGE_ASPECT_RATIO takes the picture's own once it is loaded. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        if (bitmap != null && targetAspectRatio == SOURCE_IMAGE_ASPECT_RATIO) {
            this.targetAspectRatio = bitmap.getWidth() / (float) bitmap.getHeight();
        }
        if (cropBoundsChangeListener != null && this.targetAspectRatio > 0) {
            cropBoundsChangeListener.onCropAspectRatioChanged(this.targetAspectRatio);
        }
    }

    /** The frame, in this view's coordinates; the picture is fitted to cover it. */
    public void setCropRect(RectF rect) {
        cropRect.set(rect);
        if (bitmap != null && getWidth() > 0) {
            fitToCropRect();
        }
    }

    @Override
    protected void onImageLaidOut() {
        if (targetAspectRatio == SOURCE_IMAGE_ASPECT_RATIO) {
            setTargetAspectRatio(SOURCE_IMAGE_ASPECT_RATIO);
        }
        if (cropRect.isEmpty()) {
            super.onImageLaidOut();
        } else {
            fitToCropRect();
        }
    }

    private void fitToCropRect() {
        float scale = minScale();
        currentMatrix.setScale(scale, scale);
        currentMatrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2f,
                cropRect.centerY() - bitmap.getHeight() * scale / 2f);
        applyMatrix();
    }

    private float minScale() {
        return Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
    }

    @Override
    public void postScale(float deltaScale, float px, float py) {
        float scale = getCurrentScale() * deltaScale;
        if (bitmap != null && !cropRect.isEmpty() && scale > minScale() * maxScaleMultiplier) {
            return;
        }
        super.postScale(deltaScale, px, py);
    }

    /** Brings the picture back over the whole frame: scaled up to cover it, then moved in. */
    public void setImageToWrapCropBounds() {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        cancelAllAnimations();
        final Matrix start = new Matrix(currentMatrix);
        final Matrix end = new Matrix(currentMatrix);
        float scale = getCurrentScale();
        if (scale < minScale()) {
            end.postScale(minScale() / scale, minScale() / scale, cropRect.centerX(), cropRect.centerY());
        }
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        end.mapRect(shown);
        float dx = shown.left > cropRect.left ? cropRect.left - shown.left
                : shown.right < cropRect.right ? cropRect.right - shown.right : 0;
        float dy = shown.top > cropRect.top ? cropRect.top - shown.top
                : shown.bottom < cropRect.bottom ? cropRect.bottom - shown.bottom : 0;
        end.postTranslate(dx, dy);
        final float[] from = new float[9];
        final float[] to = new float[9];
        start.getValues(from);
        end.getValues(to);
        wrapAnimator = ValueAnimator.ofFloat(0f, 1f);
        wrapAnimator.setDuration(wrapAnimDuration);
        wrapAnimator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            float[] now = new float[9];
            for (int i = 0; i < 9; i++) {
                now[i] = from[i] + (to[i] - from[i]) * fraction;
            }
            currentMatrix.setValues(now);
            applyMatrix();
        });
        wrapAnimator.start();
    }

    public void cancelAllAnimations() {
        if (wrapAnimator != null) {
            wrapAnimator.cancel();
            wrapAnimator = null;
        }
    }

    /**
     * Writes the framed part of the picture (as it is shown: scaled, moved, turned) to the output
     * path (else the output Uri's path) in the given format and quality, off the main thread; the
     * callback hears the file and the frame's top left corner in the picture, or the failure.
     */
    public void cropAndSaveImage(final Bitmap.CompressFormat format, final int quality, final BitmapCropCallback callback) {
        cancelAllAnimations();
        if (bitmap == null || cropRect.isEmpty()) {
            callback.onCropFailure(new IllegalStateException("No picture or frame to crop"));
            return;
        }
        final Bitmap source = bitmap;
        final Matrix shown = new Matrix(currentMatrix);
        final RectF frame = new RectF(cropRect);
        final float scale = getCurrentScale();
        final File target = new File(imageOutputPath != null ? imageOutputPath : imageOutputUri.getPath());
        new Thread(() -> {
            try {
                float resize = 1f / scale;
                if (maxResultImageSizeX > 0 && maxResultImageSizeY > 0) {
                    resize = Math.min(resize, Math.min(maxResultImageSizeX / frame.width(), maxResultImageSizeY / frame.height()));
                }
                int width = Math.max(1, Math.round(frame.width() * resize));
                int height = Math.max(1, Math.round(frame.height() * resize));
                Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                canvas.scale(resize, resize);
                canvas.translate(-frame.left, -frame.top);
                canvas.drawBitmap(source, shown, new Paint(Paint.FILTER_BITMAP_FLAG));
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    result.compress(format, quality, out);
                }
                Matrix inverse = new Matrix();
                shown.invert(inverse);
                float[] corner = {frame.left, frame.top};
                inverse.mapPoints(corner);
                mainHandler.post(() -> callback.onBitmapCropped(Uri.fromFile(target), Math.round(corner[0]), Math.round(corner[1])));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onCropFailure(e));
            }
        }).start();
    }
}
