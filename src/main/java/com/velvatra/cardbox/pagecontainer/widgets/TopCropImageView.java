/*
 * ImageView that scales its drawable to cover the whole content area, then crops whatever
 * overflows on the right or bottom. The constructors switch to matrix scaling. onMeasure then
 * picks one uniform scale from the drawable's and the view's aspect ratios and installs it as the
 * image matrix, with no translation.
 */
package com.velvatra.cardbox.pagecontainer.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class TopCropImageView extends AppCompatImageView {

    public TopCropImageView(Context context) {
        super(context);
        AppMethodBeat.i(1219);
        // MATRIX scale type is needed for the image matrix set in onMeasure to take effect.
        setScaleType(ScaleType.MATRIX);
        AppMethodBeat.o(1219);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(1222);
        // Same as the one-argument constructor, so views built from XML also use the matrix.
        setScaleType(ScaleType.MATRIX);
        AppMethodBeat.o(1222);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(PatchDispatcher.dispatch(new Object[]{new Integer(widthMeasureSpec),new Integer(heightMeasureSpec)},this, false, 9619, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(1225);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no drawable there is nothing to scale, so the measured size from super stands.
        if (getDrawable() == null) {
            AppMethodBeat.o(1225);
            return;
        }
        Matrix matrix = getImageMatrix();
        float scale;
        // Sizes exclude padding, so the scale fits the drawable to the content area only.
        final int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final int viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        final int drawableWidth = getDrawable().getIntrinsicWidth();
        final int drawableHeight = getDrawable().getIntrinsicHeight();
        // Scale so the drawable covers the view; the matrix keeps it anchored at the top-left
        if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            // The drawable is relatively wider, so height decides the scale. For a 100x50 drawable
            // in a 200x200 view, 20000 > 10000, the scale is 4, and the 400x200 result loses its
            // right side.
            scale = (float) viewHeight / (float) drawableHeight;
        } else {
            // The drawable is relatively taller or equal, so width decides. For a 50x100 drawable
            // in a 200x200 view, the scale is 4, and the 200x400 result loses its bottom.
            scale = (float) viewWidth / (float) drawableWidth;
        }
        // setScale replaces the whole matrix, including any translation, so the image stays pinned
        // to the top-left corner.
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
        AppMethodBeat.o(1225);
    }
}
