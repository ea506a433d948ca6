/*
 * Shows a press-and-hold voice recording dialog: pressing the record button asks for the
 * record-audio permission and, once it is granted, starts an AudioController recording; releasing
 * the button, or reaching maxDuration seconds, stops it. Two clocks run while recording: TIME
 * messages on the handler advance recordSeconds once per second and copy it into the time label's
 * text and tag, and a CountDownTimer fills the circular progress bar every 50 ms. The tag on
 * tvRecordTime holds the record length that the 5-second minimum check, the playback countdown,
 * analytics and the confirm callback all read. Recordings shorter than 5 s are discarded; longer
 * ones show the play and confirm buttons, and confirm hands the file path and length to
 * OnRecordAudioListener before dismissing.
 */
package com.bx.core.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.core.R;
import com.bx.core.analytics.AliyunAnalyticHelper;
import com.bx.core.bean.CertSubItem;
import com.bx.core.media.AudioController;
import com.bx.core.utils.StringUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.permission.YppPermission;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 录音弹窗
 */
public class RecordAudioDialog extends BaseDialogFragment
        implements MediaPlayer.OnCompletionListener, View.OnClickListener {
    //时间刷新
    private static final int TIME = 1018;
    /**
     * Message codes for the once-per-second recording and playback refreshes. They are removed
     * separately, so stopping one ticker leaves the other running.
     */
    private static final int PLAY_TIME = 1019;
    //录音时长
    public int maxDuration = 15;
    /**
     * Seconds counted in the current recording. advanceRecordTick shows the value first and then
     * increments it, so this runs one ahead of the displayed time.
     */
    public int recordSeconds = 0;
    /**
     * Seconds elapsed in playback. It counts up to the recorded length and is reset to 0 only when
     * it reaches that length.
     */
    public int playSeconds = 0;
    // 倒计时
    public CountDownTimer mCountDownTimer;
    /**
     * Number of 50 ms countdown ticks so far, used directly as the progress bar value. It is reset
     * to 0 when a countdown starts or finishes.
     */
    public int mTick;

    // 录音按钮
    public ImageView ivRecord;
    // 录音状态文案
    public TextView tvRecordStatus;
    // 录音倒计时
    public TextView tvRecordTime;
    // 确认录音
    public TextView tvConformRecord;
    // 播放录音
    public TextView tvPlayRecord;
    // 录音时长提示
    public TextView tvTimeDesc;
    // 圆形进度条
    public ProgressBar progressBar;

    //录音
    public AudioController audioController;
    //技能类型
    public CertSubItem certItem;

    //事件回调接口
    public OnRecordAudioListener listener;

    /**
     * Runs on the looper of the thread that constructs the dialog and routes TIME and PLAY_TIME to
     * the two tick methods. Messages that arrive after the activity is gone or finishing are
     * dropped, so no view is touched. Here and throughout, each AppMethodBeat.i call is paired
     * with an o call of the same number on every exit path, including early returns.
     */
    public final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AppMethodBeat.i(9223);
            super.handleMessage(msg);
            int what = msg.what;
            if (getActivity() == null || getActivity().isFinishing()) {
                AppMethodBeat.o(9223);
                return;
            }
            switch (what) {
                case RecordAudioDialog.TIME: //录音时间刷新
                    onRecordTickMessage(RecordAudioDialog.this);
                    break;
                case PLAY_TIME: //播放时间刷新
                    onPlaybackSecondTick(RecordAudioDialog.this);
                    break;
                default:
                    break;
            }
            AppMethodBeat.o(9223);
        }
    };

    public RecordAudioDialog() {
        AppMethodBeat.i(9232);
        AppMethodBeat.o(9232);
    }

    public static RecordAudioDialog newInstance() {
        AppMethodBeat.i(9236);
        RecordAudioDialog dialog = new RecordAudioDialog();
        AppMethodBeat.o(9236);
        return dialog;
    }

    /**
     * Stores the limit under "audio_duration". onActivityCreated falls back to 15 seconds when it
     * is 0 or negative, e.g. newInstanceWithDuration(0) records up to 15 s.
     */
    public static RecordAudioDialog newInstanceWithDuration(int maxDuration) {
        AppMethodBeat.i(9241);
        RecordAudioDialog recordAudioDialog = new RecordAudioDialog();
        Bundle args = new Bundle();
        args.putInt("audio_duration", maxDuration);
        recordAudioDialog.setArguments(args);
        AppMethodBeat.o(9241);
        return recordAudioDialog;
    }

    /**
     * 录音完毕后回调
     */
    public interface OnRecordAudioListener {
        /**
         * Receives the recorded file path and the length in whole seconds, read from the time
         * label's tag.
         */
        void onConfirm(String filePath, int second);

        /**
         * Called only from the close button, before the dialog dismisses.
         */
        void onCancel();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        AppMethodBeat.i(9249);
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Sets the dialog width to 85% of the screen width, e.g. 1080 px gives 918 px.
            lp.width = (int) (LuxScreenUtil.getScreenWidth() * 0.85);
            window.setWindowAnimations(R.style.a);
        }

        if (getArguments() != null) {
            int audioDuration = getArguments().getInt("audio_duration");
            // certItem is used only for the analytics event id and may be null, since
            // newInstanceWithDuration does not put "intent_params_1".
            certItem = (CertSubItem) getArguments().getSerializable("intent_params_1");
            this.maxDuration = audioDuration <= 0 ? 15 : audioDuration;
            updateHint();
        }

        // The controller is created here, after onCreateView, so it exists before any touch or
        // click can reach it; onDestroyView releases it.
        audioController = new AudioController(getActivity());
        audioController.setOnCompletionListener(this);
        audioController.setOnPreparedListener(this::onAudioPrepared);

        // Needs progressBar, which initViews bound in onCreateView, and maxDuration, which was
        // just read from the arguments.
        startCountDownTimerSetup();
        ivRecord.setOnTouchListener(this::onRecordTouch);

        AppMethodBeat.o(9249);
    }

    /**
     * 为 true 时开始播放计时
     * @param isPrepared 是否准备好
     * @return 始终返回 false
     * @throws Exception 回调声明的异常
     */
    private Boolean onAudioPrepared(Boolean isPrepared) throws Exception {
        // Called when the player finishes preparing. It starts the per-second playback countdown
        // from the current playSeconds and switches the play button to its playing background.
        AppMethodBeat.i(9318);
        if (isPrepared) {
            startPlaySecondsTicker();
            tvPlayRecord.setBackgroundResource(R.drawable.o);
        }
        AppMethodBeat.o(9318);
        return false;
    }

    /**
     * 录音按钮触摸事件
     * @param v 被点击的view
     * @param event DOWN or UP
     * @return 始终返回 false
     */
    private boolean onRecordTouch(View v, MotionEvent event) {
        // A press starts the permission request and a release stops the recording. Returning false
        // leaves the event unconsumed for the view's own handling.
        AppMethodBeat.i(9315);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //开始录音
                onRecordPressed();
                break;
            case MotionEvent.ACTION_UP:
                //录音结束
                onRecordReleased();
                break;
            default:
                break;
        }
        AppMethodBeat.o(9315);
        return false;
    }

    /**
     * 录音权限申请结果
     * @param allGranted 是否有录音权限
     * @param neverAsk 为 true 时提示开启权限
     * @return null
     */
    private Unit onPermissionResult(Boolean allGranted, Boolean neverAsk) {
        // Recording starts only here, after permission is granted. A successful startRecord resets
        // the counters and queues the first TIME message, and updateRecordState then sees
        // isRecording and shows the recording state. A failed start shows an error toast instead.
        // A denial with neverAsk set asks the user to enable the permission; a plain denial does
        // nothing. Returns null because the Kotlin callback expects Unit.
        AppMethodBeat.i(9312);
        if (allGranted) {
            //录音权限成功
            if (audioController.startRecord()) {
                startRecording();
                updateRecordState();
            } else {
                LuxToast.showShortWithoutIcon(LuxResourcesKt.getString(R.string.o));
            }
        } else if (neverAsk) {
            LuxToast.showShortWithoutIcon("请开启录音权限");
        }
        AppMethodBeat.o(9312);
        return null;
    }

    /**
     * Rebuilds the progress countdown for the current maxDuration. The bar's max is one step per
     * 50 ms, e.g. 15 s gives 15000 / 50 = 300, and the timer also ticks every 50 ms, so the bar
     * fills as the recording time runs out. The timer is only created here; startCountDown starts
     * it.
     */
    public final void startCountDownTimerSetup() {
        AppMethodBeat.i(9251);
        setProgressValue(mTick);
        int maxProgress = Math.round(TimeUnit.SECONDS.toMillis(maxDuration) / 50F);
        progressBar.setMax(maxProgress);
        // Cancels and drops any earlier timer so only one countdown drives the bar.
        cancelCountDown();
        mCountDownTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(maxDuration), 50L) {

            @Override
            public void onTick(long l) {
                AppMethodBeat.i(9216);
                // incrementTickCount returns the old value, so the progress is read back with
                // getTickCount afterwards to use the new count.
                incrementTickCount(RecordAudioDialog.this);
                refreshProgress(RecordAudioDialog.this, getTickCount(RecordAudioDialog.this));
                AppMethodBeat.o(9216);
            }

            @Override
            public void onFinish() {
                AppMethodBeat.i(9218);
                // On finish the bar is set to max however many ticks actually fired, and the tick
                // count resets for the next recording.
                refreshProgress(RecordAudioDialog.this, maxProgress);
                setTickCount(RecordAudioDialog.this, 0);
                AppMethodBeat.o(9218);
            }
        };
        AppMethodBeat.o(9251);
    }

    /**
     * These static helpers let the anonymous timer, handler and text watcher reach this dialog's
     * state through an explicit instance.
     */
    public static void refreshProgress(final RecordAudioDialog dialog, int tick) {
        AppMethodBeat.i(9320);
        dialog.setProgressValue(tick);
        AppMethodBeat.o(9320);
    }

    public static int getTickCount(final RecordAudioDialog fragment) {
        return fragment.mTick;
    }

    public static int setTickCount(final RecordAudioDialog fragment, int count) {
        fragment.mTick = count;
        return fragment.mTick;
    }

    /**
     * Post-increment: returns the count from before the addition.
     */
    public static int incrementTickCount(final RecordAudioDialog fragment) {
        return fragment.mTick++;
    }

    public static void onRecordTickMessage(final RecordAudioDialog audioDialog) {
        AppMethodBeat.i(9326);
        audioDialog.advanceRecordTick();
        AppMethodBeat.o(9326);
    }

    public static void onPlaybackSecondTick(final RecordAudioDialog audioDialog) {
        AppMethodBeat.i(9328);
        audioDialog.advancePlaybackTick();
        AppMethodBeat.o(9328);
    }

    @Override
    @TrackerDataInstrumented
    public void onClick(View v) {
        AppMethodBeat.i(9300);
        int id = v.getId();
        // Close notifies onCancel before dismissing. The play and confirm buttons are only visible
        // after a long-enough recording; see updateRecordState.
        if (id == R.id.q) {
            //取消录音
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (id == R.id.X) {
            //播放记录
            togglePlayback();
        } else if (id == R.id.U) {
            //确定录音
            confirmRecord();
        }
        AutoTrackerHelper.onViewClick(v);
        AppMethodBeat.o(9300);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AppMethodBeat.i(9274);
        // 恢复状态
        tvPlayRecord.setBackgroundResource(R.drawable.p);
        AppMethodBeat.o(9274);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(9244);
        // The no-title feature is requested before the content is inflated. The dialog cannot be
        // dismissed by back or outside taps, which leaves only the close and confirm buttons.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.s);
        View view = inflater.inflate(R.layout.i, container, false);
        initViews(view);
        AppMethodBeat.o(9244);
        return view;
    }

    public final void initViews(View contentView) {
        AppMethodBeat.i(9247);
        ivRecord = contentView.findViewById(R.id.r);
        tvRecordStatus = contentView.findViewById(R.id.W);
        tvRecordTime = contentView.findViewById(R.id.N);
        tvConformRecord = contentView.findViewById(R.id.U);
        tvPlayRecord = contentView.findViewById(R.id.X);
        tvTimeDesc = contentView.findViewById(R.id.V);
        progressBar = contentView.findViewById(R.id.x);
        // The close button is not kept as a field because it only needs the click listener. The
        // record button gets its touch listener later, in onActivityCreated.
        ImageView ivClose = contentView.findViewById(R.id.q);

        tvPlayRecord.setOnClickListener(this);
        tvConformRecord.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // 初始化界面状态
        tvRecordStatus.setText("长按录音");
        // Whenever the time label shows 00:00, e.g. at the start of a recording or of playback, or
        // after a reset, the progress bar is cleared as well.
        tvRecordTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppMethodBeat.i(9214);
                if (editable != null && "00:00".equals(editable.toString())) {
                    refreshProgress(RecordAudioDialog.this, 0);
                }
                AppMethodBeat.o(9214);
            }
        });
        AppMethodBeat.o(9247);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(9277);
        // 停止计时器
        stopRecordTicker();

        // Releases the controller created in onActivityCreated, after the record tickers have been
        // stopped.
        audioController.release();

        setProgressValue(0);
        super.onDestroyView();
        AppMethodBeat.o(9277);
    }

    @Override
    public void onDestroy() {
        // Stops the record tickers again. These calls only remove messages and cancel the timer,
        // so repeating them after onDestroyView has no further effect.
        AppMethodBeat.i(9254);
        // 停止计时器
        stopRecordTicker();
        super.onDestroy();
        AppMethodBeat.o(9254);
    }

    public void setOnRecordAudioListener(OnRecordAudioListener listener) {
        this.listener = listener;
    }

    /**
     * 按下录音按钮
     */
    public final void onRecordPressed() {
        AppMethodBeat.i(9259);
        // A press during playback of an earlier recording stops that playback first.
        if (audioController.hasRecord()) {
            audioController.stopPlay();
        }

        // Permission is requested only while the activity is alive; the result arrives in
        // onPermissionResult.
        if (getActivity() != null && !getActivity().isFinishing()) {
            YppPermission.INSTANCE
                    .requestRecordAudioDetailed(getActivity(),
                            "bxNormal", this::onPermissionResult);
        }
        AppMethodBeat.o(9259);
    }

    /**
     * 结束录音
     */
    public final void onRecordReleased() {
        AppMethodBeat.i(9255);
        // A release without an active recording does nothing, e.g. after permission was denied or
        // after advanceRecordTick already stopped at maxDuration.
        if (!audioController.isRecording()) {
            AppMethodBeat.o(9255);
            return;
        }

        // The tickers are stopped before the recorder, so no queued TIME message changes the
        // length once recording has ended.
        stopRecordTicker();
        // 停止录音
        audioController.stopRecord();
        // Keeps or discards the recording depending on its length.
        updateRecordState();

        // Reports the cert id, or an empty string when no certItem was passed, together with the
        // recorded seconds.
        AliyunAnalyticHelper.reportEventWithCert("page_ApplyGodSkill", "event_SkillEnterRcord", certItem == null ? "" : certItem.id, String.valueOf(getRecordSeconds()));
        AppMethodBeat.o(9255);
    }

    public final int getRecordSeconds() {
        AppMethodBeat.i(9269);
        // The length is stored in the time label's tag, set by startRecording and
        // refreshRecordSeconds. It holds the last displayed second, e.g. releasing 6.4 s into a
        // recording reads 6.
        int seconds = (int) this.tvRecordTime.getTag();
        AppMethodBeat.o(9269);
        return seconds;
    }

    /**
     * 开始录制
     */
    public final void startRecording() {
        AppMethodBeat.i(9279);
        // 正在录音
        recordSeconds = 0;
        // Resets the tag so the length reads 0 until the first tick writes it.
        tvRecordTime.setTag(0);
        // The first TIME message is sent without delay so 00:00 appears right away; later messages
        // are one second apart.
        handler.sendEmptyMessage(TIME);
        // 开始计时
        startCountDown();
        AppMethodBeat.o(9279);
    }

    /**
     * 开始倒计时
     */
    public final void startCountDown() {
        AppMethodBeat.i(9282);
        // The progress tick count restarts from 0 for each recording.
        mTick = 0;
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        }
        AppMethodBeat.o(9282);
    }

    /**
     * 关闭定时器
     */
    public final void stopRecordTicker() {
        AppMethodBeat.i(9285);
        // Only the recording clock and the progress timer are stopped here; PLAY_TIME messages are
        // left to stopPlaybackTicker.
        handler.removeMessages(TIME);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        AppMethodBeat.o(9285);
    }

    public final void stopPlaybackTicker() {
        AppMethodBeat.i(9289);
        handler.removeMessages(PLAY_TIME);
        AppMethodBeat.o(9289);
    }

    /**
     * 开始播放录音倒计时
     */
    public final void startPlaySecondsTicker() {
        AppMethodBeat.i(9287);
        tvRecordTime.setText(StringUtil.formatMinuteSecond(playSeconds));
        // The first increment comes one second after the player is prepared.
        handler.sendEmptyMessageDelayed(PLAY_TIME, 1000);
        AppMethodBeat.o(9287);
    }

    /**
     * 刷新录音相关文案倒计时
     */
    public final void refreshRecordSeconds() {
        AppMethodBeat.i(9290);
        // Tag and text are written together so the stored length matches what is shown.
        tvRecordTime.setTag(recordSeconds);
        tvRecordTime.setText(StringUtil.formatMinuteSecond(recordSeconds));
        AppMethodBeat.o(9290);
    }

    /**
     * 录音开始或者结束时更新录音状态
     */
    public final void updateRecordState() {
        // Checks three states in this order: a finished recording, an active recording, or
        // nothing.
        AppMethodBeat.i(9261);
        if (audioController.hasRecord()) {
            // A recording of at least 5 s is kept: the status reads as re-record and the play and
            // confirm buttons appear.
            if (isRecordLongEnough()) {
                tvRecordStatus.setText("重新录音");
                showPlayControls();
                updateHint();
            } else {
                // 录音太短-不允许保存
                audioController.discardRecord("录音最短需5s哦");
                // The recursion relies on hasRecord returning false after discardRecord, so the
                // second call falls through to the later branches and resets the label and
                // controls.
                updateRecordState();
            }
        } else if (audioController.isRecording()) {
            // Recording has just started: shows 00:00 and hides play and confirm until it ends.
            recordSeconds = 0;
            refreshRecordSeconds();
            tvRecordStatus.setText("录音中");
            hidePlayControls();
            updateHint();
        } else {
            recordSeconds = 0;
            refreshRecordSeconds();
            tvRecordStatus.setText("长按录音");
            hidePlayControls();
            updateHint();
        }
        AppMethodBeat.o(9261);
    }

    public final void updateHint() {
        AppMethodBeat.i(9262);
        // Fills the duration hint string with maxDuration, e.g. 15.
        tvTimeDesc.setText(getString(R.string.p, maxDuration));
        AppMethodBeat.o(9262);
    }

    /**
     * 确认录音
     */
    public void confirmRecord() {
        AppMethodBeat.i(9309);
        // Path and length are handed over before dismiss; without a listener the dialog simply
        // closes.
        if (listener != null) {
            listener.onConfirm(audioController.getRecordPath(), getRecordSeconds());
        }
        dismiss();
        AppMethodBeat.o(9309);
    }

    /**
     * 录音时长是否达到5秒
     */
    public final boolean isRecordLongEnough() {
        AppMethodBeat.i(9272);
        // Uses the displayed length, so a recording must reach the 5 s label, e.g. 4.9 s reads 4
        // and is discarded.
        boolean longEnough = getRecordSeconds() >= 5;
        AppMethodBeat.o(9272);
        return longEnough;
    }

    /**
     * 播放录音文件
     */
    public final void togglePlayback() {
        AppMethodBeat.i(9303);
        // togglePlay reports whether playback is now running. When it has stopped, the countdown
        // and button are reset here; the start side is handled by onAudioPrepared.
        boolean isPlaying = audioController.togglePlay();
        if (!isPlaying) {
            stopPlaybackTicker();
            tvPlayRecord.setBackgroundResource(R.drawable.p);
        }
        AppMethodBeat.o(9303);
    }

    public final void hidePlayControls() {
        AppMethodBeat.i(9267);
        this.tvPlayRecord.setVisibility(View.GONE);
        this.tvConformRecord.setVisibility(View.GONE);
        AppMethodBeat.o(9267);
    }

    public final void showPlayControls() {
        AppMethodBeat.i(9265);
        this.tvPlayRecord.setVisibility(View.VISIBLE);
        this.tvConformRecord.setVisibility(View.VISIBLE);
        AppMethodBeat.o(9265);
    }

    /**
     * 设置进度条进度
     *
     * @param progressValue 进度
     */
    public final void setProgressValue(final int progressValue) {
        AppMethodBeat.i(9234);
        // Skips the update when the bar has not been bound yet.
        if (progressBar == null) {
            AppMethodBeat.o(9234);
            return;
        }

        // set the progress
        progressBar.setProgress(progressValue);
        AppMethodBeat.o(9234);
    }

    public final void cancelCountDown() {
        AppMethodBeat.i(9252);
        // Unlike stopRecordTicker, this also drops the timer reference, so startCountDown does
        // nothing until startCountDownTimerSetup builds a new timer.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        AppMethodBeat.o(9252);
    }

    public final void advanceRecordTick() {
        AppMethodBeat.i(9293);
        // With maxDuration 15, the messages at 0 to 14 s show 0 to 14 and each schedules the next,
        // which leaves recordSeconds at 15. The message at 15 s shows 15, stops the tickers and
        // the recorder, and evaluates the result, so a recording that runs to the limit stops
        // itself without a release.
        if (recordSeconds < maxDuration) {
            refreshRecordSeconds();
            handler.sendEmptyMessageDelayed(TIME, 1000);
            // Incremented after the display, so the label shows the seconds completed before this
            // message.
            recordSeconds++;
        } else if (recordSeconds == maxDuration) {
            stopRecordTicker();
            refreshRecordSeconds();
            audioController.stopRecord();
            updateRecordState();
        }
        AppMethodBeat.o(9293);
    }

    public final void advancePlaybackTick() {
        AppMethodBeat.i(9296);
        // Counts up to the recorded length stored in the tag. For example, a 7 s recording shows
        // 00:01 to 00:07, and the tick after that resets playSeconds to 0 and stops.
        int duration = (int) tvRecordTime.getTag();
        if (playSeconds < duration) {
            playSeconds++;
            tvRecordTime.setText(StringUtil.formatMinuteSecond(playSeconds));
            handler.sendEmptyMessageDelayed(PLAY_TIME, 1000);
        } else {
            playSeconds = 0;
            stopPlaybackTicker();
        }
        AppMethodBeat.o(9296);
    }
}
