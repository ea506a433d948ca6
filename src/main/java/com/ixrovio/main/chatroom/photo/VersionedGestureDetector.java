/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on one OnGestureListener.
 * create picks a detector by SDK level. The base detector tracks a single pointer. The next one
 * follows a chosen active pointer across multi-touch events. The top one also feeds each event to
 * a platform ScaleGestureDetector. Each subclass's onTouchEvent does its own bookkeeping first and
 * then calls its superclass, so the active pointer is chosen before the drag and fling logic reads
 * coordinates through getX and getY; most methods first return the PatchDispatcher result when it
 * reports isSupported.
 */
package com.ixrovio.main.chatroom.photo;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * 根据系统版本，使用相应的手势监听器
 */
public abstract class VersionedGestureDetector {
    /**
     * Set only by create, after construction; a detector built any other way has it null and would
     * throw on its first drag, fling or scale callback.
     */
    OnGestureListener listener;

    public static VersionedGestureDetector create(Context context, OnGestureListener mListener) {
        // When the dispatcher reports the call as supported, its result replaces the whole body,
        // including the SDK check below.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context, mListener}, null, true, 379, 0);
        if (result.isSupported) {
            return (VersionedGestureDetector) result.result;
        }
        VersionedGestureDetector mDetector = null;

        // SDK below 5 gets single-pointer tracking, 5 to 7 add active-pointer tracking, and 8 and
        // above add pinch scaling; for example SDK 7 yields an EclairDetector.
        if (Build.VERSION.SDK_INT < 5) {
            mDetector = new VersionedGestureDetector.CupcakeDetector(context);
        } else if (Build.VERSION.SDK_INT < 8) {
            mDetector = new VersionedGestureDetector.EclairDetector(context);
        } else {
            mDetector = new VersionedGestureDetector.FroyoDetector(context);
        }

        mDetector.listener = mListener;
        return mDetector;
    }


    /**
     * The unpatched implementations here all return true, so the view keeps receiving the rest of
     * each gesture.
     */
    public abstract boolean onTouchEvent(MotionEvent ev);

    /**
     * The base detector always answers false; only the scaling detector can report a gesture in
     * progress.
     */
    public abstract boolean isInProgress();

    public interface OnGestureListener {
        void onDrag(float dx, float dy);

        void onFling(float startX, float startY, float velocityX,
                     float velocityY);

        /**
         * scaleFactor comes straight from ScaleGestureDetector.getScaleFactor, which is the change
         * since the previous scale event, so receivers multiply it into their current scale.
         */
        void onScale2(float scaleFactor, float focusX, float focusY);
    }

    /**
     * 不支持缩放手势的监听器
     */
    private static class CupcakeDetector extends VersionedGestureDetector {

        /**
         * Distance in pixels the finger must move from its last anchored point before movement
         * counts as a drag.
         */
        final float touchSlop;
        /**
         * A fling is reported only when the larger absolute velocity at release, in pixels per
         * second, reaches this value.
         */
        final float minFlingVelocity;
        /**
         * Obtained on ACTION_DOWN, then recycled and nulled on UP or CANCEL, so it is null between
         * gestures; that is why each use checks for null.
         */
        private VelocityTracker velocityTracker;
        /**
         * lastX and lastY stay at the down position until dragging starts, so the first onDrag
         * delta covers all movement since the down event.
         */
        float lastX;
        float lastY;
        /**
         * Latches true once the slop is exceeded and is reset only by the next ACTION_DOWN.
         */
        private boolean dragging;

        public CupcakeDetector(Context context) {
            AppMethodBeat.i(35986);
            final ViewConfiguration configuration = ViewConfiguration
                    .get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
            AppMethodBeat.o(35986);
        }

        /**
         * EclairDetector overrides this to read the active pointer; onTouchEvent reads coordinates
         * only through getX and getY so that override takes effect.
         */
        public float getX(MotionEvent ev) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{ev}, this, false, 375, 0);
            if (result.isSupported) {
                return (Float) result.result;
            }
            AppMethodBeat.i(35987);
            float x = ev.getX();
            AppMethodBeat.o(35987);
            return x;
        }

        public float getY(MotionEvent ev) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{ev}, this, false, 375, 1);
            if (result.isSupported) {
                return (Float) result.result;
            }
            AppMethodBeat.i(35988);
            float y = ev.getY();
            AppMethodBeat.o(35988);
            return y;
        }

        @Override
        public boolean isInProgress() {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{event}, this, false, 375, 2);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            AppMethodBeat.i(35990);
            // The action is not masked here, so multi-touch actions such as ACTION_POINTER_UP
            // match no case and are ignored by this level.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);

                    lastX = getX(event);
                    lastY = getY(event);
                    dragging = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    final float x = getX(event);
                    final float y = getY(event);
                    final float dx = x - lastX;
                    final float dy = y - lastY;

                    // Worked example with slop 8: a move of (5, 5) gives about 7.07, so no drag; a
                    // later move to (6, 6) from the down point gives about 8.49, so dragging
                    // starts and onDrag receives (6, 6).
                    if (!dragging) {
                        // Use Pythagoras to see if drag length is larger than
                        // touch slop
                        dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    if (dragging) {
                        listener.onDrag(dx, dy);
                        lastX = x;
                        lastY = y;

                        // Only movements after dragging starts are added, so the fling velocity
                        // comes from the down event plus the dragged moves.
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(event);
                        }
                    }
                    break;

                // Cancel drops the tracker without any fling; dragging keeps its value until the
                // next ACTION_DOWN resets it.
                case MotionEvent.ACTION_CANCEL:
                    // Recycle Velocity Tracker
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        if (velocityTracker != null) {
                            // The release position becomes the start point reported to onFling.
                            lastX = getX(event);
                            lastY = getY(event);

                            // Compute velocity in pixels per second
                            velocityTracker.addMovement(event);
                            // An argument of 1000 gives pixels per second, the same unit as
                            // minFlingVelocity.
                            velocityTracker.computeCurrentVelocity(1000);

                            final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                    .getYVelocity();

                            // If the velocity is greater than minVelocity,
                            // perform a fling
                            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                                // Velocities are negated, so a finger moving left at -1200 px/s is
                                // reported as +1200; with a minimum of 100 and vY of 300,
                                // max(1200, 300) passes the check above.
                                listener.onFling(lastX, lastY, -vX, -vY);
                            }
                        }
                    }

                    // Recycle Velocity Tracker
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }
            AppMethodBeat.o(35990);

            // Every event is consumed, including ones this detector ignored.
            return true;
        }

    }


    /**
     * Follows one pointer by id so a drag continues smoothly as fingers are added or lifted; the
     * inherited drag logic reads that pointer through the getX and getY overrides.
     */
    private static class EclairDetector extends CupcakeDetector {
        /**
         * -1 means no pointer is active, as between gestures.
         */
        private int activePointerId = -1;
        /**
         * Pointer indices shift as fingers come and go, so this is recomputed from activePointerId
         * on each event.
         */
        private int activePointerIndex = 0;

        public EclairDetector(Context context) {
            super(context);
        }

        @Override
        public float getX(MotionEvent ev) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{ev}, this, false, 376, 0);
            if (result.isSupported) {
                return (Float) result.result;
            }
            AppMethodBeat.i(35992);
            // When the index is not valid for this event, the thrown exception falls back to the
            // first pointer's coordinate.
            try {
                float x = ev.getX(activePointerIndex);
                AppMethodBeat.o(35992);
                return x;

            } catch (Exception e) {
                float x = ev.getX();
                AppMethodBeat.o(35992);
                return x;
            }
        }

        @Override
        public float getY(MotionEvent ev) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{ev}, this, false, 376, 1);
            if (result.isSupported) {
                return (Float) result.result;
            }
            AppMethodBeat.i(35994);
            try {
                float y = ev.getY(activePointerIndex);
                AppMethodBeat.o(35994);
                return y;
            } catch (Exception e) {
                float y = ev.getY();
                AppMethodBeat.o(35994);
                return y;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{ev}, this, false, 376, 2);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            AppMethodBeat.i(35995);
            final int action = ev.getAction();
            // Masking removes the pointer-index bits so ACTION_POINTER_UP matches whichever finger
            // lifted.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = ev.getPointerId(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = -1;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Example: an action of 0x0106 keeps 0x0100 under the index mask, and shifting
                    // right by 8 gives pointer index 1.
                    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = ev.getPointerId(newPointerIndex);
                        lastX = ev.getX(newPointerIndex);
                        lastY = ev.getY(newPointerIndex);
                    }
                    break;
            }

            // This must run before super.onTouchEvent, which reads coordinates at this index; with
            // no active pointer, id 0 is looked up.
            activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
            boolean aboolean = super.onTouchEvent(ev);
            AppMethodBeat.o(35995);
            return aboolean;
        }

    }

    /**
     * Adds pinch scaling on top of active-pointer drag and fling handling.
     */
    private static class FroyoDetector extends EclairDetector {

        private final ScaleGestureDetector scaleDetector;
        private final ScaleGestureDetector.OnScaleGestureListener scaleListener;


        public FroyoDetector(Context context) {
            super(context);
            AppMethodBeat.i(36000);
            // onScaleBegin returns true so the platform detector accepts the gesture and keeps
            // sending onScale steps, each forwarded to the listener's onScale2.
            scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    PatchResult result = PatchDispatcher.dispatch(new Object[]{detector}, this, false, 377, 0);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    AppMethodBeat.i(35997);
                    listener.onScale2(detector.getScaleFactor(),
                            detector.getFocusX(), detector.getFocusY());
                    AppMethodBeat.o(35997);
                    // Returning true marks the step as consumed, so the next scale factor is
                    // measured from this event.
                    return true;
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    return true;
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {
                    // NO-OP
                }
            };
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
            AppMethodBeat.o(36000);
        }

        @Override
        public boolean isInProgress() {
            PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 378, 0);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            AppMethodBeat.i(36001);
            // True only between the platform detector's scale begin and scale end.
            boolean inProgress = scaleDetector.isInProgress();
            AppMethodBeat.o(36001);
            return inProgress;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{ev}, this, false, 378, 1);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            AppMethodBeat.i(36003);
            // The scale detector sees each event first, then drag processing runs on the same
            // event; nothing here suppresses drags during a pinch, so both callbacks can fire for
            // one event.
            scaleDetector.onTouchEvent(ev);
            boolean aBoolean = super.onTouchEvent(ev);
            AppMethodBeat.o(36003);
            return aBoolean;
        }
    }
}
