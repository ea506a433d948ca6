/*
 * Inline image span for rich text that draws either a drawable resource looked up by name or a
 * picture fetched from a URL with Glide. The URL constructor starts the download at once. Until
 * the download ends, the span draws a placeholder; Glide's callbacks then set loadState and call
 * the TextUpdateListener so the owner can redraw the text. getSize reserves the space, getDrawable
 * picks the drawable by sourceType and loadState and sizes it to width by height, and draw places
 * it relative to the baseline using baselineOffset and alignType.
 */
package com.bx.jrich;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bx.soraka.trace.core.AppMethodBeat;

import org.jetbrains.annotations.NotNull;

public class DPImageSpan extends DynamicDrawableSpan {
    public String imageUrl;
    //开发资源
    public String resourceName;

    //来源 0 开发资源 1 网络图片
    public int sourceType = 0;

    /**
     * Stays 0 until the download ends, then becomes STATE_LOAD_SUCCESS or STATE_LOAD_FAIL;
     * getDrawable reads it to choose the loaded, placeholder or error drawable.
     */
    public int loadState = 0;

    public Drawable placeholderDrawable;

    /**
     * Derived from height by updateBaselineOffset and added to the vertical shift in draw.
     */
    public int baselineOffset;    //相对于基线的偏移量

    public Drawable errorDrawable;

    public Context context;

    public Drawable loadedDrawable;
    /**
     * Null for resource-name spans, which never start a download.
     */
    public TextUpdateListener listener;


    /**
     * Pixel size given to every drawable returned by getDrawable; width is also the advance
     * returned by getSize.
     */
    public int width, height;

    //整行高度
    public int lineHeight;

    //0 最下 1 居中 2 最上
    public int alignType;

    private static final int STATE_LOAD_SUCCESS = 1;
    private static final int STATE_LOAD_FAIL = 2;

    /**
     * Network form: updateBaselineOffset reads height, so it runs after the fields are assigned,
     * and loadImage comes last so the request starts with every field set.
     */
    public DPImageSpan(Context context, String imageUrl, int width, int height, int lineHeight, int alignType, TextUpdateListener listener) {
        super();
        AppMethodBeat.i(24333);
        this.context = context;
        sourceType = 1;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
        this.lineHeight = lineHeight;
        this.alignType = alignType;
        this.listener = listener;
        updateBaselineOffset();
        placeholderDrawable = this.context.getResources().getDrawable(R.drawable.placeholderIcon);
        errorDrawable = context.getResources().getDrawable(R.drawable.placeholderIcon);
        loadImage();
        AppMethodBeat.o(24333);
    }

    /**
     * Resource form: no listener and no download; the drawable is resolved by name each time
     * getDrawable runs.
     */
    public DPImageSpan(Context context, String resourceName, int width, int height, int lineHeight, int alignType) {
        super();
        AppMethodBeat.i(24335);
        this.context = context;
        sourceType = 0;
        this.resourceName = resourceName;
        this.width = width;
        this.height = height;
        this.lineHeight = lineHeight;
        this.alignType = alignType;
        updateBaselineOffset();
        placeholderDrawable = this.context.getResources().getDrawable(R.drawable.placeholderIcon);
        errorDrawable = context.getResources().getDrawable(R.drawable.placeholderIcon);
        AppMethodBeat.o(24335);
    }

    /**
     * Starts an asynchronous Glide load of imageUrl into a SimpleTarget; each callback only
     * updates loadState (and loadedDrawable on success) and notifies listener, leaving the redraw
     * to the listener's owner.
     */
    public final void loadImage() {
        AppMethodBeat.i(24339);
        Glide.with(context).asDrawable().load(imageUrl)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        AppMethodBeat.i(24327);
                        loadState = STATE_LOAD_SUCCESS;
                        loadedDrawable = drawable;
                        notifyListener(listener);
                        AppMethodBeat.o(24327);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        AppMethodBeat.i(24328);
                        // A cleared load is treated like a failure, so getDrawable then returns
                        // errorDrawable.
                        loadState = STATE_LOAD_FAIL;
                        notifyListener(listener);
                        AppMethodBeat.o(24328);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        AppMethodBeat.i(24329);
                        loadState = STATE_LOAD_FAIL;
                        notifyListener(listener);
                        AppMethodBeat.o(24329);
                    }
                });
        AppMethodBeat.o(24339);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NotNull Paint paint) {
        AppMethodBeat.i(24344);
        Drawable b = getDrawable();
        canvas.save();

        // Example: y 40 and a bounds bottom of 20 give 20, so a 20-pixel image ends exactly on the
        // baseline before any offset.
        int transY = y - b.getBounds().bottom;

        transY = transY + baselineOffset;

        // Alignment applies only when a line height is known; lineHeight 0 or alignType 0 leaves
        // the image at the bottom. With lineHeight 30 and height 20, alignType 1 lifts it by
        // ceil(10 / 2) = 5 and alignType 2 lifts it by 10.
        if (lineHeight != 0) {
            if (alignType == 1) {
                transY -= Math.ceil( (float) (lineHeight - height) / 2);    //居中
            } else if (alignType == 2) {
                transY -= lineHeight - height;    //最上
            }
        }

        canvas.translate(x, (float) transY);
        b.draw(canvas);
        canvas.restore();
        AppMethodBeat.o(24344);
    }

    /**
     * Scales RichTextUtils.baseOffset by height relative to RichTextUtils.baseHeight and casts the
     * result to int; call it again after changing height, because draw reads the stored value.
     */
    public void updateBaselineOffset() {
        baselineOffset = (int) (height / RichTextUtils.baseHeight * RichTextUtils.baseOffset);
    }

    /**
     * A null listener makes this a no-op.
     */
    public final void notifyListener(TextUpdateListener listener) {
        AppMethodBeat.i(24340);
        if (listener != null) {
            listener.onTextUpdate();
        }
        AppMethodBeat.o(24340);
    }

    @Override
    public Drawable getDrawable() {
        AppMethodBeat.i(24342);
        Drawable drawable;
        if (sourceType == 1) {

            if (loadState == STATE_LOAD_SUCCESS) {
                drawable = loadedDrawable;
            } else if (loadState == 0) {
                drawable = placeholderDrawable;
            } else {
                drawable = errorDrawable;
            }

        } else {
            // An unknown name makes the lookup throw; the span then falls back to errorDrawable
            // and logs the name instead of failing the draw.
            try {
                drawable = context.getResources().getDrawable(context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName()));
            } catch (Exception e) {
                drawable = errorDrawable;
                Log.e("sms", "Unable to find resource: " + resourceName);
            }
        }

        // A null result falls back to errorDrawable, whose bounds are left as they were.
        if (drawable != null){
            // 对于网络图片默认给它设置占位图的大小
            drawable.setBounds(0, 0, width, height);
        } else {
            drawable = errorDrawable;
        }
        AppMethodBeat.o(24342);
        return drawable;
    }

    @Override
    public int getSize(@NotNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        if (fm != null) {
            fm.ascent = -height; // 文字上升
            fm.top = fm.ascent;

            fm.descent = 0;
            fm.bottom = fm.descent;
        }
        return width;
    }
}
