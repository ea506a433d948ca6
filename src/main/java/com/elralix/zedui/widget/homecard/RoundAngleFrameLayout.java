/*
 * A FrameLayout that rounds each of its four corners by its own radius, read from XML attributes.
 * It draws its children into an offscreen layer, then fills the area outside each corner arc with
 * a DST_OUT paint, which makes those pixels transparent. Restoring the layer blends the trimmed
 * result onto the real canvas. A radius of zero leaves its corner square, and without attributes
 * all four stay square.
 */
package com.elralix.zedui.widget.homecard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;

public class RoundAngleFrameLayout extends FrameLayout {

    /**
     * Radii in pixels; a value of zero or below skips that corner entirely.
     */
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;

    /**
     * clipPaint erases the corner regions, and layerPaint is the paint used when compositing the
     * offscreen layer back.
     */
    public Paint clipPaint;
    public Paint layerPaint;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(21444);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.w0);

            // The shared radius defaults to 0, and each corner attribute falls back to it, so
            // setting only the shared one rounds all four corners alike.
            float radius = a.getDimension(R.styleable.z0, 0);
            topLeftRadius = a.getDimension(R.styleable.A0, radius);
            topRightRadius = a.getDimension(R.styleable.B0, radius);
            bottomLeftRadius = a.getDimension(R.styleable.x0, radius);
            bottomRightRadius = a.getDimension(R.styleable.y0, radius);

            // The TypedArray is returned to the pool once all five values are read; it must not be
            // used after this.
            a.recycle();
        }
        // 用于擦除四个圆角外侧区域的画笔
        clipPaint = new Paint();
        clipPaint.setColor(0xffffffff);
        clipPaint.setAntiAlias(true);
        // 实心
        clipPaint.setStyle(Paint.Style.FILL);
        // DST_OUT：擦除与所画图形重叠的已有内容
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        // With no xfermode the layer is composited back with normal source-over blending.
        layerPaint.setXfermode(null);
        AppMethodBeat.o(21444);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        AppMethodBeat.i(21447);
        // 在离屏图层中绘制，以便擦除圆角
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        // Children are drawn into the layer first so the corner erasing that follows removes child
        // pixels; drawing the corners before this would have nothing to erase.
        super.dispatchDraw(canvas);
        // 擦除四个角的弧形外侧区域
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        // Restoring composites the layer onto the canvas. Without the layer, DST_OUT would also
        // erase whatever was already drawn on the underlying canvas.
        canvas.restore();
        AppMethodBeat.o(21447);
    }

    /**
     * For radius 20 and height 100 the path runs (0,80) to (0,100) to (20,100), then arcs in rect
     * (0,60,40,100) from 90° back to 180°, ending at (0,80). The filled sliver between the square
     * corner and the arc is erased.
     */
    public final void drawBottomLeftCorner(Canvas canvas) {
        AppMethodBeat.i(21452);
        if (bottomLeftRadius > 0){
            // getHeight() 控件高度
            int height = this.getHeight();

            //Path用来创建多边形的路径
            Path path = new Path();
            //将画笔的移动到指定的坐标。
            path.moveTo(0, height - bottomLeftRadius);
            //从坐标0, height-bottomLeftRadius向坐标 0, height 以直线方向绘制。
            path.lineTo(0, height);
            //再绘制到 bottomLeftRadius, height
            path.lineTo(bottomLeftRadius, height);
            // 参数一 rect 为圆弧所在椭圆的外接矩形，参数二 start 起始角度，
            // 参数三 sweep 扫描角度
            path.arcTo(new RectF(0,
                    height - 2 * bottomLeftRadius,
                    2 * bottomLeftRadius,
                    height),
                    90,
                    90
                    );

            path.close();   // 封闭路径
            canvas.drawPath(path, clipPaint);
        }
        AppMethodBeat.o(21452);
    }

    /**
     * For width 200, height 100 and radius 20 the path runs (180,100) to (200,100) to (200,80),
     * then arcs in rect (160,60,200,100) from 0° to 90°, ending at (180,100).
     */
    public final void drawBottomRightCorner(Canvas canvas) {
        AppMethodBeat.i(21456);
        if (bottomRightRadius > 0){
            //整个控件高度
            int height = this.getHeight();
            //整个控件宽度
            int width = getWidth();

            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            path.arcTo(new RectF(width - 2 * bottomRightRadius,
                    height - 2 * bottomRightRadius,
                    width,
                    height),
                    0, 90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
        AppMethodBeat.o(21456);
    }

    /**
     * For width 200 and radius 20 the path runs (180,0) to (200,0) to (200,20), then arcs in rect
     * (160,0,200,40) from 0° counterclockwise to 270°, ending at (180,0). The negative sweep makes
     * the arc meet the path's start point.
     */
    public final void drawTopRightCorner(Canvas canvas) {
        AppMethodBeat.i(21451);
        if (topRightRadius > 0){

            int width = this.getWidth();

            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            path.arcTo(new RectF(width - 2 * topRightRadius,
                    0,
                    width,
                    2 * topRightRadius),
                    0, -90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
        AppMethodBeat.o(21451);
    }

    /**
     * For radius 20 the arc in rect (0,0,40,40) starts at -90°, which is (20,0), the current
     * point, so no connecting line is added. It sweeps to -180°, (0,20), before closing.
     */
    public final void drawTopLeftCorner(Canvas canvas) {
        AppMethodBeat.i(21450);
        if (topLeftRadius > 0){

            Path path = new Path();
            // 从点（0,topLeftRadius）坐标开始
            path.moveTo(0, topLeftRadius);
            // 画直线到0,0
            path.lineTo(0, 0);
            // 画直线到topLeftRadius,0
            path.lineTo(topLeftRadius, 0);
            // 参数一 rect 为圆弧所在椭圆的外接矩形，参数二 start 起始角度，
            // 参数三 sweep 扫描角度
            path.arcTo(new RectF(0,
                    0,
                    2 * topLeftRadius,
                    2 * topLeftRadius),
                    -90, -90);
            // 封闭路径
            path.close();
            canvas.drawPath(path, clipPaint);
        }
        AppMethodBeat.o(21450);
    }
}
