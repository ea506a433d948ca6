/*
 * Draws a bitmap through a BitmapShader into a target rectangle as a circle, rounded rectangle or
 * plain rectangle, with a stroked border when the width is positive. setBitmapRect and setBounds
 * only record rectangles. updateShaderMatrix turns them into the shader's matrix, and
 * setBitmapShader also applies the current matrix, so either of those two may be called first.
 */
package com.elralix.ui.widget.yppmageview;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws a bitmap, through its shader, into the bounds for YppTransformation: the whole bitmap
 * stretched over the bounds, as a circle, a rectangle rounded by the radius, or a plain
 * rectangle, with a border when it has a width. Written from its one caller.
 */
public class YppTransFormationHelper {
    public static final int CORNER_TOP_LEFT = 0;
    public static final int CORNER_TOP_RIGHT = 1;
    public static final int CORNER_BOTTOM_RIGHT = 2;
    public static final int CORNER_BOTTOM_LEFT = 3;

    private final RectF bitmapRect = new RectF();
    private final RectF bounds = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BitmapShader shader;

    private float radius;
    /**
     * The getter hands out this array itself, so a caller's writes to it change what draw checks.
     */
    private final boolean[] cornersRounded = {true, true, true, true};
    private int borderColor = Color.BLACK;
    private float borderWidth;
    private boolean circle;

    public float getRadius() {
        return radius;
    }

    public boolean[] getCornersRounded() {
        return cornersRounded;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public boolean isCircle() {
        return circle;
    }

    public void setBitmapRect(RectF source, int width, int height) {
        bitmapRect.set(source);
    }

    public void setBounds(RectF target) {
        bounds.set(target);
    }

    /** Maps the bitmap's rectangle onto the bounds. */
    public void updateShaderMatrix() {
        // FILL stretches each axis on its own: a 200x100 bitmap rect onto 100x100 bounds scales x
        // by 0.5 and y by 1. Call this again after either rectangle changes.
        shaderMatrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.FILL);
        if (shader != null) {
            shader.setLocalMatrix(shaderMatrix);
        }
    }

    public void setBitmapShader(BitmapShader shader) {
        this.shader = shader;
        // The shader must not be null here, and it takes whatever matrix the last
        // updateShaderMatrix built.
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
    }

    public void draw(Canvas canvas) {
        if (circle) {
            float r = RoundedUtils.minSide(bounds) / 2;
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), r, bitmapPaint);
        } else if (RoundedUtils.hasRoundedCorner(radius, cornersRounded)) {
            canvas.drawRoundRect(bounds, radius, radius, bitmapPaint);
        } else {
            canvas.drawRect(bounds, bitmapPaint);
        }
        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            if (circle) {
                // A stroke straddles its path, so taking half the width off the radius puts the
                // border's outer edge on the fill's edge: a min side of 80 and a width of 4 give
                // radius 38 and an outer edge at 40.
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), (RoundedUtils.minSide(bounds) - borderWidth) / 2, borderPaint);
            } else {
                canvas.drawRoundRect(bounds, radius, radius, borderPaint);
            }
        }
    }
}
