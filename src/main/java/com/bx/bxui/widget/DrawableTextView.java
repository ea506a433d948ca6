/*
 * A TextView that reads a drawable, a target width and height, and a side from XML, then places it
 * as a compound drawable. applyDrawable scales bitmap drawables and sets bounds that keep the
 * bitmap's aspect ratio, and setDrawableImage swaps the drawable and reapplies it.
 */
package com.bx.bxui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 一个支持直接配置Drawable的TextView
 */
public class DrawableTextView extends AppCompatTextView {

    public Drawable drawable;
    public final int drawableHeight;
    public final int drawableWidth;
    public final int drawablePosition;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(35444);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.t0, 0, 0);
        drawable = typedArray.getDrawable(R.styleable.v0);
        drawableWidth = (int) typedArray.getDimension(R.styleable.x0, 0);
        drawableHeight = (int) typedArray.getDimension(R.styleable.u0, 0);
        // The side defaults to 1, which applyDrawable puts on the left.
        drawablePosition = typedArray.getInt(R.styleable.w0, 1);
        typedArray.recycle();
        applyDrawable();
        AppMethodBeat.o(35444);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        AppMethodBeat.i(35447);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Scales by the longer side, and a square uses the height; e.g. 200x100 with 40x40 gives
        // 0.2, so 40x20.
        float scale =
                (width > height) ? (float) maxWidth / width : (float) maxHeight / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        AppMethodBeat.o(35447);
        return result;
    }

    public void applyDrawable() {
        AppMethodBeat.i(35446);

        // Only BitmapDrawable instances are applied; any other drawable, or null, leaves the
        // compound drawables as they were.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            Drawable drawable;
            // The bitmap is pre-scaled only when both sizes are set; otherwise it is copied at its
            // own size.
            if (drawableWidth != 0 && drawableHeight != 0) {
                drawable = new BitmapDrawable(getResources(), scaleBitmap(bitmap, drawableWidth, drawableHeight));
            } else {
                drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true));
            }
            // With no size given, the drawable keeps its intrinsic bounds.
            if (drawableWidth == 0 && drawableHeight == 0) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else if (drawableHeight == 0 || (drawableWidth != 0 && bitmap.getWidth() > bitmap.getHeight())) {
                drawable.setBounds(0, 0, (drawableWidth), (int) (drawableWidth / ((float) bitmap.getWidth() / bitmap.getHeight())));
            } else {
                // Height-driven otherwise, e.g. 100x200 with height 40 gives 40/2.0 = 20 wide.
                drawable.setBounds(0, 0, (int) (drawableHeight / ((float) bitmap.getHeight() / bitmap.getWidth())), drawableHeight);
            }
            // Values 1 to 4 map to left, top, right and bottom; any other value sets nothing.
            switch (drawablePosition) {
                case 1:
                    setCompoundDrawables(drawable, null, null, null);
                    break;
                case 2:
                    setCompoundDrawables(null, drawable, null, null);
                    break;
                case 3:
                    setCompoundDrawables(null, null, drawable, null);
                    break;
                case 4:
                    setCompoundDrawables(null, null, null, drawable);
                    break;
            }
        }
        AppMethodBeat.o(35446);
    }

    public void setDrawableImage(Drawable drawableResId) {
        AppMethodBeat.i(35445);
        // Null is ignored, keeping the current drawable.
        if (drawableResId != null) {
            this.drawable = drawableResId;
            applyDrawable();
        }
        AppMethodBeat.o(35445);
    }
}
