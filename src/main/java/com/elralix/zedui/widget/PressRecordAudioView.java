/*
 * Hold-to-record button that turns touch events into recording status changes reported through
 * IRecordCallback. A press moves the status to DOWN, sliding inside or outside the allowed area
 * switches between RELEASE and CANCEL while recording, and lifting the finger either finishes or
 * cancels depending on whether a long press was seen and where the finger ended. Within this class
 * setCurrentStatus is the only writer of recordStatus and the recording flags, and it notifies the
 * callback only on an actual change.
 */
package com.elralix.zedui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 按住录音按钮，通过 IRecordCallback 回调录音状态
 * <p>
 * 需要 setCanTouch 与 setPermissionsGranted 都为 true 时才处理录音触摸
 */
public class PressRecordAudioView extends View {

    // ----------按钮状态----------
    public static final int RECORD_STATUS_NORMAL = 100;     //正常状态
    public static final int RECORD_STATUS_DOWN = 104;       //按下
    public static final int RECORD_STATUS_RELEASE = 101;    //松开
    public static final int RECORD_STATUS_CANCEL = 102;    //取消

    // ----------变量----------
    public int recordStatus = RECORD_STATUS_NORMAL;

    // ----------判断----------
    public boolean isLongPressed = false;              //是否长按
    /**
     * Movement switches between RELEASE and CANCEL only while this is true, and a long-press
     * release while it is false cancels.
     */
    public boolean isRecording = false;                //是否录音中
    /**
     * Reset on every press; when set, a release always cancels and movement no longer changes the
     * status.
     */
    public boolean isTouchLocked = false;              //触摸锁定
    public boolean canTouch = true;                    //是否可操作按钮，决定onTouch是否起作用
    public boolean hasRequestPermission = false;       //是否获取Permission，决定onTouch是否起作用

    public IRecordCallback recordCallback;

    ////////////////////////////////////////////////////////////////////////////
    /// ---------------------------------构造函数--------------------------- ///
    ////////////////////////////////////////////////////////////////////////////
    public PressRecordAudioView(Context context) {
        super(context);
        AppMethodBeat.i(19634); //AppMethodBeat_ID = 0x4CB2
        init();
        AppMethodBeat.o(19634);
    }

    public PressRecordAudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(19635); //AppMethodBeat_ID = 0x4CB3
        init();
        AppMethodBeat.o(19635);
    }

    public PressRecordAudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(19636); //AppMethodBeat_ID = 0x4CB4
        init();
        AppMethodBeat.o(19636);
    }

    ////////////////////////////////////////////////////////////////////////////
    /// ---------------------------------init function-------------------------------- ///
    ////////////////////////////////////////////////////////////////////////////
    public final void init() {
        AppMethodBeat.i(19637); //AppMethodBeat_ID = 0x4CB5
        // Returning false reports the long click as unhandled, so the view's default long-click
        // handling still runs; the listener only records the flag.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppMethodBeat.i(19343);
                // Cleared only when the status returns to NORMAL; this flag decides whether a
                // release can finish the recording or always cancels it.
                isLongPressed = true;
                AppMethodBeat.o(19343);
                return false;
            }
        });
        setCurrentStatus(RECORD_STATUS_NORMAL);
        AppMethodBeat.o(19637);
    }


    ////////////////////////////////////////////////////////////////////////////
    /// ---------------------------------外部设置--------------------------- ///
    ////////////////////////////////////////////////////////////////////////////
    public int getStatus() {
        return recordStatus;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(19638); //AppMethodBeat_ID = 0x4CB6
        // 点击失效
        if (!canTouch) {
            // With touch disabled, the event goes straight to the default View handling and no
            // status changes.
            boolean onTouchEvent = super.onTouchEvent(event);
            AppMethodBeat.o(19638);
            return onTouchEvent;
        }
            // 检查权限
        if (!hasRequestPermission) {
            // Each event that arrives without permission asks the callback to request it, and the
            // status is left unchanged.
            if (null != recordCallback) {
                recordCallback.onRequestPermission();
            }

            boolean onTouchEvent = super.onTouchEvent(event);
            AppMethodBeat.o(19638);
            return onTouchEvent;
        }

        //获得motionEvent事件
        int action = event.getAction();
        int pointX, pointY;
        pointX = (int) event.getX();
        pointY = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isTouchLocked = false;
                setCurrentStatus(RECORD_STATUS_DOWN);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Case by case: a locked touch cancels; a long press that never started recording
                // cancels; a recording in DOWN or RELEASE finishes and returns to NORMAL; a
                // recording in CANCEL, after sliding out, cancels.
                if (isLongPressed || isTouchLocked) {//如果长按
                    if (isTouchLocked) {
                        cancelRecord(0);
                    } else if (!isRecording) {
                        int cancelType = recordStatus == RECORD_STATUS_CANCEL ? 0 : 1;
                        cancelRecord(cancelType);
                    } else if (recordStatus == RECORD_STATUS_DOWN || recordStatus == RECORD_STATUS_RELEASE) {
                        if (null != recordCallback) {
                            recordCallback.onFinish();
                        }
                        setCurrentStatus(RECORD_STATUS_NORMAL);
                    } else if (recordStatus == RECORD_STATUS_CANCEL) {
                        cancelRecord(0);
                    }
                } else {//单击
                    // Without a long press the gesture counts as a tap. Example: pressing and
                    // lifting quickly gives DOWN, then onCancel and NORMAL, with no onFinish.
                    int cancelType = recordStatus == RECORD_STATUS_CANCEL ? 0 : 1;
                    cancelRecord(cancelType);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Example: on a view 100 pixels high, moving to y 160 while recording switches to
                // CANCEL, and moving back to y 80 switches to RELEASE.
                if (isRecording && !isTouchLocked) {
                    if (isOutOfBounds(pointX, pointY)) {
                        setCurrentStatus(RECORD_STATUS_CANCEL);
                    } else {
                        setCurrentStatus(RECORD_STATUS_RELEASE);
                    }
                }
                break;
        }

        // Every handled event still goes to the default View handling, which is what detects the
        // long press and fires the listener.
        boolean onTouchEvent = super.onTouchEvent(event);
        AppMethodBeat.o(19638);
        return onTouchEvent;
    }

    // ----------录音状态处理----------
    private void setCurrentStatus(int status) {
        AppMethodBeat.i(19639); //AppMethodBeat_ID = 0x4CB7
        // A repeated status is ignored, with no flags changed and no callback. DOWN and RELEASE
        // mark recording. NORMAL clears the long-press and recording flags.
        if (recordStatus != status) {
            switch (status) {
                case RECORD_STATUS_DOWN:
                case RECORD_STATUS_RELEASE:
                    isRecording = true;
                    break;
                case RECORD_STATUS_CANCEL:
                    break;
                case RECORD_STATUS_NORMAL:
                    isLongPressed = false;
                    isRecording = false;
                    break;
            }
            recordStatus = status;
            if (null != recordCallback) {
                recordCallback.onStatusChanged(status);
            }
        }
        AppMethodBeat.o(19639);
    }

    /**
     * 是否超出允许滑动的范围
     *
     * @return boolean
     */
    public final boolean isOutOfBounds(int x, int y) {
        AppMethodBeat.i(19640); //AppMethodBeat_ID = 0x4CB8
        // Horizontally the finger must stay within the view's width; vertically it may go 50
        // pixels beyond the top or bottom. Example: height 100 allows y from -50 to 150.
        if (x < 0 || x > getWidth()) {
            AppMethodBeat.o(19640);
            return true;
        }

        if (y < -50 || y > (getHeight() + 50)) {
            AppMethodBeat.o(19640);
            return true;
        }

        AppMethodBeat.o(19640);
        return false;
    }

    /**
     * type is not used. Every cancel reports onCancel and returns recordStatus to NORMAL.
     */
    public final void cancelRecord(int type) {
        AppMethodBeat.i(19641); //AppMethodBeat_ID = 0x4CB9
        if (null != recordCallback) {
            recordCallback.onCancel();
        }
        // onCancel is sent before the status change, so the callback sees onCancel and then
        // onStatusChanged with NORMAL; if the status is already NORMAL, only onCancel is sent.
        setCurrentStatus(RECORD_STATUS_NORMAL);
        AppMethodBeat.o(19641);
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    /**
     * Stored in hasRequestPermission; while false, each touch triggers onRequestPermission instead
     * of recording.
     */
    public void setPermissionsGranted(boolean hasRequestPermission) {
        this.hasRequestPermission = hasRequestPermission;
    }

    public void setRecordCallback(IRecordCallback callback) {
        recordCallback = callback;
    }


    /**
     * 录音接口
     */
    public interface IRecordCallback {

        void onRequestPermission();

        void onFinish();

        void onCancel();

        void onStatusChanged(int status);
    }
}
