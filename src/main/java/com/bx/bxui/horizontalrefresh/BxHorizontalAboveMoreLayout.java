/*
 * A FrameLayout that lets the user drag its content sideways past an edge to pull out a head view
 * on the left or right, then either springs back or opens that head. onMeasure records the head
 * widths, and onLayout parks the heads off to the sides while idle. onInterceptTouchEvent takes
 * over a mostly horizontal move once the content can't scroll further that way, and onTouchEvent
 * then moves content and head with growing resistance while reporting progress to the
 * RefreshHeader. On release it calls openHeadView or closeHeadView. The fields headSide, state and
 * dragDistance are shared by these steps and are reset when the content's return animation ends.
 */
package com.bx.bxui.horizontalrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.horizontalrefresh.RefreshHeader;
import com.velvatra.util.base.LogDevUtil;
import com.velvatra.util.base.ScreenUtil;

public class BxHorizontalAboveMoreLayout extends FrameLayout {
    public View leftHeadView;
    public RefreshHeader leftHeader;
    public View rightHeadView;
    public RefreshHeader rightHeader;
    public View contentView;
    /**
     * Set in onMeasure; maxWidth caps the drag in both directions and takes the last head
     * measured, so it equals rightWidth when both heads exist.
     */
    public int leftWidth, rightWidth, maxWidth;
    /**
     * Mirrors the content's translationX during a drag: positive while pulling the left head,
     * negative while pulling the right one.
     */
    public float dragDistance = 0;
    /**
     * -1 means no drag, 0 the left head, 1 the right head.
     */
    public int headSide = -1;//表示我们拖出哪一边的view
    public int interceptLastX;
    public int interceptLastY;
    /**
     * Last X used by onTouchEvent for per-move deltas; onInterceptTouchEvent also updates it, so
     * the first move after takeover does not jump.
     */
    public int touchLastX;
    /**
     * Y at ACTION_DOWN, used to reject a takeover once the finger has drifted 40px or more
     * vertically.
     */
    public float downY;
    //拖拽状态。0 闲置，1 开始拖出，2 拖动中，3 可松手展开，4 正在展开
    public int state = 0;
    /**
     * When false, both touch methods hand every event straight to FrameLayout.
     */
    public boolean enablePull = true;
    public BxHorizontalMoreCallBack refreshCallback;

    public void setRefreshCallback(BxHorizontalMoreCallBack refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    public BxHorizontalAboveMoreLayout(Context context) {
        super(context);
    }

    public BxHorizontalAboveMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BxHorizontalAboveMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEnablePull(boolean enablePull) {
        this.enablePull = enablePull;
    }

    /**
     * Puts a head beside the content: side 0 on the left, 1 on the right. Its view is made with
     * this layout as its parent.
     */
    public void setRefreshHeader(RefreshHeader header, int side) {
        // Any side other than 0 is treated as the right side.
        View headView = header.getView(this);
        if (side == 0) {
            leftHeader = header;
            setLeftHeadView(headView);
        } else {
            rightHeader = header;
            setRightHeadView(headView);
        }
    }

    private void setLeftHeadView(View leftHeadView) {
        AppMethodBeat.i(33415);
        this.leftHeadView = leftHeadView;
        // The head view must already carry FrameLayout.LayoutParams, since they are cast and
        // edited before addView.
        FrameLayout.LayoutParams layoutParams = ((LayoutParams) leftHeadView.getLayoutParams());
        layoutParams.gravity = Gravity.START;
        // Index 0 keeps the head below later children, so the content draws over it.
        addView(this.leftHeadView, 0);
        AppMethodBeat.o(33415);
    }


    private void setRightHeadView(View rightHeadView) {
        AppMethodBeat.i(33417);
        this.rightHeadView = rightHeadView;
        FrameLayout.LayoutParams layoutParams = (LayoutParams) rightHeadView.getLayoutParams();
        layoutParams.gravity = Gravity.END;
        addView(this.rightHeadView, 0);
        AppMethodBeat.o(33417);
    }

    //判断是否能够向右侧滑动
    public boolean canScrollRight() {
        AppMethodBeat.i(33421);
        // When this is false, a leftward finger move (deltaX < 0) may pull out the right head.
        boolean canScrollHorizontally = ViewCompat.canScrollHorizontally(contentView, 1);
        AppMethodBeat.o(33421);
        return canScrollHorizontally;
    }

    //判断是否能够向左侧滑动
    public boolean canScrollLeft() {
        AppMethodBeat.i(33420);
        boolean canScrollHorizontally = ViewCompat.canScrollHorizontally(contentView, -1);
        AppMethodBeat.o(33420);
        return canScrollHorizontally;

    }

    /**
     * Caches the first child that is neither head view; if only heads are present, contentView
     * stays null and onLayout lays nothing out.
     */
    public final void findContentView() {
        AppMethodBeat.i(33407);
        // Runs only until a content view is found; children added later never replace it.
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (!view.equals(leftHeadView) && !view.equals(rightHeadView)) {
                    contentView = view;
                    break;
                }
            }
        }
        AppMethodBeat.o(33407);
    }

    //展开头部
    public final void openHeadView() {
        AppMethodBeat.i(33414);
        // The head and the content both animate back to their resting positions over 200 ms; the
        // open is signalled to the header through onRefreshing and to the callback, not by leaving
        // the head in view.
        if (headSide == 0 && leftHeadView != null && leftHeader != null) {
            // State 4 makes onInterceptTouchEvent refuse new drags until the animation end resets
            // it.
            state = 4;
            leftHeadView.animate().translationX(-leftWidth)
                    .setDuration(200).start();
            //由它来表示左侧头已经展开
            leftHeader.onRefreshing(leftHeadView);
            if(refreshCallback!=null){
                // headSide is 0 in this branch, so onLeftOpened is the one called.
                if(headSide==0){
                    refreshCallback.onLeftOpened();
                }else{
                    refreshCallback.onRightOpened();
                }
            }
            contentView.animate().translationX(0)
                    .setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            AppMethodBeat.i(33393);
                            state = 0;
                            headSide = -1;
                            dragDistance = 0;
                            // Puts the header back to its start look once everything is at rest.
                            leftHeader.onStart(0, leftHeadView);
                            AppMethodBeat.o(33393);
                        }
                    }).start();
        } else if (headSide == 1 && rightHeadView != null && rightHeader != null) {
            state = 4;
            // Leaves 30dp of the head inside the right edge: with rightWidth 300px and 30dp = 90px
            // at density 3, translationX is 210px.
            rightHeadView.animate().translationX(rightWidth - ScreenUtil.dpToPx(30.0F))
                    .setDuration(200).start();
            rightHeader.onRefreshing(rightHeadView);
            if(refreshCallback!=null){
                // headSide is 1 in this branch, so onRightOpened is the one called.
                if(headSide==0){
                    refreshCallback.onLeftOpened();
                }else{
                    refreshCallback.onRightOpened();
                }
            }
            contentView.animate().translationX(0)
                    .setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            AppMethodBeat.i(33397);
                            state = 0;
                            headSide = -1;
                            dragDistance = 0;
                            rightHeader.onStart(0, rightHeadView);
                            AppMethodBeat.o(33397);
                        }
                    }).start();
        }
        AppMethodBeat.o(33414);
    }

    //收起头部
    public final void closeHeadView() {
        AppMethodBeat.i(33413);
        // The drag fields are reset only when the content animation ends, while the header is
        // reset and the head slid back right away.
        contentView.animate().translationX(0)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AppMethodBeat.i(33316);
                        state = 0;
                        headSide = -1;
                        dragDistance = 0;
                        AppMethodBeat.o(33316);
                    }
                }).start();
        if (headSide == 0) {
            if (leftHeadView != null) {
                leftHeader.onStart(0, leftHeadView);
                leftHeadView.animate().translationX(-leftWidth)
                        .setDuration(200).start();
            }
        } else if (headSide == 1) {
            if (rightHeadView != null) {
                rightHeader.onStart(0, rightHeadView);
                rightHeadView.animate().translationX(rightWidth - ScreenUtil.dpToPx(30.0F))
                        .setDuration(200).start();
            }
        }
        AppMethodBeat.o(33413);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(33408);
        if (!enablePull) {
            boolean onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
            AppMethodBeat.o(33408);
            return onInterceptTouchEvent;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Seeded here because a child may have consumed ACTION_DOWN, so onTouchEvent may
                // never see it.
                interceptLastX = x;
                touchLastX = x;
                interceptLastY = y;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - interceptLastX;
                int deltaY = y - interceptLastY;
                interceptLastX = x;
                touchLastX = x;
                interceptLastY = y;
                //说明是水平方向的伸展。
                if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(y - downY) < 40) {
                    // A rightward move while the content is already at its left edge pulls the
                    // left head.
                    if (leftHeadView != null && deltaX > 0 && !canScrollLeft() && state != 4) {
                        // Cancelling running animations and seeding dragDistance from the
                        // content's current translation lets a new drag resume mid-animation
                        // without a jump.
                        contentView.animate().cancel();
                        leftHeadView.animate().cancel();
                        dragDistance = contentView.getTranslationX();
                        headSide = 0;
                        state = 1;
                        leftHeader.onStart(0, leftHeadView);
                        // Stops ancestors from stealing the gesture; returning true sends the rest
                        // of it to onTouchEvent.
                        requestDisallowInterceptTouchEvent(true);
                        AppMethodBeat.o(33408);
                        return true;
                    } else if (rightHeadView != null && deltaX < 0 && !canScrollRight() && state != 4) {
                        contentView.animate().cancel();
                        rightHeadView.animate().cancel();
                        dragDistance = contentView.getTranslationX();
                        headSide = 1;
                        state = 1;
                        rightHeader.onStart(1, rightHeadView);
                        requestDisallowInterceptTouchEvent(true);
                        AppMethodBeat.o(33408);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                interceptLastX = 0;
                interceptLastY = 0;
                break;
        }
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        AppMethodBeat.o(33408);
        return onInterceptTouchEvent;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        AppMethodBeat.i(33406);
        // The content view is found lazily here, and layout is skipped until one exists.
        if (getChildCount() == 0) {
            AppMethodBeat.o(33406);
            return;
        }
        if (contentView == null) {
            findContentView();
            if (contentView == null) {
                AppMethodBeat.o(33406);
                return;
            }
        }
        // Heads are parked only while idle, so a layout pass during a drag or animation does not
        // snap them back; -leftWidth puts the left head fully past the left edge.
        if (state == 0) {
            if (leftHeadView != null) {
                leftHeadView.setTranslationX(-leftWidth);
            }
            if (rightHeadView != null) {
                rightHeadView.setTranslationX(rightWidth - ScreenUtil.dpToPx(30.0F));
            }
        }
        super.onLayout(changed, l, t, r, b);
        AppMethodBeat.o(33406);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(33403);
        // Children are measured first, so the head widths read below are current.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (leftHeadView != null) {
            leftWidth = leftHeadView.getMeasuredWidth();
            maxWidth = leftWidth;
        }
        if (rightHeadView != null) {
            rightWidth = rightHeadView.getMeasuredWidth();
            maxWidth = rightWidth;
        }
        AppMethodBeat.o(33403);
    }

    /**
     * 触摸事件
     *
     * @param event 事件
     * @return bool
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(33411);
        if (!enablePull) {
            boolean onTouchEvent = super.onTouchEvent(event);
            AppMethodBeat.o(33411);
            return onTouchEvent;
        }
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchLastX = x;
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //拖拽时逐渐加大阻力
                int realMove = x - touchLastX;
                touchLastX = x;
                float moveFactor = (1 - Math.abs(dragDistance / maxWidth)) * realMove;
                dragDistance += moveFactor;
                //左侧拉出方式
                if (headSide == 0) {
                    // Clamped to 0..maxWidth; at either bound the header callbacks are skipped for
                    // that move.
                    if (dragDistance <= 0) {
                        dragDistance = 0;
                    } else if (dragDistance >= maxWidth) {
                        dragDistance = maxWidth;
                    } else {
                        if (leftHeader != null) {
                            // onReadyToRelease fires once on crossing the threshold; below it,
                            // onDragging fires on every move with percent = dragDistance /
                            // leftWidth (50 of 200 gives 0.25).
                            if (state != 3 && dragDistance >= leftHeader.getStartRefreshDistance()) {
                                state = 3;
                                leftHeader.onReadyToRelease(leftHeadView);
                            } else if (dragDistance < leftHeader.getStartRefreshDistance()) {
                                state = 2;
                                float percent = Math.abs(dragDistance / leftWidth);
                                leftHeader.onDragging(dragDistance, percent, leftHeadView);
                            }
                        }
                    }
                    contentView.setTranslationX(dragDistance);
                    // The head's right edge tracks the content's left edge, overlapping it by 2px.
                    leftHeadView.setTranslationX(-leftWidth + dragDistance+2);
                } else if (headSide == 1) {
                    //右侧拉出方式
                    if (dragDistance >= 0) {
                        dragDistance = 0;
                    } else if (dragDistance <= -maxWidth) {
                        dragDistance = -maxWidth;
                    } else {
                        if (rightHeader != null) {
                            if (state != 3 && dragDistance <= -rightHeader.getStartRefreshDistance()) {
                                state = 3;
                                rightHeader.onReadyToRelease(rightHeadView);
                                LogDevUtil.d("onTouchEvent", "onReadyToRelease dis:" + dragDistance);
                            } else if (dragDistance > -rightHeader.getStartRefreshDistance()) {
                                state = 2;
                                float percent = Math.abs(dragDistance / rightWidth);
                                rightHeader.onDragging(dragDistance, percent, rightHeadView);
                                LogDevUtil.d("onTouchEvent", "onDragging dis:" + dragDistance);
                            }
                        }
                    }
                    contentView.setTranslationX(dragDistance);
                    // Shifts the head from its resting offset by dragDistance, with a 2px overlap
                    // on the content.
                    rightHeadView.setTranslationX(rightWidth + dragDistance-2 - ScreenUtil.dpToPx(30.0F));
                }
                AppMethodBeat.o(33411);
                // Every move is consumed, even with no head side chosen.
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                interceptLastX = 0;
                touchLastX = 0;
                interceptLastY = 0;
                if (headSide == 0) {
                    // With a threshold of 120, releasing at 100 closes and releasing at 130 opens.
                    if (leftHeader != null && dragDistance < leftHeader.getStartRefreshDistance()) {
                        closeHeadView();
                    } else {
                        openHeadView();
                    }
                } else if (headSide == 1) {
                    // With a threshold of 120, releasing at -100 closes and releasing at -130
                    // opens.
                    if (rightHeader != null && dragDistance > -rightHeader.getStartRefreshDistance()) {
                        closeHeadView();
                    } else {
                        openHeadView();
                    }
                }
                AppMethodBeat.o(33411);
                return true;
        }
        // ACTION_DOWN and any other action fall through to FrameLayout.
        boolean onTouchEvent = super.onTouchEvent(event);
        AppMethodBeat.o(33411);
        return onTouchEvent;
    }

}
