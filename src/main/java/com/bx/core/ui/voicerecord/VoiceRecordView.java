/*
 * setState is the only path that changes the state. It zeroes the ring's progress unless the new
 * state is RECORDING, swaps in the background stored for that state, puts back the idle text on
 * INITIAL, redraws, and only then tells the listener. The resource and text setters mostly just
 * store values; they apply at once only while the view is idle. setRecordingProgress stores a
 * clamped percent, which onDraw turns into an arc drawn from the top.
 */
package com.bx.core.ui.voicerecord;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The voice record button: its state (not recorded, recording, recorded, playing) picks the art it
 * shows; while it records, a ring shows the progress towards the longest take, and the text over it
 * shows the time. Each change of state is told to the listener.
 */
public class VoiceRecordView extends TextView {

    public enum State {
        INITIAL,
        RECORDING,
        PLAYABLE,
        PLAYING
    }

    public interface StateChangedListener {
        void onStateChanged(VoiceRecordView view, State state);
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private State state = State.INITIAL;
    private StateChangedListener listener;
    /**
     * A percent from 0 to 100, drawn only while the state is RECORDING.
     */
    private float progress;
    private String normalTxt;
    /**
     * Background ids by state; 0 stands for none set.
     */
    private int normalRes;
    private int recordingRes;
    private int playableRes;
    private int playingRes;

    public VoiceRecordView(Context context) {
        this(context, null);
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6f);
        ringPaint.setColor(0xFFFF5A5F);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        // Any other state clears the ring; setting RECORDING again keeps the progress it had.
        if (state != State.RECORDING) {
            progress = 0f;
        }
        int res = state == State.RECORDING ? recordingRes
                : state == State.PLAYABLE ? playableRes
                : state == State.PLAYING ? playingRes : normalRes;
        // With no id set for this state, the previous state's background stays.
        if (res != 0) {
            setBackgroundResource(res);
        }
        // Other states keep whatever text is shown, such as a time passed to setTopText.
        if (state == State.INITIAL) {
            setText(normalTxt);
        }
        invalidate();
        // The listener hears the state after the view is updated, even when the state did not
        // change.
        if (listener != null) {
            listener.onStateChanged(this, state);
        }
    }

    public void resetState() {
        setState(State.INITIAL);
    }

    public void resetView() {
        resetState();
    }

    public void setActionExecuteListener(StateChangedListener listener) {
        this.listener = listener;
    }

    public void setTopText(String text) {
        setText(text);
    }

    /** The share of the longest take recorded so far, in percent. */
    public void setRecordingProgress(float progress) {
        // Clamped to 0..100, so 130 draws a full ring and -5 draws none.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public void setNormalRes(int res) {
        normalRes = res;
        // While another state shows, the id waits for the next setState(INITIAL).
        if (state == State.INITIAL) {
            setBackgroundResource(res);
        }
    }

    public void setNormalTxt(String txt) {
        normalTxt = txt;
        if (state == State.INITIAL) {
            setText(txt);
        }
    }

    public void setRecordingRes(int res) {
        recordingRes = res;
    }

    public void setPlayableRes(int res) {
        playableRes = res;
    }

    public void setPlayingRes(int res) {
        playingRes = res;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == State.RECORDING && progress > 0f) {
            // Insetting by half the stroke keeps the ring inside the view; with the 6px stroke the
            // oval spans 3 to width-3.
            float inset = ringPaint.getStrokeWidth() / 2f;
            ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // The arc starts at the top (-90 degrees) and sweeps clockwise; at 25 percent it
            // sweeps 90 degrees.
            canvas.drawArc(ring, -90f, 360f * progress / 100f, false, ringPaint);
        }
    }
}
