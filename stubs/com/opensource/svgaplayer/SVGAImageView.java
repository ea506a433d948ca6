// Stand-in for the SVGA player (com.opensource.svgaplayer), which the registry does not serve: an
// image view that plays its SVGADrawable's frames at the movie's frame rate, `loops` times (0:
// without end), clears the drawable on stop when asked to, stops on detach (clearing there unless
// clearsAfterDetached is off), and tells its callback of each step, loop, pause and the end.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean clearsAfterDetached = true;
    private ValueAnimator animator;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public int getLoops() {
        return loops;
    }

    /** Shows the animation of {@code videoItem}; null clears it. */
    public void setVideoItem(SVGAVideoEntity videoItem) {
        // The drawable set here draws nothing, so no frame ever appears on screen, unlike the
        // library's drawable, which renders the sprites.
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterDetached = clearsAfterDetached;
    }

    public boolean getClearsAfterDetached() {
        return clearsAfterDetached;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        boolean clears = clearsAfterStop;
        clearsAfterStop = clearsAfterDetached;
        stopAnimation();
        clearsAfterStop = clears;
    }

    /**
     * Playback resumes from the drawable's current frame; the library's startAnimation starts over
     * from frame 0.
     */
    public void startAnimation() {
        SVGADrawable drawable = svgaDrawable();
        play(drawable == null ? 0 : drawable.getCurrentFrame());
    }

    public void pauseAnimation() {
        if (animator != null) {
            animator.pause();
            if (callback != null) {
                callback.onPause();
            }
        }
    }

    public void stopAnimation() {
        ValueAnimator running = animator;
        animator = null;
        if (running != null) {
            running.cancel();
        }
        SVGADrawable drawable = svgaDrawable();
        if (drawable != null && clearsAfterStop) {
            drawable.cleared = true;
            drawable.invalidateSelf();
        }
    }

    /** Stops, clearing the drawable when clear is set, whatever clearsAfterStop says. */
    public void stopAnimation(boolean clear) {
        boolean clears = clearsAfterStop;
        clearsAfterStop = clear;
        stopAnimation();
        clearsAfterStop = clears;
    }

    public void stepToFrame(int frame, boolean andPlay) {
        pauseAnimation();
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        drawable.setCurrentFrame(frame);
        if (andPlay) {
            play(drawable.getCurrentFrame());
        }
    }

    private void play(int fromFrame) {
        final SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
        SVGAVideoEntity movie = drawable.videoItem;
        int last = Math.max(0, movie.frames - 1);
        animator = ValueAnimator.ofInt(Math.min(fromFrame, last), last);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(movie.fps > 0 ? (long) ((last - Math.min(fromFrame, last) + 1) * 1000L / movie.fps) : 0);
        animator.setRepeatCount(loops > 0 ? loops - 1 : ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            drawable.setCurrentFrame((Integer) a.getAnimatedValue());
            if (callback != null) {
                callback.onStep(drawable.getCurrentFrame(), (drawable.getCurrentFrame() + 1) / (double) movie.frames);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) {
                    callback.onRepeat();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == animation) {
                    stopAnimation();
                    if (callback != null) {
                        callback.onFinished();
                    }
                }
            }
        });
        animator.start();
    }

    private SVGADrawable svgaDrawable() {
        return getDrawable() instanceof SVGADrawable ? (SVGADrawable) getDrawable() : null;
    }
}
