/*
 * FrameLayout that fades its children toward chosen edges by masking them with alpha gradients.
 * initAttributes reads which edges are on and how deep each fade is, then builds one DST_IN paint
 * and one Rect per edge. setPadding and onSizeChanged only set bits in pendingUpdateFlags. On the
 * next frame, dispatchDraw rebuilds the rect and gradient for each flagged edge and draws the
 * children into an offscreen layer. It then paints each enabled edge rect over them, so the layer
 * keeps each child pixel only as far as the gradient's alpha allows. In both the attribute and the
 * pending flags, the bits 1, 2, 4 and 8 mean top, bottom, left and right.
 */
package com.ixrovio.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.app.R;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 阴影边框layout
 */
public class FadingEdgeLayout extends FrameLayout {

    //region    Const

       /*
        * A colors array for fading edges.
        */
    private static final int[] fadeInColors = new int[]{0x0000000, 0xff000000};
    /**
     * Gradient ends for the bottom and right edges, in the reverse order of fadeInColors: full
     * alpha at the inner end of the band and alpha zero at the view's outer side. Under DST_IN
     * only the alpha of these colors matters.
     */
    private static final int[] fadeOutColors = new int[]{0xff000000, 0x000000000};

    //endregion

    //region    定义变量

    private boolean topEnabled;
    /**
     * Top fade depth in pixels. It is clamped to the content height when the rect is built, so a
     * large value never reaches past the bottom padding.
     */
    private int topSize;
    /**
     * Its DST_IN xfermode is set once in initAttributes. Its shader is replaced by updateTopFade
     * each time the top bit is pending.
     */
    private Paint topPaint;
    /**
     * Band to mask, in view coordinates inside the padding. It stays empty until the first
     * updateTopFade.
     */
    private Rect topRect;

    /**
     * Bottom-edge counterparts of the top fields, rebuilt by updateBottomFade.
     */
    private boolean bottomEnabled;
    private int bottomSize;
    private Paint bottomPaint;
    private Rect bottomRect;

    /**
     * Left-edge counterparts of the top fields, rebuilt by updateLeftFade.
     */
    private boolean leftEnabled;
    private int leftSize;
    private Paint leftPaint;
    private Rect leftRect;

    /**
     * Right-edge counterparts of the top fields, rebuilt by updateRightFade.
     */
    private boolean rightEnabled;
    private int rightSize;
    private Paint rightPaint;
    private Rect rightRect;

    /**
     * Edges whose rect and shader must be rebuilt before the next draw, using 1 top, 2 bottom, 4
     * left and 8 right. Bits are set by initAttributes, setPadding and onSizeChanged, and
     * dispatchDraw clears them one by one.
     */
    private int pendingUpdateFlags;

    //endregion

    //region    设置变量

    public FadingEdgeLayout(Context context) {
        super(context);
        // AppMethodBeat.i and AppMethodBeat.o with the same number bracket each body here, and
        // every return path calls o. With no attributes no edge is enabled, so dispatchDraw takes
        // its plain path.
        AppMethodBeat.i(35785);
        initAttributes(null, 0);
        AppMethodBeat.o(35785);
    }

    public FadingEdgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(35786);
        initAttributes(attrs, 0);
        AppMethodBeat.o(35786);
    }

    public FadingEdgeLayout(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is passed on as the default style attribute when the styleable is read.
        super(context, attrs, defStyle);
        AppMethodBeat.i(35788);
        initAttributes(attrs, defStyle);
        AppMethodBeat.o(35788);
    }

    /**
     * Every constructor runs this, because later methods dereference the paints and rects it
     * creates. It reads the edge mask and sizes and seeds pendingUpdateFlags.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
        // As in every method here, when PatchDispatcher.dispatch reports isSupported, the method
        // returns without running its body.
        if (PatchDispatcher.dispatch(new Object[]{attrs, new Integer(defStyle)}, this, false, 360, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35791);
        // Converts 80 dp to pixels for the current density; at a density of 2.0 this gives 160 px.
        // The result is used for any edge size the attributes leave out.
        int defaultEdgeSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                80,
                getResources().getDisplayMetrics()
        );

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FadingEdgeLayout, defStyle, 0);

            // fel_edge is a bit mask and defaults to 0, which enables no edge. For example, 5 (1 +
            // 4) turns on top and left.
            int edge = a.getInt(R.styleable.FadingEdgeLayout_fel_edge, 0);

            topEnabled = (edge & 1) == 1;
            bottomEnabled = (edge & 2) == 2;
            leftEnabled = (edge & 4) == 4;
            rightEnabled = (edge & 8) == 8;

            topSize = a.getDimensionPixelSize(R.styleable.FadingEdgeLayout_fel_size_top, defaultEdgeSize);
            bottomSize = a.getDimensionPixelSize(R.styleable.FadingEdgeLayout_fel_size_bottom, defaultEdgeSize);
            leftSize = a.getDimensionPixelSize(R.styleable.FadingEdgeLayout_fel_size_left, defaultEdgeSize);
            rightSize = a.getDimensionPixelSize(R.styleable.FadingEdgeLayout_fel_size_right, defaultEdgeSize);

            // Only edges that are on and have a positive size get a first rebuild scheduled.
            // dispatchDraw also skips the others when drawing.
            if (topEnabled && topSize > 0) {
                pendingUpdateFlags |= 1;
            }
            if (leftEnabled && leftSize > 0) {
                pendingUpdateFlags |= 4;
            }
            if (bottomEnabled && bottomSize > 0) {
                pendingUpdateFlags |= 2;
            }
            if (rightEnabled && rightSize > 0) {
                pendingUpdateFlags |= 8;
            }
            // The TypedArray is recycled only after every value has been read from it.
            a.recycle();
        } else {
            // Here all sizes take the 80 dp default, but every enabled flag stays false and no bit
            // is pending.
            topSize = bottomSize = leftSize = rightSize = defaultEdgeSize;
        }

        // DST_IN keeps the destination (the children already in the layer) scaled by the source
        // alpha, so a gradient painted with it acts as a mask. All four paints share this one
        // instance.
        PorterDuffXfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        topPaint.setXfermode(maskXfermode);

        bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomPaint.setXfermode(maskXfermode);

        leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftPaint.setXfermode(maskXfermode);

        rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightPaint.setXfermode(maskXfermode);

        // Rects start empty and are filled only by the update methods when their bit is pending.
        topRect = new Rect();
        leftRect = new Rect();
        bottomRect = new Rect();
        rightRect = new Rect();
        AppMethodBeat.o(35791);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, false, 360, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(35795);
        // Padding moves the content box the bands sit in, so each side whose padding changes gets
        // its own bit.
        if (getPaddingLeft() != left) {
            pendingUpdateFlags |= 4;
        }
        if (getPaddingTop() != top) {
            pendingUpdateFlags |= 1;
        }
        if (getPaddingRight() != right) {
            pendingUpdateFlags |= 8;
        }
        if (getPaddingBottom() != bottom) {
            pendingUpdateFlags |= 2;
        }

        // super runs last because the comparisons above need the old padding values.
        super.setPadding(left, top, right, bottom);
        AppMethodBeat.o(35795);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, false, 360, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(35796);
        super.onSizeChanged(w, h, oldw, oldh);
        // A width change flags left and right, and a height change flags top and bottom. The
        // rebuild waits for dispatchDraw, when getWidth and getHeight return the new size.
        if (w != oldw) {
            pendingUpdateFlags |= 4;
            pendingUpdateFlags |= 8;
        }
        if (h != oldh) {
            pendingUpdateFlags |= 1;
            pendingUpdateFlags |= 2;
        }
        AppMethodBeat.o(35796);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 360, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(35797);
        int width = getWidth();
        int height = getHeight();
        // True when at least one edge is enabled, whatever its size.
        boolean isViewDrawFinished = topEnabled || bottomEnabled || leftEnabled || rightEnabled;

        // If the view is GONE, zero-sized or has no enabled edge, the children are drawn directly
        // with no layer and no masks.
        if (getVisibility() == View.GONE || width == 0 || height == 0 || !isViewDrawFinished) {
            super.dispatchDraw(canvas);
            AppMethodBeat.o(35797);
            return;
        }

        // Update drawing positions.
        if ((pendingUpdateFlags & 1) == 1) {
            // Each bit is cleared before its rebuild, so an edge is recomputed once per change.
            // Each update touches only its own rect and paint.
            pendingUpdateFlags &= ~1;
            updateTopFade();
        }
        if ((pendingUpdateFlags & 4) == 4) {
            pendingUpdateFlags &= ~4;
            updateLeftFade();
        }
        if ((pendingUpdateFlags & 2) == 2) {
            pendingUpdateFlags &= ~2;
            updateBottomFade();
        }
        if ((pendingUpdateFlags & 8) == 8) {
            pendingUpdateFlags &= ~8;
            updateRightFade();

        }
        // The view-sized offscreen layer holds only the children's pixels, so the DST_IN masks
        // below fade them and not what lies behind the view. restoreToCount composites the result
        // back.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                Canvas.ALL_SAVE_FLAG
        );

        super.dispatchDraw(canvas);

        // Where bands overlap at a corner both masks apply, so the alpha there is the product of
        // the two gradients.
        if (topEnabled && topSize > 0) {
            canvas.drawRect(topRect, topPaint);
        }
        if (bottomEnabled && bottomSize > 0) {
            canvas.drawRect(bottomRect, bottomPaint);
        }
        if (leftEnabled && leftSize > 0) {
            canvas.drawRect(leftRect, leftPaint);
        }
        if (rightEnabled && rightSize > 0) {
            canvas.drawRect(rightRect, rightPaint);
        }
        canvas.restoreToCount(count);
        AppMethodBeat.o(35797);
    }

    private void updateTopFade() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 360, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(35798);
        // Worked example: height 1000, padding 20 top and 30 bottom, topSize 160. trueHeight is
        // 950 and edgeSize is 160, so the rect spans y 20 to 180 across the padded width.
        int trueHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int edgeSize = Math.min(topSize, trueHeight);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = top + edgeSize;

        topRect.set(left, top, right, bottom);
        // The gradient runs vertically along the rect, from alpha zero at the top padding line to
        // full alpha at the band's lower edge. CLAMP holds the end colors outside that span.
        LinearGradient shader = new LinearGradient(
                left, top,
                left, bottom,
                fadeInColors,
                null,
                Shader.TileMode.CLAMP
        );
        topPaint.setShader(shader);
        AppMethodBeat.o(35798);
    }

    private void updateLeftFade() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 360, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(35799);
        // Same clamping as the top edge, but horizontal. With width 600, padding 10 on each side
        // and leftSize 160, trueWidth is 580 and the rect runs from x 10 to 170.
        int trueWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int edgeSize = Math.min(leftSize, trueWidth);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = left + edgeSize;
        int bottom = getHeight() - getPaddingBottom();

        leftRect.set(left, top, right, bottom);
        // Horizontal gradient, transparent at the left padding line and opaque at the band's right
        // edge.
        LinearGradient shader = new LinearGradient(
                left, top,
                right, top,
                fadeInColors,
                null,
                Shader.TileMode.CLAMP
        );
        leftPaint.setShader(shader);
        AppMethodBeat.o(35799);
    }

    private void updateBottomFade() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 360, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(35800);
        int trueHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int edgeSize = Math.min(bottomSize, trueHeight);

        int left = getPaddingLeft();
        // The band ends at the bottom padding line. With height 1000, padding 20 and 30 and
        // bottomSize 160, trueHeight is 950 and top is 20 + 950 - 160 = 810. bottom is 970, which
        // equals 1000 - 30.
        int top = getPaddingTop() + trueHeight - edgeSize;
        int right = getWidth() - getPaddingRight();
        int bottom = top + edgeSize;

        bottomRect.set(left, top, right, bottom);
        // fadeOutColors reverses the direction: opaque at the band's inner top and transparent at
        // the bottom padding line.
        LinearGradient shader = new LinearGradient(
                left, top,
                left, bottom,
                fadeOutColors,
                null,
                Shader.TileMode.CLAMP
        );
        bottomPaint.setShader(shader);
        AppMethodBeat.o(35800);
    }

    private void updateRightFade() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 360, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(35801);
        int trueWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int edgeSize = Math.min(rightSize, trueWidth);

        // Mirrors the left band from the right padding line. With width 600, padding 10 on each
        // side and rightSize 160, left is 10 + 580 - 160 = 430 and right is 590.
        int left = getPaddingLeft() + trueWidth - edgeSize;
        int top = getPaddingTop();
        int right = left + edgeSize;
        int bottom = getHeight() - getPaddingBottom();

        rightRect.set(left, top, right, bottom);
        // Horizontal gradient, opaque at the band's inner edge and transparent at the right
        // padding line.
        LinearGradient lg = new LinearGradient(
                left, top,
                right, top,
                fadeOutColors,
                null, // positions
                Shader.TileMode.CLAMP
        );
        rightPaint.setShader(lg);
        AppMethodBeat.o(35801);
    }


    //endregion
}
