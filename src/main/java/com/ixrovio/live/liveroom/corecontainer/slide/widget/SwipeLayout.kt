/*
 * Wraps an activity's root content in a vertically draggable frame and, while the user drags it up
 * or down, attaches and starts one of two VideoPlayView previews next to the content.
 * attachToActivity moves the decor view's first child into this layout and puts the layout into
 * the decor in its place. Touches then go to dragHelper, whose ViewDragCallback limits the
 * content's movement, tracks direction and slideOffset, and on release either settles back to 0 or
 * moves on by one neighbor height, possibly after asking the SwipeListener. computeScroll drives
 * the settle, and the idle state removes the previews again. setFirstEnter must be called before
 * attachToActivity, and bindRoomInfos only has an effect after it.
 */
package com.ixrovio.live.liveroom.corecontainer.slide.widget

import android.annotation.SuppressLint
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.utils.TextUtils
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.SlideInfo
import com.ixrovio.live.liveroom.corecontainer.slide.util.ViewDragHelper
import com.ixrovio.live.utils.EventDebugUtil
import com.mivomex.common.util.ImageLoaderNewImpl
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.log.LogUtil
import com.velvatra.commonlib.utils.log.LogUtil as CommonLogUtil

import io.reactivex.Flowable

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class SwipeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = R.attr.live_SwipeLayoutStyle) : FrameLayout(context, attrs, defStyleAttr) {
    private var activity: Activity? = null
    private var clickAreaParameter: OnClickAreaParameter? = null
    private var upperVideoPlayView: VideoPlayView? = null
    private var lowerVideoPlayView: VideoPlayView? = null
    private val dragHelper: ViewDragHelper
    private var edgeTrackingFlags: Int = 0
    /**
     * Only blocks the start of a gesture: the touch handlers check it together with STATE_IDLE, so
     * a drag that is already running continues to its end after the ban is set.
     */
    private var swipeBanned: Boolean = false
    /**
     * When true, a release past the threshold does not move the content by itself; the listener's
     * onSwipeReleased receives a callback that performs the slide.
     */
    private var confirmed: Boolean = false
    private var statusBarVisible: Boolean = false
    private var contentView: View? = null
    private var insideView: View? = null
    /**
     * Distance dragged as a fraction of half the content height (see onViewPositionChanged). It
     * keeps its last value after a settle until the next position change or the reset in
     * onViewDragStateChanged.
     */
    private var slideOffset: Float = 0.toFloat()
    // 0 while the content is dragged above its origin, 1 otherwise
    private var direction: Int = 0
    /**
     * Last position reported by the drag helper; onLayout reuses contentTop while a drag or settle
     * is running, so a layout pass in mid-gesture does not snap the content back to 0.
     */
    private var contentLeft: Int = 0
    private var contentTop: Int = 0
    /**
     * Read only by attachToActivity, which adds the hint views and their animations when it is
     * true, so it has to be set before that call.
     */
    private var firstEnter = false

    private var swipeListener: SwipeListener? = null
    private var mainDrawable: Drawable? = null
    private var secondaryDrawable: Drawable? = null
    private var bottomShadowDrawable: Drawable? = null
    private var topShadowDrawable: Drawable? = null

    private var bottomShadowText: String? = null
    private var topShadowText: String? = null
    private var scrimColor: Int = 0

    private var inLayout: Boolean = false
    /**
     * Offset a release with exactly zero vertical velocity must reach to move on to the neighbor;
     * any nonzero velocity decides by its sign alone.
     */
    private var scrollThreshold = 0.18f
    private var gestureEnabled = true

    private val tempRect = Rect()

    private val shadowBackgroundResId: Int
    private val switchArrowResId: Int

    fun setFirstEnter(firstEnter: Boolean) {
        this.firstEnter = firstEnter
    }

    fun setOnClickAreaParameter(onClickAreaParameter: OnClickAreaParameter?) {
        this.clickAreaParameter = onClickAreaParameter
    }

    private fun setContentView(view: View) {
        this.contentView = view
    }


    fun setEnableGesture(enable: Boolean) {
        gestureEnabled = enable
    }

    /**
     * priority is only logged and has no effect on the ban.
     */
    fun setSwipeBanned(isBanSwipe: Boolean, priority: Int) {
        Log.d("SwipeLayout", "isBanSwipe: $isBanSwipe, priority: $priority")
        swipeBanned = isBanSwipe
    }

    fun setConfirm(isConfirm: Boolean) {
        confirmed = isConfirm
    }

    /**
     * Null or empty URLs are skipped; each other URL goes through loadBlurredDrawable.
     */
    fun preloadDrawables(firstUrl: String?, secondUrl: String?) {
        if (!TextUtils.isEmpty(firstUrl)) {
            loadBlurredDrawable(firstUrl!!)
        }
        if (!TextUtils.isEmpty(secondUrl)) {
            loadBlurredDrawable(secondUrl!!)
        }
    }


    fun setInsideView(view: View?) {
        this.insideView = view
    }

    /**
     * Set the edges to be tracked for drag event
     *
     * @param edgeFlags local constraints for used edges, a combination of
     * [EDGE_LEFT], [EDGE_RIGHT], [EDGE_TOP] and [EDGE_BOTTOM]
     */
    fun setEdgeTrackingEnabled(edgeFlags: Int) {
        // The stored mask is split by the callback's get*EdgeTrackingFlags into its horizontal and
        // vertical bits.
        this.edgeTrackingFlags = edgeFlags
        dragHelper.setEdgeTrackingEnabled(edgeFlags)
    }

    fun setStatusBarVisible(visible: Boolean) {
        this.statusBarVisible = visible
    }

    fun setScrimColor(color: Int) {
        scrimColor = color
        invalidate()
    }

    /**
     * see [.addSwipeListener]
     */
    @Deprecated("use {@link #addSwipeListener} instead")
    fun setSwipeListener(listener: SwipeListener?) {
        addSwipeListener(listener)
    }

    /**
     * Add a callback to be invoked when the swipe event occurred
     *
     * @param listener callback
     */
    fun addSwipeListener(listener: SwipeListener?) {
        swipeListener = listener
    }


    /**
     * 滚动阈值(0, 1), 上/下滚动超过这个阈值松开手指进入另一个直播间
     */
    fun setScrollThresHold(threshold: Float) {
        // Both bounds are exclusive, so 0.0 and 1.0 are rejected along with anything outside them.
        if (threshold >= 1.0f || threshold <= 0) {
            throw IllegalArgumentException("Threshold value should be between 0 and 1.0")
        }
        scrollThreshold = threshold
    }

    /**
     * 设置阴影
     *
     * @param drawable
     * @param text
     * @param edgeFlags depending on which side of the shadow, the possible value are:
     * [EDGE_LEFT], [EDGE_RIGHT], [EDGE_BOTTOM], [EDGE_TOP]
     */
    fun setShadow(drawable: Drawable?, text: String?, edgeFlags: Int) {
        // The first matching bit wins, in the order left, right, bottom, top, so a combined mask
        // such as EDGE_TOP or EDGE_BOTTOM stores only the bottom shadow; text is kept only for
        // bottom and top.
        if (edgeFlags and EDGE_LEFT != 0) {
            mainDrawable = drawable
        } else if (edgeFlags and EDGE_RIGHT != 0) {
            secondaryDrawable = drawable
        } else if (edgeFlags and EDGE_BOTTOM != 0) {
            bottomShadowDrawable = drawable
            bottomShadowText = text
        } else if (edgeFlags and EDGE_TOP != 0) {
            topShadowDrawable = drawable
            topShadowText = text
        }
        invalidate()
    }

    /**
     * 设置阴影
     *
     * @param resId
     * @param textResId
     * @param edgeFlags
     */
    fun setShadowResources(resId: Int, textResId: Int, edgeFlags: Int) {
        // Both ids must resolve, since Resources throws NotFoundException for an unknown id.
        setShadow(resources.getDrawable(resId), resources.getString(textResId), edgeFlags)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var ret = false
        // Any exception thrown during normal dispatch is swallowed, and the event then counts as
        // not handled (false).
        try {
            ret = EventDebugUtil.passThrough(super.dispatchTouchEvent(ev))
        } catch (e: Exception) {
        }
        return ret
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        var interceptForDrag = false
        // With no drag running, a ban or disabled gestures leave the event to the children;
        // otherwise the drag helper decides, and an ArrayIndexOutOfBoundsException from it counts
        // as not intercepting.
        if (swipeBanned && dragHelper.viewDragState == ViewDragHelper.STATE_IDLE) {
            interceptForDrag = false
        } else if (!gestureEnabled && dragHelper.viewDragState == ViewDragHelper.STATE_IDLE) {
            return false
        } else {
            try {
                interceptForDrag = dragHelper.shouldInterceptTouchEvent(event)
            } catch (e: ArrayIndexOutOfBoundsException) {
            }

        }
        return EventDebugUtil.passThrough(interceptForDrag)

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val isTouched: Boolean

        // Mirrors onInterceptTouchEvent: once a drag is active every event reaches the helper, and
        // any throwable from it reports the event as not consumed.
        if (swipeBanned && dragHelper.viewDragState == ViewDragHelper.STATE_IDLE) {
            isTouched = false
        } else if (!gestureEnabled && dragHelper.viewDragState == ViewDragHelper.STATE_IDLE) {
            return false
        } else {
            try {
                dragHelper.processTouchEvent(event)
                isTouched = true
            } catch (excp: Throwable) {
                return false
            }

        }
        return EventDebugUtil.passThrough(isTouched)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Kept true while the child is laid out, so requestLayout calls raised during this pass
        // are dropped by the override below.
        inLayout = true
        if (contentView != null) {
            // Only the content view is positioned, and horizontally it is pinned to 0, matching
            // clampViewPositionHorizontal.
            contentLeft = 0
            if (dragHelper.viewDragState == ViewDragHelper.STATE_IDLE) {
                contentTop = 0
                contentView!!.layout(
                        contentLeft,
                        contentTop,
                        contentLeft + contentView!!.measuredWidth,
                        contentTop + contentView!!.measuredHeight
                )
            } else {
                // While dragging or settling, the content keeps contentTop and its bottom grows by
                // the upper video view's height; for example, a measured height of 2000 with a
                // 2000px upper view gives a 4000px frame.
                contentView!!.layout(
                        contentLeft,
                        contentTop,
                        contentLeft + contentView!!.measuredWidth,
                        contentTop + contentView!!.measuredHeight + (if(upperVideoPlayView==null) 0 else upperVideoPlayView!!.height)
                )
            }

        }
        inLayout = false
    }

    override fun requestLayout() {
        if (!inLayout) {
            super.requestLayout()
        }
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        try {
            return super.drawChild(canvas, child, drawingTime)
        } catch (excp: Throwable) {
            // A throwable while drawing a child is logged, and false is returned in place of the
            // child's result.
            LogUtil.e("SwipeLayout", "捕获崩溃", excp);
            return false;
        }

    }

    /**
     * Drives the drag: it captures any child and allows only vertical movement, bounded by the
     * neighbor heights. During the drag it starts the matching preview, and on release it chooses
     * where the content settles.
     */
    private inner class ViewDragCallback : ViewDragHelper.Callback() {
        private var thresholdReached: Boolean = false

        /**
         * Every capture succeeds, and before it does the video views are attached and prepared so
         * they exist by the first move.
         */
        override fun tryCaptureView(view: View, i: Int): Boolean {
            CommonLogUtil.info("SwipeLayout", "[SwipeLayout] tryCaptureView  $view width: ${view.width}  height: ${view.height}");
            attachVideoViewsWhenMeasured();
            upperVideoPlayView?.updateVideoLayout();
            lowerVideoPlayView?.initVideoView(true)
            return true
        }

        override fun getHorizontalEdgeTrackingFlags(child: View): Int {
            return edgeTrackingFlags and (EDGE_LEFT or EDGE_RIGHT)
        }

        override fun getVerticalEdgeTrackingFlags(child: View): Int {
            return edgeTrackingFlags and (EDGE_TOP or EDGE_BOTTOM)
        }

        override fun onViewPositionChanged(view: View, left: Int, top: Int, dx: Int, dy: Int) {
            super.onViewPositionChanged(view, left, top, dx, dy)
            Log.d("SwipeLayout", "top:$top,dx:$dx,dy:$dy" + " contentViewHeight: ${contentView?.height}" +
                    "  layoutParams.height:${contentView?.layoutParams?.height}");
            if (top < 0) {
                direction = 0
                // Example: content height 2000 gives a half of 1000, so top -300 yields
                // slideOffset 0.3. Playback starts only while a finger drags, not during a settle.
                slideOffset = abs(top / (contentView!!.height / 2).toFloat())
                if (dragHelper.viewDragState == ViewDragHelper.STATE_DRAGGING) {
                    upperVideoPlayView?.startPlay();
                }
            } else {
                direction = 1
                slideOffset = abs(top / (contentView!!.height / 2).toFloat())
                if (dragHelper.viewDragState == ViewDragHelper.STATE_DRAGGING) {
                    lowerVideoPlayView?.startPlay(false, true)
                }
            }
            contentLeft = left
            contentTop = top

            invalidate()
            // Set once the offset falls below the threshold, and cleared when a drag with a
            // listener present crosses it again.
            if (slideOffset < scrollThreshold && !thresholdReached) {
                thresholdReached = true
            }

            if (swipeListener != null
                    && dragHelper.viewDragState == ViewDragHelper.STATE_DRAGGING
                    && slideOffset >= scrollThreshold
                    && thresholdReached
            ) {
                thresholdReached = false
            }
        }

        /**
         * Chooses the final top from direction, velocity and slideOffset, then settles there or
         * hands the slide to the listener.
         */
        override fun onViewReleased(view: View, xVel: Float, yVel: Float) {
            CommonLogUtil.info("SwipeLayout", "[SwipeLayout] onViewReleased  $view   width: ${view.width}  height: ${view.height}");
            var finalTop = 0
            var slid = false

            if (direction == 0) {
                // Target distance is the lower view's height, falling back to half this view's
                // height when the lower view is absent or reports height 0; for example, with no
                // lower view and a view height of 2000 the content goes to -1000.
                var heigt = view.height / 2;
                lowerVideoPlayView?.let {
                    heigt = if (it!!.height <= 0) heigt else it!!.height;
                }

                // In this mode finalTop is never changed and stays 0.
                if (confirmed) {
                    // Example with threshold 0.18: a release at offset 0.25 with zero velocity, or
                    // any upward fling, qualifies; a slight downward velocity returns the content
                    // to 0 however far it was dragged.
                    if (yVel < 0 || (yVel == 0f && slideOffset >= scrollThreshold)) {
                        swipeListener?.onSwipeReleased(direction) {
                            contentView?.let { dragHelper.smoothSlideViewTo(it, 0, -heigt) }
                            slid = true
                            invalidate()
                        }
                    }
                } else if (yVel < 0 || (yVel == 0f && slideOffset >= scrollThreshold)) {
                    finalTop = -heigt
                }
            } else {
                // Same fallback for the downward case, but based on the upper view's height.
                var heigt = view.height / 2;
                upperVideoPlayView?.let {
                    heigt = if (it!!.height <= 0) heigt else it!!.height;
                }

                if (confirmed) {
                    if (yVel > 0 || (yVel == 0f && slideOffset >= scrollThreshold)) {
                        swipeListener?.onSwipeReleased(direction) {
                            contentView?.let { dragHelper.smoothSlideViewTo(it, 0, heigt) }
                            slid = true
                            invalidate()
                        }
                    }
                } else if (yVel > 0 || (yVel == 0f && slideOffset >= scrollThreshold)) {
                    finalTop = heigt
                }

            }

            // Also runs after a listener was asked to confirm, starting the settle with finalTop
            // as computed above, unless the listener already ran the callback.
            if (!slid) {
                // The settle is carried forward frame by frame by computeScroll.
                dragHelper.settleCapturedViewAt(0, finalTop)
            }
            invalidate()
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            // Horizontal movement is always cancelled.
            return 0
        }

        /**
         * Also updates direction on every move. Upward moves are limited to the lower view's
         * height and downward moves to the upper view's; for example, with a lower height of 1800,
         * top -2500 becomes -1800 and top 50 with an upper height of 0 falls back to half the
         * child height.
         */
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            var i = top
            if (top < 0) {
                direction = 0
                val range = child.height / 2;
                var lowerVideoHeight = range;
                lowerVideoPlayView?.let {
                    lowerVideoHeight = if (it.height <= 0) range else it!!.height;
                }

                i = min(0, max(top, -lowerVideoHeight))
            } else {
                direction = 1
                val range = child.height / 2;
                var upperVideoHeight = range;
                upperVideoPlayView?.let {
                    upperVideoHeight = if (it.height <= 0) range else it!!.height;
                }

                i = min(upperVideoHeight, max(top, 0))
            }
            return i
        }

        override fun onViewDragStateChanged(state: Int) {
            super.onViewDragStateChanged(state)
            CommonLogUtil.info("[XYZPlayMainComponent][SwipeLayout] onViewDragStateChanged $state ");
            var hasCompleted = false
            // A finished slide leaves slideOffset near a full step (1.0 or more), while a return
            // to 0 leaves 0, so 0.49 separates the two. On completion the listener receives a
            // callback that removes the previews; in every other idle case they are removed at
            // once.
            if (swipeListener != null && state == ViewDragHelper.STATE_IDLE && slideOffset >= 0.49) {
                slideOffset = 0f
                swipeListener?.onSwipeCompleted(direction) {
                    removeVideoViews();
                }
                hasCompleted = true
            }

            if (!hasCompleted && state == ViewDragHelper.STATE_IDLE) {
                removeVideoViews();
            }
        }

        /**
         * A touch that starts on the top edge cancels the helper's tracking, so that gesture never
         * drags the content.
         */
        override fun onEdgeTouched(edgeFlags: Int, pointerId: Int) {
            if (edgeFlags and EDGE_TOP != 0) {
                dragHelper.cancel()
            }
        }

    }


    /**
     * Moves the decor view's first child into this layout, creates the two preview views and, on
     * first entry, adds the animated hint views on top of the decor.
     */
    fun attachToActivity(activity: Activity) {
        this.activity = activity

        activity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowBackground)).recycle()
        val window: Window = activity.window
        val decor = window.decorView as ViewGroup
        val decorChild = decor.getChildAt(0)
        // Without a decor child nothing is set up; the preview views stay null, so the drag
        // callbacks and bindRoomInfos skip them.
        if (decorChild != null) {
            if (shadowBackgroundResId != 0) {
                decorChild.setBackgroundResource(shadowBackgroundResId)
            } else {
                decorChild.setBackgroundResource(R.drawable.live_room_bg)
            }

            // Must come before the addView below, because Android throws IllegalStateException
            // when adding a view that still has a parent.
            decor.removeView(decorChild)
            upperVideoPlayView = VideoPlayView(activity)
            lowerVideoPlayView = VideoPlayView(activity);

            val downHintView = TextView(activity)
            downHintView.setTextColor(Color.parseColor("#66FFFFFF"))
            downHintView.textSize = 12f
            downHintView.setText("下拉结识新朋友吧");
            downHintView.gravity = Gravity.CENTER
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(getContext(), 100f))
            downHintView.layoutParams = params

            val d = resources.getDrawable(switchArrowResId);
            // The switch arrow resource must be a BitmapDrawable, or this cast throws
            // ClassCastException.
            val drawable = d as BitmapDrawable
            val arrowView = ImageView(activity);
            val paramsIcon = ViewGroup.LayoutParams(ScreenUtil.dp2px(getContext(), 10f), ScreenUtil.dp2px(getContext(), 10f))
            arrowView.layoutParams = paramsIcon
            arrowView.background = drawable

            val upHintView = TextView(activity)
            upHintView.setTextColor(Color.parseColor("#66FFFFFF"))
            upHintView.textSize = 12f
            upHintView.setText("上滑结识新朋友吧");
            upHintView.gravity = Gravity.CENTER
            val params5 = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(getContext(), 100f))
            upHintView.layoutParams = params5


            val matrix = Matrix();
            // A 180-degree copy of the arrow bitmap gives the second arrow, which points the other
            // way.
            matrix.postRotate(180f);
            val bt = drawable.bitmap
            val  bitmapNew = Bitmap.createBitmap(bt, 0, 0, bt.width,
                    bt.height, matrix, true)

            val arrowView2 = ImageView(activity);
            arrowView2.layoutParams = paramsIcon
            arrowView2.setImageBitmap(bitmapNew)



            // decorChild becomes this layout's child 0, which addVideoViews and removeVideoViews
            // rely on; only then does this layout take its place in the decor.
            addView(decorChild)
            setContentView(decorChild)
            decor.addView(this)
            // Timeline: the down hint and first arrow drop in over 1900ms and go back after 2500ms
            // over 800ms, and the up hint and second arrow move at 3200ms for 2000ms and at 5800ms
            // for 800ms. Both arrows also slide half the screen width sideways.
            if (firstEnter) {
                decor.addView(downHintView);
                decor.addView(arrowView);
                decor.addView(upHintView);
                decor.addView(arrowView2);

                ObjectAnimator.ofFloat(arrowView2, "translationY", 0f,getScreenOffset(this.activity).toFloat()+ ScreenUtil.dp2px(getContext(), 50f)).start();
                ObjectAnimator.ofFloat(arrowView2, "translationX", 0f, ScreenUtil.getScreenWidth(getContext()) /2f).start()
                ObjectAnimator.ofFloat(downHintView, "translationY", -ScreenUtil.dp2px(getContext(), 80f).toFloat(), top.toFloat()).setDuration(1900).start();
                val oanimatorDown2 = ObjectAnimator.ofFloat(downHintView, "translationY", top.toFloat(), -ScreenUtil.dp2px(getContext(), 80f).toFloat()).setDuration(800);
                oanimatorDown2.setStartDelay(2500);
                oanimatorDown2.start();

                ObjectAnimator.ofFloat(arrowView, "translationX", 0f, ScreenUtil.getScreenWidth(getContext())/2f).start()
                ObjectAnimator.ofFloat(arrowView, "translationY", -ScreenUtil.dp2px(getContext(), 15f).toFloat(), ScreenUtil.dp2px(getContext(), 65f).toFloat()).setDuration(1900).start();
                val oanimatorDown = ObjectAnimator.ofFloat(arrowView, "translationY", ScreenUtil.dp2px(getContext(), 65f).toFloat(), -ScreenUtil.dp2px(getContext(), 15f).toFloat()).setDuration(800);
                oanimatorDown.setStartDelay(2500);
                oanimatorDown.start();

                // With a single value, ObjectAnimator animates from the current translationY over
                // its default 300ms.
                ObjectAnimator.ofFloat(upHintView, "translationY", getScreenOffset(this.activity).toFloat() + ScreenUtil.dp2px(getContext(),  10f)).start();
                val oanimatorUp = ObjectAnimator.ofFloat(upHintView, "translationY", getScreenOffset(this.activity).toFloat() + ScreenUtil.dp2px(getContext(),  10f), getScreenOffset(this.activity).toFloat() - ScreenUtil.dp2px(getContext(), 80f)).setDuration(2000);
                oanimatorUp.setStartDelay(3200);
                oanimatorUp.start();
                val oanimatorUp2 = ObjectAnimator.ofFloat(upHintView, "translationY", getScreenOffset(this.activity).toFloat() - ScreenUtil.dp2px(getContext(), 80f), getScreenOffset(this.activity).toFloat() + ScreenUtil.dp2px(getContext(),  30f)).setDuration(800);
                oanimatorUp2.setStartDelay(5800);
                oanimatorUp2.start();
                Log.d("333333333", "getBottom:" + ScreenUtil.getScreenHeight(this.activity) + ",ddd:" + ScreenUtil.dp2px(getContext(), 650f))



                val oanimatorUp3 = ObjectAnimator.ofFloat(arrowView2, "translationY", getScreenOffset(this.activity).toFloat() + ScreenUtil.dp2px(getContext(),  30f), getScreenOffset(this.activity).toFloat() - ScreenUtil.dp2px(getContext(), 50f)).setDuration(2000);
                oanimatorUp3.setStartDelay(3200);
                oanimatorUp3.start();
                val oanimatorUp4 = ObjectAnimator.ofFloat(arrowView2, "translationY", getScreenOffset(this.activity).toFloat() - ScreenUtil.dp2px(getContext(),  50f), getScreenOffset(this.activity).toFloat() + ScreenUtil.dp2px(getContext(),  50f)).setDuration(800);
                oanimatorUp4.setStartDelay(5800);
                oanimatorUp4.start();
            }
        }
    }

    override fun computeScroll() {
        // continueSettling(true) advances the settle by one step, and invalidating keeps
        // computeScroll coming each frame until it returns false; without this, smoothSlideViewTo
        // and settleCapturedViewAt would not move the content.
        if (dragHelper.continueSettling(true)) {
            CommonLogUtil.info("[SwipeLayout]computeScroll ... invalidate");
            invalidate()
        }
    }


    //计算屏幕高度偏移
    fun getScreenOffset(context: Context?): Int {
        // The height comes from the attached activity, while the navigation bar height is taken
        // from the context argument.
        return DisplayHelper.getRealScreenHeight(this.activity) - DisplayHelper.getNavigationBarHeight(context);
    }

    /**
     * Both methods pass the listener a callback, and the layout's own action runs only if the
     * listener invokes it.
     */
    interface SwipeListener {
        /**
         * Invoked when the view is released
         *
         * @param target the drag direction
         */
        fun onSwipeReleased(target: Int, callBack: () -> Unit)

        /**
         * Invoked when the view is settled at its final position
         *
         * @param target the drag direction
         */
        fun onSwipeCompleted(target: Int, callback: () -> Unit)
    }

    /**
     * Has no members; it is only stored by setOnClickAreaParameter.
     */
    interface OnClickAreaParameter

    /**
     * Before attachToActivity the views are null, so both assignments do nothing.
     */
    fun bindRoomInfos(lowerInfo: SlideInfo.LiveRoomInfo?, upperInfo: SlideInfo.LiveRoomInfo?) {
        lowerVideoPlayView?.liveRoomInfo = lowerInfo
        upperVideoPlayView?.liveRoomInfo = upperInfo
    }

    private fun attachVideoViewsWhenMeasured() {
        getChildAt(0)?.let {
            // addVideoViews sizes the previews from measuredHeight, so an unmeasured child defers
            // the work with post until after layout.
            if (it.measuredHeight == 0) {
                it.post {
                    addVideoViews();
                }
            } else {
                addVideoViews();
            }
        }
    }

    private fun addVideoViews() {
        getChildAt(0)?.let {
            upperVideoPlayView?.let {v->
                if (it is ViewGroup && it.indexOfChild(v) == -1) {
                    it.removeView(v)
                    it.addView(v, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, it.measuredHeight));
                    // Doubles the container's height so the appended upper view has room next to
                    // the original content.
                    it.layoutParams.height = it.measuredHeight * 2;
                }
            }

            lowerVideoPlayView?.let {v->
                if (it is ViewGroup && it.indexOfChild(v) == -1) {
                    it.removeView(v)
                    // Inserted first, and the container is then translated up by one measured
                    // height, so that in a vertically stacking container the original content
                    // stays on screen.
                    it.addView(v, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, it.measuredHeight));
                    it.translationY = -it.measuredHeight.toFloat();
                }
            }
        }
    }

    /**
     * Undoes addVideoViews: both players are recycled, both views are removed, and the container's
     * MATCH_PARENT height and zero translation are restored.
     */
    private fun removeVideoViews() {
        upperVideoPlayView?.recyclePlayer();
        lowerVideoPlayView?.recyclePlayer();

        getChildAt(0)?.let {
            CommonLogUtil.info("[XYZPlayMainComponent][SwipeLayout] removeVideoView ");
            if (it is ViewGroup) {
                it.removeView(upperVideoPlayView);
                it.removeView(lowerVideoPlayView);

                it.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                it.translationY = 0f;
            }
        }
    }

    companion object {
        /**
         * Single-bit masks that can be combined with or.
         */
        private const val EDGE_LEFT = 0x01
        private const val EDGE_RIGHT = 0x02
        private const val EDGE_TOP = 0x04
        private const val EDGE_BOTTOM = 0x08
        private const val EDGE_ALL = EDGE_LEFT or EDGE_RIGHT or EDGE_TOP or EDGE_BOTTOM

        /**
         * Indexed by the live_edge_flag attribute in init: 0 (the default) gives EDGE_LEFT and 5
         * gives EDGE_TOP or EDGE_BOTTOM; any index outside 0..5 throws
         * ArrayIndexOutOfBoundsException.
         */
        private val EDGE_FLAG_VALUES = intArrayOf(
                EDGE_LEFT,
                EDGE_RIGHT,
                EDGE_BOTTOM,
                EDGE_TOP,
                EDGE_ALL,
                EDGE_TOP or EDGE_BOTTOM
        )

        fun loadBlurredDrawable(positionImageUrl: String): Flowable<Drawable> {
            // Blurs with radius 25 at sampling 2, then center-crops to the full screen size set by
            // override.
            val transformation = MultiTransformation(BlurTransformation(25, 2), CenterCrop()) as Transformation<Bitmap>
            return ImageLoaderNewImpl.loadDrawable(positionImageUrl, EnvironmentService.getInstance().context, {
                it.override(LuxScreenUtil.getScreenWidth(), LuxScreenUtil.getScreenHeight())
                it.transform(transformation)
            }, false)
        }
    }

    init {
        // Created first, because setEdgeTrackingEnabled below already calls into it.
        dragHelper = ViewDragHelper.create(this, 0.1f, ViewDragCallback())
        val array = context.obtainStyledAttributes(
                attrs, R.styleable.live_SwipeLayout, defStyleAttr,
                R.style.live_SwipeLayout
        )
        val index = array.getInt(R.styleable.live_SwipeLayout_live_edge_flag, 0)
        setEdgeTrackingEnabled(EDGE_FLAG_VALUES[index])

        var bottomShadow = array.getResourceId(R.styleable.live_SwipeLayout_live_shadow_bottom, R.drawable.live_room_bg)
        var topShadow = array.getResourceId(R.styleable.live_SwipeLayout_live_shadow_top, R.drawable.live_room_bg)

        shadowBackgroundResId = array.getResourceId(R.styleable.live_SwipeLayout_live_shadow_background, R.drawable.live_room_bg);
        var bottomShadowTextId = array.getResourceId(R.styleable.live_SwipeLayout_live_shadow_bottom_text, R.string.live_room_switch_up_tip)
        var topShadowTextId = array.getResourceId(R.styleable.live_SwipeLayout_live_shadow_top_text, R.string.live_room_switch_down_tip)
        switchArrowResId = array.getResourceId(R.styleable.live_SwipeLayout_live_shadow_switch, R.drawable.live_switch_arrow)

        setShadowResources(bottomShadow, bottomShadowTextId, EDGE_BOTTOM);
        setShadowResources(topShadow, topShadowTextId, EDGE_TOP);

        array.recycle()
        val density = getResources().getDisplayMetrics().density;
        // Caps fling velocity at 2500 dp per second in pixels; for example, density 3 gives 7500
        // px/s.
        dragHelper.setMaxVelocity(2500 * density);
    }

    /** The play view of the room the last drag went toward (the one that played while dragging). */
    val currentVideoPlayView: VideoPlayView?
        get() = if (direction == 0) upperVideoPlayView else lowerVideoPlayView
}
