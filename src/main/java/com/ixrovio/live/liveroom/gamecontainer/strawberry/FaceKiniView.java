/*
 * Runs a slingshot aiming game: a face icon flies in along a curve, then the user drags it inside
 * a clamped rectangle below an elastic band drawn as a quadratic curve between two knot icons. The
 * drag position picks one of 15 cells in a 5x3 grid across the top of the view, and a dashed path
 * to that cell is drawn while aiming. On a release past the guide line, shoot reports the cell to
 * the listener, snaps the band back with a spring and flies the face along the dashed curve. Touch
 * stays off from construction until launchFace finishes, and again from each shot until the next
 * launch. onSizeChanged computes the layout values that the drag and draw methods share.
 */
package com.ixrovio.live.liveroom.gamecontainer.strawberry;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class FaceKiniView extends FrameLayout {

    private ImageView faceImage;
    /**
     * Images for face kind 0 and kind 1; any other kind leaves the face image as it was.
     */
    private Drawable firstDrawable, secondDrawable;
    private ImageView leftKnot;
    private int faceWidth, faceHeight;

    /**
     * Rectangle that the face centre is clamped to while dragging, set in onSizeChanged; its
     * centerX and top are the rest position.
     */
    private Rect bounds;
    private Paint guidePaint;
    private Path breakPath;
    /**
     * Band ends and control point; the band is rebuilt from these on every draw, and controlPoint
     * is moved by drags and by the snap-back animation.
     */
    private PointF startPoint, controlPoint, endPoint;
    /**
     * Current face centre in view pixels, kept inside bounds by clampX and clampY.
     */
    private float posX, posY;
    /**
     * Width and height of one cell of the 5x3 target grid.
     */
    private int cellWidth, cellCellHeightPlaceholder;
    private boolean disableGuide;
    /**
     * Dead zone below bounds.top that the face must be pulled past before any cell is aimed.
     */
    private int guideOffset;
    /**
     * Aimed cell from 1 to 15, or 0 when not aiming; it also gates the dashed path in onDraw.
     */
    private int shotCount;
    /**
     * Set only when the launch animation completes and cleared by shoot, so drags are ignored
     * between a shot and the next launch.
     */
    private boolean touchEnabled;

    private Paint dashPaint;
    private Path dashPath;
    /**
     * Points of the dashed path from the face to the aimed cell centre; the face follows this same
     * curve after a shot.
     */
    private PointF dashStart, dashControl, dashEnd;
    private ImageView rightKnot;

    private OnShootListener shootListener;

    public FaceKiniView(Context context) {
        this(context, null);
    }

    public FaceKiniView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceKiniView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // AppMethodBeat.i and .o bracket each method with the same id; each early return after .i
        // calls .o first so the pair stays matched.
        AppMethodBeat.i(5193);
        // ViewGroups skip onDraw by default; without this the band and the dashed path would never
        // be painted.
        setWillNotDraw(false);
        faceImage = new ImageView(context);
        faceImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The face stays invisible until launchFace sets alpha to 1.
        faceImage.setAlpha(0f);
        faceWidth = dpToPx(60);
        faceHeight = dpToPx(60);
        addView(faceImage, new LayoutParams(faceWidth, faceHeight));
        bounds = new Rect();
        touchEnabled = false;

        leftKnot = new ImageView(context);
        leftKnot.setImageResource(R.drawable.live_icon_knot_left);
        // Knots are 36dp; onSizeChanged offsets them by 18dp so each is centred on a band end.
        addView(leftKnot, new LayoutParams(dpToPx(36), dpToPx(36)));
        rightKnot = new ImageView(context);
        rightKnot.setImageResource(R.drawable.live_icon_knot_right);
        addView(rightKnot, new LayoutParams(dpToPx(36), dpToPx(36)));

        guidePaint = new Paint();
        guidePaint.setColor(Color.parseColor("#FFD092"));
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(dpToPx(3));
        guidePaint.setAntiAlias(true);
        guidePaint.setDither(true);
        breakPath = new Path();
        startPoint = new PointF();
        controlPoint = new PointF();
        endPoint = new PointF();

        dashPaint = new Paint();
        dashPaint.setColor(Color.WHITE);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{dpToPx(6), dpToPx(6)}, 0));
        dashPaint.setStrokeWidth(dpToPx(2));
        dashPaint.setAntiAlias(true);
        dashPaint.setDither(true);
        dashPath = new Path();
        dashStart = new PointF();
        dashControl = new PointF();
        dashEnd = new PointF();
        AppMethodBeat.o(5193);
    }

    /**
     * Must be called before launchFace, which reads these when it picks the face image.
     */
    public void setDrawables(Drawable drawable1, Drawable drawable2) {
        firstDrawable = drawable1;
        secondDrawable = drawable2;
    }

    public void setDisableGuide(boolean flag) {
        disableGuide = flag;
    }

    public void setOnShootListener(OnShootListener listener) {
        shootListener = listener;
    }

    /**
     * Flies the face from the lower right along a curve to the rest spot, scales it up, then
     * enables touch. When the dispatcher reports a call as handled, this and the other dispatched
     * methods return before doing anything.
     */
    public void launchFace(int kind) {
        if (PatchDispatcher.dispatch(new Object[]{kind}, this, false, 2568, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(5194);
        // A, B and C are top-left coordinates. B and C share x = half width minus 30dp (half the
        // 60dp face), so the face ends centred. C at height minus 181dp sits within about a dp of
        // the rest top-left, which is bounds.top minus 30dp, or height minus 182dp.
        PointF pointA = new PointF();
        pointA.x = getWidth() - dpToPx(162);
        pointA.y = getHeight() - dpToPx(264);
        PointF pointB = new PointF();
        pointB.x = (getWidth() >> 1) - dpToPx(30);
        pointB.y = pointA.y;
        PointF pointC = new PointF();
        pointC.x = pointB.x;
        pointC.y = getHeight() - dpToPx(181);
        if (kind == 0) {
            faceImage.setImageDrawable(firstDrawable);
        } else if (kind == 1) {
            faceImage.setImageDrawable(secondDrawable);
        }
        // Starts at 30% size and grows to full size only after the curve flight.
        faceImage.setScaleX(0.3f);
        faceImage.setScaleY(0.3f);
        faceImage.setX(pointA.x);
        faceImage.setY(pointA.y);
        faceImage.setAlpha(1f);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(700);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(anim -> moveAlongCurve(pointA, pointB, pointC, anim));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchDispatcher.dispatch(new Object[]{animation}, this, false, 2565, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(5123);
                faceImage.animate().scaleX(1f).scaleY(1f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchDispatcher.dispatch(new Object[]{animation}, this, false, 2564, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(5108);
                        // Dragging becomes possible only here, after both the curve flight and the
                        // scale-up have finished.
                        touchEnabled = true;
                        AppMethodBeat.o(5108);
                    }
                }).start();
                AppMethodBeat.o(5123);
            }
        });
        animator.start();
        AppMethodBeat.o(5194);
    }

    /**
     * Places the face's top-left on the A-B-C curve at the animator's fraction; unlike posX and
     * posY, these points are not centres.
     */
    private void moveAlongCurve(PointF pointA, PointF pointB, PointF pointC, ValueAnimator anim) {
        if (PatchDispatcher.dispatch(new Object[]{pointA, pointB, pointC, anim}, this, false, 2568, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(5210);
        PointF point = quadraticBezier((float) anim.getAnimatedValue(), pointA, pointB, pointC);
        faceImage.setX(point.x);
        faceImage.setY(point.y);
        AppMethodBeat.o(5210);
    }

    /**
     * Releases at the current position with 8 as the fallback cell: if the face is already pulled
     * past the guide, the aimed cell fires; otherwise cell 8 fires, which is the third column of
     * the middle row since (8-1)%5 = 2 and (8-1)/5 = 1.
     */
    public void resetFace() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2568, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(5195);
        releaseFace(posX, posY, 8);
        AppMethodBeat.o(5195);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchDispatcher.dispatch(new Object[]{w, h, oldw, oldh}, this, false, 2568, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(5196);
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped, which keeps the previous layout values.
        if (w > 0 && h > 0) {
            // The band line sits 120dp above the bottom with both ends inset 18dp; the control
            // point starts on the same line, so the band is straight at rest.
            int bottom = h - dpToPx(120);
            guideOffset = dpToPx(10);
            startPoint.set(dpToPx(18), bottom);
            controlPoint.set(w >> 1, bottom);
            endPoint.set(w - dpToPx(18), bottom);
            leftKnot.setTranslationX(startPoint.x - dpToPx(18));
            leftKnot.setTranslationY(startPoint.y - dpToPx(18));
            rightKnot.setTranslationX(endPoint.x - dpToPx(18));
            rightKnot.setTranslationY(endPoint.y - dpToPx(18));
            // The face centre stays 48dp (18dp plus half a face) in from each side; the
            // rectangle's top is 32dp above the band line and it reaches 100dp down.
            bounds.set(dpToPx(18) + (faceWidth >> 1), bottom - (faceHeight >> 1) - dpToPx(2), w - dpToPx(18) - (faceWidth >> 1), bottom + dpToPx(100) - (faceHeight >> 1) - dpToPx(2));
            posX = bounds.centerX();
            posY = bounds.top;
            // The grid spans the full width in 5 columns and the height minus 200dp in 3 rows,
            // starting from the view's top.
            cellWidth = w / 5;
            cellCellHeightPlaceholder = (h - dpToPx(200)) / 3;
        }
        AppMethodBeat.o(5196);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 2568, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(5197);
        super.onDraw(canvas);
        // Rebuilt on every draw, so moving controlPoint and invalidating is enough to bend the
        // band.
        breakPath.reset();
        breakPath.moveTo(startPoint.x, startPoint.y);
        breakPath.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);
        canvas.drawPath(breakPath, guidePaint);

        dashPath.reset();
        // shotCount is cleared right after a shot, so the dashed path is not drawn during the face
        // flight.
        if (shotCount > 0 && !disableGuide) {
            dashPath.moveTo(dashStart.x, dashStart.y);
            dashPath.quadTo(dashControl.x, dashControl.y, dashEnd.x, dashEnd.y);
            canvas.drawPath(dashPath, dashPaint);
        }
        AppMethodBeat.o(5197);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{event}, this, false, 2568, 4);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(5198);
        // Before the launch completes and after a shot, events are left unconsumed.
        if (!touchEnabled) {
            AppMethodBeat.o(5198);
            return false;
        }
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down is consumed only when it lands on the face; by Android's touch rules, a
                // false here means the rest of the gesture is not delivered to this view.
                result = grabFace(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                moveFace(event.getX(), event.getY());
                result = true;
                break;
            case MotionEvent.ACTION_UP:
                // Fallback 0 means a release not past the guide fires nothing and returns the face
                // to rest.
                releaseFace(event.getX(), event.getY(), 0);
                result = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel pulls the face back to rest through moveFace, which may report the end of
                // aiming; other actions return false.
                moveFace(bounds.centerX(), bounds.top);
                result = true;
                break;
        }
        AppMethodBeat.o(5198);
        return result;
    }

    /**
     * Hit-tests a face-sized square around the current centre. On a hit, the centre jumps to the
     * clamped touch point and the aim is computed the same way as in moveFace.
     */
    private boolean grabFace(float x, float y) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{x, y}, this, false, 2568, 5);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(5199);
        if (x < posX - (faceWidth >> 1) || x > posX + (faceWidth >> 1) || y < posY - (faceHeight >> 1) || y > posY + (faceHeight >> 1)) {
            AppMethodBeat.o(5199);
            return false;
        }
        posX = clampX(x);
        posY = clampY(y);
        faceImage.setX(posX - (faceImage.getWidth() >> 1));
        faceImage.setY(posY - (faceImage.getHeight() >> 1));
        // The control point goes past the face: its horizontal offset from the bounds centre is
        // 1.4 times the face's, and its y is bounds.top plus twice the pull depth plus half the
        // face height, so the band bends toward the dragged face.
        controlPoint.set(posX + 0.4f * (posX - bounds.left - 0.5f * bounds.width()), posY + (posY - bounds.top + (faceImage.getHeight() >> 1)));
        // Maps the pulled position to one of the 5x3 target cells (1..15), 0 when not pulled far enough
        int xIndex = 5;
        if (posX - bounds.left > 0) {
            // Columns are mirrored: a face 30% of the width right of bounds.left gives 6 -
            // ceil(1.5) = 4; at or left of bounds.left it stays 5, and at bounds.right it is 1.
            xIndex = (int) (6 - Math.ceil(5 * (posX - bounds.left) / (float) bounds.width()));
        }
        if (posY - bounds.top - guideOffset > 0) {
            // Deeper pulls give lower yIndex, from 2 just past the dead zone down to 0 at
            // bounds.bottom, so column + 5*yIndex covers 1..15; for example xIndex 2 with yIndex 1
            // gives 7.
            int yIndex = (int) (3 - Math.ceil(3 * (posY - bounds.top - guideOffset) / (float) (bounds.height() - guideOffset)));
            shotCount = xIndex + yIndex * 5;
        } else {
            shotCount = 0;
        }
        if (shotCount > 0) {
            // Aim is the cell centre: for cell 7, column (7-1)%5 = 1 and row 1, so aimX is 1.5
            // cell widths and aimY is 1.5 cell heights.
            int aimX = (int) (cellWidth * (0.5 + (shotCount - 1) % 5));
            int row = (shotCount - 1) / 5;
            int aimY = (int) (cellCellHeightPlaceholder * (0.5 + row));
            // With the control point at the face's x and the cell's y, the path leaves the face
            // vertically and then curves across to the cell.
            dashStart.set(posX, posY);
            dashControl.set(posX, aimY);
            dashEnd.set(aimX, aimY);
            if (shootListener != null) {
                // Reported on every hit that aims, without the comparison to the previous state
                // that moveFace makes.
                shootListener.onAimChanged(true);
            }
        }
        invalidate();
        AppMethodBeat.o(5199);
        return true;
    }

    private void moveFace(float x, float y) {
        if (PatchDispatcher.dispatch(new Object[]{x, y}, this, false, 2568, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(5200);
        x = clampX(x);
        y = clampY(y);
        // Moves of 1px or less, summed over x and y, are ignored, which avoids recomputing and
        // redrawing on jitter.
        if (Math.abs(x - posX) + Math.abs(y - posY) > 1) {
            posX = x;
            posY = y;
            faceImage.setX(posX - (faceImage.getWidth() >> 1));
            faceImage.setY(posY - (faceImage.getHeight() >> 1));
            controlPoint.set(posX + 0.4f * (posX - bounds.left - 0.5f * bounds.width()), posY + (posY - bounds.top + (faceImage.getHeight() >> 1)));
            int xIndex = 5;
            if (posX - bounds.left > 0) {
                xIndex = (int) (6 - Math.ceil(5 * (posX - bounds.left) / (float) bounds.width()));
            }
            // The aim state before the move, so the listener hears only changes between aiming and
            // not aiming.
            boolean lastAiming = shotCount > 0;
            if (posY - bounds.top - guideOffset > 0) {
                int yIndex = (int) (3 - Math.ceil(3 * (posY - bounds.top - guideOffset) / (float) (bounds.height() - guideOffset)));
                shotCount = xIndex + yIndex * 5;
            } else {
                shotCount = 0;
            }
            if (shotCount > 0) {
                int aimX = (int) (cellWidth * (0.5 + (shotCount - 1) % 5));
                int row = (shotCount - 1) / 5;
                int aimY = (int) (cellCellHeightPlaceholder * (0.5 + row));
                dashStart.set(posX, posY);
                dashControl.set(posX, aimY);
                dashEnd.set(aimX, aimY);
            }
            if (lastAiming && shotCount == 0) {
                if (shootListener != null) {
                    shootListener.onAimChanged(false);
                }
            } else if (!lastAiming && shotCount > 0) {
                if (shootListener != null) {
                    shootListener.onAimChanged(true);
                }
            }
            invalidate();
        }
        AppMethodBeat.o(5200);
    }

    /**
     * Decides whether a shot fires. yIndex first carries a fallback cell that is used only when
     * the clamped point is not past the dead zone; otherwise it is overwritten with the computed
     * row.
     */
    private void releaseFace(float x, float y, int yIndex) {
        if (PatchDispatcher.dispatch(new Object[]{x, y, yIndex}, this, false, 2568, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(5201);
        posX = clampX(x);
        posY = clampY(y);
        int xIndex = 5;
        if (posX - bounds.left > 0) {
            xIndex = (int) (6 - Math.ceil(5 * (posX - bounds.left) / (float) bounds.width()));
        }
        if (posY - bounds.top - guideOffset > 0) {
            // Past the guide, the cell comes from the position, and the dash points left by the
            // last grab or move are reused.
            yIndex = (int) (3 - Math.ceil(3 * (posY - bounds.top - guideOffset) / (float) (bounds.height() - guideOffset)));
            shotCount = xIndex + yIndex * 5;
        } else {
            // Otherwise the fallback is the cell, and a positive fallback gets fresh dash points
            // from the current position, computed as in grabFace.
            shotCount = yIndex;
            if (shotCount > 0) {
                int aimY = (int) (cellCellHeightPlaceholder * (0.5 + (shotCount - 1) / 5));
                dashStart.set(posX, posY);
                dashControl.set(posX, aimY);
                dashEnd.set((int) (cellWidth * (0.5 + (shotCount - 1) % 5)), aimY);
            }
        }
        // The centre returns to rest before shooting, so the next grab hit-tests at the rest spot.
        posX = bounds.centerX();
        posY = bounds.top;
        if (shotCount > 0) {
            shoot(shotCount);
            // Clearing it hides the dashed path during the flight and makes the next aim start
            // from not aiming.
            shotCount = 0;
        } else {
            // No shot: the face, the band and the drawing go back to the rest pose.
            faceImage.setX(posX - (faceImage.getWidth() >> 1));
            faceImage.setY(posY - (faceImage.getHeight() >> 1));
            controlPoint.set(posX + 0.4f * (posX - bounds.left - 0.5f * bounds.width()), posY + (posY - bounds.top + (faceImage.getHeight() >> 1)));
            invalidate();
        }
        AppMethodBeat.o(5201);
    }

    /**
     * Touch is turned off first so no drag runs during the animations; the listener gets the cell,
     * then the break animations start.
     */
    void shoot(int index) {
        if (PatchDispatcher.dispatch(new Object[]{index}, this, false, 2568, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(5202);
        touchEnabled = false;
        if (shootListener != null) {
            shootListener.onShoot(index);
        }
        animateBreak();
        if (shootListener != null) {
            // onReset follows 500ms later, the length of the face flight; it is posted only when a
            // listener is set, since resetAfterShoot calls it directly.
            postDelayed(this::resetAfterShoot, 500);
        }
        AppMethodBeat.o(5202);
    }

    private void resetAfterShoot() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2568, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(5209);
        shootListener.onReset();
        AppMethodBeat.o(5209);
    }

    /**
     * Starts three animations together: the band's control x eases to the band's midpoint over
     * 750ms, a spring pulls the control y back to the band line, and the face flies along the
     * dashed curve over 500ms.
     */
    private void animateBreak() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2568, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(5203);
        ValueAnimator eController = ValueAnimator.ofFloat(controlPoint.x, (startPoint.x + endPoint.x) / 2f);
        eController.setDuration(750);
        eController.setInterpolator(new DecelerateInterpolator());
        // updateBandX does not invalidate; the redraws come from the spring's setValue on each
        // frame.
        eController.addUpdateListener(this::updateBandX);
        eController.start();
        SpringAnimation rController = new SpringAnimation(controlPoint, new FloatPropertyCompat<PointF>("breakY") {
            @Override
            public float getValue(PointF pointF) {
                return pointF.y;
            }

            @Override
            public void setValue(PointF pointF, float value) {
                if (PatchDispatcher.dispatch(new Object[]{pointF, value}, this, false, 2566, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(5134);
                pointF.y = value;
                invalidate();
                AppMethodBeat.o(5134);
            }
        });
        SpringForce springForce = new SpringForce();
        // A damping ratio below 1 lets the band overshoot and wobble around the straight line; the
        // start velocity of 200 first pushes it further down.
        springForce.setDampingRatio(0.35f);
        springForce.setStiffness(400);
        springForce.setFinalPosition(startPoint.y);
        rController.setSpring(springForce);
        rController.setStartVelocity(200f);
        rController.start();
        // The same height as the launch start point; once the face rises above it, updateFaceFall
        // hides it.
        int falling = getHeight() - dpToPx(264);
        ValueAnimator eFace = ValueAnimator.ofFloat(0f, 1f);
        eFace.setDuration(500);
        eFace.setInterpolator(new DecelerateInterpolator());
        eFace.addUpdateListener(anim -> updateFaceFall(falling, anim));
        eFace.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchDispatcher.dispatch(new Object[]{animation}, this, false, 2567, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(5143);
                // Hidden at the end in every case; the next launchFace makes it visible again.
                faceImage.setAlpha(0f);
                AppMethodBeat.o(5143);
            }
        });
        eFace.start();
        AppMethodBeat.o(5203);
    }

    private void updateBandX(ValueAnimator valueAnimator) {
        if (PatchDispatcher.dispatch(new Object[]{valueAnimator}, this, false, 2568, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(5208);
        controlPoint.x = (float) valueAnimator.getAnimatedValue();
        AppMethodBeat.o(5208);
    }

    private void updateFaceFall(int falling, ValueAnimator valueAnimator) {
        if (PatchDispatcher.dispatch(new Object[]{falling, valueAnimator}, this, false, 2568, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(5207);
        // Once hidden, the face stays where it is for the rest of the animation.
        if (faceImage.getAlpha() == 0) {
            AppMethodBeat.o(5207);
            return;
        }
        // Above the falling line the face is made invisible, but it is still placed for this
        // frame.
        if (faceImage.getY() < falling) {
            faceImage.setAlpha(0f);
        }
        PointF pointF = quadraticBezier((float) valueAnimator.getAnimatedValue(), dashStart, dashControl, dashEnd);
        // Centres the face on the curve, whose end is the target cell centre.
        faceImage.setX(pointF.x - (faceWidth >> 1));
        faceImage.setY(pointF.y - (faceHeight >> 1));
        AppMethodBeat.o(5207);
    }

    /**
     * Pins x to the closed range [bounds.left, bounds.right]; before onSizeChanged runs, bounds is
     * all zeros, so every value becomes 0.
     */
    private float clampX(float x) {
        if (x < bounds.left) {
            x = bounds.left;
        } else if (x > bounds.right) {
            x = bounds.right;
        }
        return x;
    }

    private float clampY(float y) {
        if (y < bounds.top) {
            y = bounds.top;
        } else if (y > bounds.bottom) {
            y = bounds.bottom;
        }
        return y;
    }

    /**
     * t = 0 gives start and t = 1 gives end; t = 0.5 gives 0.25*start + 0.5*control + 0.25*end. A
     * new PointF is returned on each call.
     */
    private PointF quadraticBezier(float t, PointF start, PointF control, PointF end) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{t, start, control, end}, this, false, 2568, 10);
        if (patchResult.isSupported) {
            return (PointF) patchResult.result;
        }
        AppMethodBeat.i(5204);
        PointF result = new PointF();
        result.x = (1 - t) * (1 - t) * start.x + 2 * (1 - t) * t * control.x + t * t * end.x;
        result.y = (1 - t) * (1 - t) * start.y + 2 * (1 - t) * t * control.y + t * t * end.y;
        AppMethodBeat.o(5204);
        return result;
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 60dp is 165 + 0.5, truncated to 165, and 3dp
     * is 8.25 + 0.5, truncated to 8.
     */
    private int dpToPx(int size) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{size}, this, false, 2568, 11);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        AppMethodBeat.i(5205);
        final float scale = getResources().getDisplayMetrics().density;
        int px = (int) (size * scale + 0.5f);
        AppMethodBeat.o(5205);
        return px;
    }

    /**
     * onAimChanged reports entering or leaving aim, onShoot gives the fired cell, and onReset
     * comes 500ms after a shot.
     */
    public interface OnShootListener {
        void onAimChanged(boolean aiming);
        void onShoot(int count);
        void onReset();
    }
}
