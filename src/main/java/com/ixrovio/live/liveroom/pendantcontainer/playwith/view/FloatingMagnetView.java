/*
 * A FrameLayout the user drags with one finger inside its parent, which reports a short tap to a
 * MagnetViewListener. On ACTION_DOWN it records its position, the raw touch point and the time,
 * refreshes the parent size and stops any running animation. ACTION_MOVE then moves it within
 * those bounds, and ACTION_UP treats a touch under 150 ms as a click. On a configuration change it
 * saves its Y when turning landscape, then posts a snap to the edge chosen by atLeft. The snap is
 * animated by MoveAnimator, which reposts itself on the main looper for 400 ms.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class FloatingMagnetView extends FrameLayout {
  /**
   * Stays 0 when the platform has no status_bar_height dimen, so dragging may then reach the
   * parent's top.
   */
  private int statusBarHeight;
  protected MoveAnimator animator;
  /**
   * Refreshed only by updateParentBounds; stays 0 until a touch down or a configuration change
   * with a parent.
   */
  protected int parentWidth;
  /**
   * Read by restoreEdge to pick the snap edge. It starts true and nothing shown changes it.
   */
  private boolean atLeft = true;
  private MagnetViewListener listener;
  private int parentHeight;
  private float startX;
  private float startY;
  private float touchDownX;
  private float touchDownY;
  /**
   * A value of 0 means no Y is saved, so a saved position of exactly 0 is never restored.
   */
  private float savedY;
  /**
   * Animates the enclosing view toward a target point by reposting itself on a main-thread Handler
   * until 400 ms have passed since start.
   */
  protected class MoveAnimator implements Runnable {
    private Handler handler;
    private float destinationX;
    private float destinationY;
    private long startTime;

    public MoveAnimator() {
      AppMethodBeat.i(5550);
      handler = new Handler(Looper.getMainLooper());
      AppMethodBeat.o(5550);
    }

    /**
     * Cancels any queued step, so a new touch is not fought by an unfinished snap animation.
     */
    public static void stopAnimator(MoveAnimator animator) {
      AppMethodBeat.i(5560);
      animator.removeCallbacks();
      AppMethodBeat.o(5560);
    }

    public void start(float destinationX, float destinationY) {
      if (PatchDispatcher.dispatch(new Object[]{new Float(destinationX), new Float(destinationY)}, this, false, 2579, 0).isSupported) {
        return;
      }
      AppMethodBeat.i(5552);
      this.destinationX = destinationX;
      this.destinationY = destinationY;
      startTime = System.currentTimeMillis();
      handler.post(this);
      AppMethodBeat.o(5552);
    }

    public void run() {
      if (PatchDispatcher.dispatch(new Object[0], this, false, 2579, 1).isSupported) {
        return;
      }
      AppMethodBeat.i(5555);
      // Stops the animation for good, without reposting, once the view's root has no parent.
      if (getRootView() == null || getRootView().getParent() == null) {
        AppMethodBeat.o(5555);
        return;
      }
      // moves a fraction of the remaining distance each frame, reaching the target after 400 ms
      float progress = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);
      // Each step covers a share of the remaining gap. For example, 100 ms in gives progress 0.25,
      // and a remaining 200 px moves 50 px. At progress 1 the whole remainder is covered, so the
      // view lands exactly on the target.
      float deltaX = (destinationX - getX()) * progress;
      float deltaY = (destinationY - getY()) * progress;
      FloatingMagnetView.moveViewBy(FloatingMagnetView.this, deltaX, deltaY);
      // Reposting ends only when progress reaches 1.
      if (progress < 1) {
        handler.post(this);
      }
      AppMethodBeat.o(5555);
    }

    private void removeCallbacks() {
      if (PatchDispatcher.dispatch(new Object[0], this, false, 2579, 2).isSupported) {
        return;
      }
      AppMethodBeat.i(5559);
      handler.removeCallbacks(this);
      AppMethodBeat.o(5559);
    }
  }

  /**
   * Set on ACTION_DOWN; isClickGesture measures from this time.
   */
  private long lastTouchTime;

  public void setMagnetViewListener(MagnetViewListener listener) {
    this.listener = listener;
  }

  public FloatingMagnetView(Context context) {
    this(context, null);
  }

  public FloatingMagnetView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    AppMethodBeat.i(5666);
    init();
    AppMethodBeat.o(5666);
  }

  private void init() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 2580, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(5667);
    // Created here so that the stopAnimator call on the first touch down never sees a null
    // animator.
    animator = new MoveAnimator();
    int resourceId = this.getContext()
            .getResources()
            .getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      this.statusBarHeight = this.getContext().getResources().getDimensionPixelSize(resourceId);
    }
    setClickable(true);
    AppMethodBeat.o(5667);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    PatchResult patchResult =
            PatchDispatcher.dispatch(new Object[]{event}, this, false, 2580, 1);
    if (patchResult.isSupported) return (boolean) patchResult.result;
    AppMethodBeat.i(5668);
    if (event == null) {
      AppMethodBeat.o(5668);
      return false;
    }
    // Actions not listed, such as ACTION_CANCEL, are ignored but still consumed, because the
    // method returns true.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        saveTouchStart(event);
        // Reading the parent size on every down makes the drag limits follow the parent's current
        // dimensions.
        updateParentBounds();
        MoveAnimator.stopAnimator(animator);
        break;
      case MotionEvent.ACTION_MOVE:
        onDrag(event);
        break;
      case MotionEvent.ACTION_UP:
        // Clears any Y saved for landscape, so that after a user drag a later portrait snap keeps
        // the current Y.
        resetSavedY();
        // The click test looks only at time and not at distance, so a drag finishing within 150 ms
        // also fires the listener.
        if (isClickGesture()) {
          dispatchClick();
        }
        break;
    }
    AppMethodBeat.o(5668);
    return true;
  }

  public void dispatchClick() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 2580, 2).isSupported) {
      return;
    }
    AppMethodBeat.i(5669);
    if (listener != null) {
      listener.onMagnetViewChanged(FloatingMagnetView.this);
    }
    AppMethodBeat.o(5669);
  }

  public boolean isClickGesture() {
    PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 2580, 3);
    if (patchResult.isSupported) return (boolean) patchResult.result;
    AppMethodBeat.i(5671);
    // a touch shorter than 150 ms counts as a click
    boolean isClick = (System.currentTimeMillis() - lastTouchTime) < 150;
    AppMethodBeat.o(5671);
    return isClick;
  }

  private void onDrag(MotionEvent event) {
    if (PatchDispatcher.dispatch(new Object[]{event}, this, false, 2580, 4).isSupported) {
      return;
    }
    AppMethodBeat.i(5673);
    // The raw finger offset is added to the view's start position. For example, start X 40 with
    // the finger moving from raw X 100 to 160 gives a target X of 100.
    float offsetX = event.getRawX() - touchDownX;
    float offsetY = event.getRawY() - touchDownY;
    float destinationX = startX + offsetX;
    float destinationY = startY + offsetY;
    // Top is clamped before bottom, so if parentHeight - getHeight() is below statusBarHeight, the
    // bottom limit wins. For X the right limit goes first and 0 wins.
    destinationY = destinationY < statusBarHeight ? statusBarHeight : destinationY;
    destinationY = destinationY > parentHeight - getHeight()
            ?
            parentHeight - getHeight() :
            destinationY;
    destinationX = destinationX > parentWidth - getWidth() ? parentWidth - getWidth() : destinationX;
    destinationX = destinationX < 0 ? 0 : destinationX;
    setX(destinationX);
    setY(destinationY);
    AppMethodBeat.o(5673);
  }

  private void saveTouchStart(MotionEvent event) {
    if (PatchDispatcher.dispatch(new Object[]{event}, this, false, 2580, 5).isSupported) {
      return;
    }
    AppMethodBeat.i(5674);
    startX = getX();
    startY = getY();
    touchDownX = event.getRawX();
    touchDownY = event.getRawY();
    lastTouchTime = System.currentTimeMillis();
    AppMethodBeat.o(5674);
  }

  public void updateParentBounds() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 2580, 6).isSupported) {
      return;
    }
    AppMethodBeat.i(5676);
    ViewGroup parent = (ViewGroup) getParent();
    // Without a parent, the last known bounds are kept.
    if (parent != null) {
      parentWidth = parent.getWidth();
      parentHeight = parent.getHeight();
    }
    AppMethodBeat.o(5676);
  }

  public void snapToEdge(boolean atLeft, boolean isLandscape) {
    if (PatchDispatcher.dispatch(new Object[]{new Boolean(atLeft), new Boolean(isLandscape)}, this, false, 2580, 8).isSupported) {
      return;
    }
    AppMethodBeat.i(5678);
    // Targets an X of 13 on the left, or parentWidth - 13 on the right. The view's width is not
    // subtracted.
    float destinationX = atLeft ? 13 : parentWidth - (13);
    float destinationY = getY();
    // In portrait a saved landscape Y is used once and then cleared. For example, parentHeight
    // 800, height 100 and savedY 750 clamp to 700.
    if (!isLandscape && savedY != 0) {
      destinationY = savedY;
      resetSavedY();
    }

    animator.start(destinationX, Math.min(Math.max(0, destinationY), parentHeight - getHeight()));
    AppMethodBeat.o(5678);
  }

  private void resetSavedY() {
    savedY = 0;
  }

  /**
   * 移动view
   *
   * @param view FloatingMagnetView
   * @param deltaX x
   * @param deltaY y
   */
  public static void moveViewBy(FloatingMagnetView view, float deltaX, float deltaY) {
    AppMethodBeat.i(5689);
    view.translateBy(deltaX, deltaY);
    AppMethodBeat.o(5689);
  }

  private void translateBy(float deltaX, float deltaY) {
    if (PatchDispatcher.dispatch(new Object[]{new Float(deltaX), new Float(deltaY)}, this, false, 2580, 11).isSupported) {
      return;
    }
    AppMethodBeat.i(5683);
    setX(getX() + deltaX);
    setY(getY() + deltaY);
    AppMethodBeat.o(5683);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    if (PatchDispatcher.dispatch(new Object[]{newConfig}, this, false, 2580, 12).isSupported) {
      return;
    }
    AppMethodBeat.i(5685);
    super.onConfigurationChanged(newConfig);
    // A detached view does no saving or snapping.
    if (getParent() != null) {
      boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
      saveYIfLeft(isLandscape);
      final boolean isLandscapeFinal = isLandscape;
      ((ViewGroup) getParent()).post(() -> restoreEdge(isLandscapeFinal));
    }
    AppMethodBeat.o(5685);
  }

  private void restoreEdge(boolean isLandscape) {
    if (PatchDispatcher.dispatch(new Object[]{new Boolean(isLandscape)}, this, false, 2580, 14).isSupported) {
      return;
    }
    AppMethodBeat.i(5688);
    updateParentBounds();
    snapToEdge(atLeft, isLandscape);
    AppMethodBeat.o(5688);
  }

  private void saveYIfLeft(boolean isLandscape) {
    if (PatchDispatcher.dispatch(new Object[]{new Boolean(isLandscape)}, this, false, 2580, 13).isSupported) {
      return;
    }
    AppMethodBeat.i(5686);
    // Stores the current Y only when turning landscape. In portrait the earlier saved value is
    // left as it is.
    savedY = isLandscape ? getY() : savedY;
    AppMethodBeat.o(5686);
  }
}
