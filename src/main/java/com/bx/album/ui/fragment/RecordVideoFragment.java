/*
 * Records a short video from a CameraView, counting elapsed time itself and handing the result to
 * the host activity. A record button click runs startRecording, which builds a YppMediaRecorder on
 * the camera and begins a 100 ms tick that advances recordedSeconds, the progress bar and the time
 * label until maxDuration. Stopping, by click or by reaching the limit, goes through stopRecorder,
 * which submits the file as a CropParam when at least 3 s were recorded and otherwise deletes it
 * with a failure toast. onResume starts the preview only after a camera or permission check and
 * finishes the activity on failure. onPause, onError and onDestroyView end recording without
 * submitting.
 */
package com.bx.album.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.album.R;
import com.bx.album.R2;
import com.bx.core.base.BaseCropFragment;
import com.bx.core.common.RecordVideoInterface;
import com.bx.core.media.VideoManager;
import com.bx.core.utils.FileUtils;
import com.bx.repository.model.gaigai.entity.CropParam;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.record.CameraView;
import com.velvatra.android.record.RecordConfig;
import com.velvatra.android.record.YppMediaRecorder;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxStatusBarHelper;
import com.velvatra.lux.widget.toast.LuxToast;

/**
 * @description 拍摄短视频
 */
public class RecordVideoFragment extends BaseCropFragment implements MediaRecorder.OnErrorListener {
    @BindView(R2.id.camera_preview_view)
    public CameraView mCameraView;
    @BindView(R2.id.tv_record_hint)
    public TextView tvRecordHint;
    @BindView(R2.id.iv_flash)
    public ImageView ivFlash;
    @BindView(R2.id.btn_record)
    public TextView btnRecord;
    @BindView(R2.id.video_recording_progress_bar)
    public ProgressBar progressBar;
    @BindView(R2.id.tv_record_time)
    public TextView tvRecordTime;
    @BindView(R2.id.tv_limit_time_hint)
    public TextView tvLimitTimeHint;
    @BindView(R2.id.iv_facing)
    public ImageView ivFacing;
    @BindView(R2.id.rl_bottom)
    public RelativeLayout rlBottom;
    public int previewHeight;
    /**
     * Limit in seconds, compared directly against recordedSeconds; newInstance arguments override
     * it in initData.
     */
    public int maxDuration = 60;

    public YppMediaRecorder recorder;
    public String videoPath;
    /**
     * Counted by the progress tick, not read from the recorder, and zeroed by stopRecorder after
     * any submit.
     */
    public float recordedSeconds;
    private static final float RECORD_MIN_DURATION = 3f;

    /**
     * Bound to the looper of the thread that constructs the fragment; all ticks run there.
     */
    public Handler handler = new Handler();
    /**
     * Ticks per second: 1000 / 10 gives a 100 ms delay, and each tick adds 1 / 10 = 0.1 s.
     */
    private static final int PROGRESS_ACCURACY = 10;

    /**
     * Set only when the host activity implements RecordVideoInterface, so every use checks for
     * null.
     */
    public RecordVideoInterface recordListener;//用来v层传值和操作

    public static RecordVideoFragment newInstance(int maxDuration) {
        AppMethodBeat.i(8392);
        Bundle args = new Bundle();
        RecordVideoFragment fragment = new RecordVideoFragment();
        // Read back in initData with the same key, falling back to 60 when absent.
        args.putInt("maxDuration", maxDuration);
        fragment.setArguments(args);
        AppMethodBeat.o(8392);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_record_video;
    }

    @Override
    public void initData() {
        AppMethodBeat.i(8393);
        if (null != getArguments()) {
            maxDuration = getArguments().getInt("maxDuration", 60);
        }
        // initDimensions must run first because adjustHintMargin sizes views from previewHeight.
        initDimensions();
        adjustHintMargin();
        AppMethodBeat.o(8393);
    }

    /**
     * 结束录像
     */
    @OnClick(R2.id.btn_cancel)
    public void back() {
        AppMethodBeat.i(8408);
        // Without a host listener the cancel click does nothing.
        if (null == recordListener) {
            AppMethodBeat.o(8408);
            return;
        }
        recordListener.onCancel();
        AppMethodBeat.o(8408);
    }

    /**
     * 切换闪光灯
     */
    @OnClick(R2.id.iv_flash)
    public void controlFlash() {
        AppMethodBeat.i(8415);
        int flash = mCameraView.getFlash();
        // Cycles through the three values updateFlashIcon knows: 3 (auto icon) to 2 (on icon) to 0
        // (off icon) and back to 3; any other value is left unchanged.
        if (flash == 3) {
            mCameraView.setFlash(2);
        }else if (flash == 2) {
            mCameraView.setFlash(0);
        }else if (flash == 0) {
            mCameraView.setFlash(3);
        }
        // The icon is read back from the camera view rather than from the requested value.
        updateFlashIcon(mCameraView.getFlash());
        AppMethodBeat.o(8415);
    }

    public final void updateFlashIcon(int flash) {
        AppMethodBeat.i(8417);
        // Values other than 2 and 0 keep the auto icon.
        int resId = R.drawable.ic_flash_auto;
        if (flash != 3) {
            if (flash == 2) {
                resId = R.drawable.ic_flash_on;
            }else if (flash == 0){
                resId = R.drawable.ic_flash_off;
            }
        }
        ivFlash.setImageResource(resId);
        AppMethodBeat.o(8417);
    }

    /**
     * 录视频 开始和停止
     */
    @OnClick(R2.id.btn_record)
    public void switchRecord() {
        AppMethodBeat.i(8410);
        // The button's selected state is the only recording flag; nothing else tracks it.
        boolean isRecording = btnRecord.isSelected();
        if (isRecording) {
            stopRecording();
        }else {
            startRecording();
        }
        // A stop passes true, a failed start leaves recorder null and also passes true, so only a
        // successful start passes false and marks the button selected.
        updateRecordButton(isRecording || null == recorder);
        AppMethodBeat.o(8410);
    }

    public final void startRecording() {
        AppMethodBeat.i(8419);
        try {
            // Camera facing cannot switch while the recorder is bound to the current camera.
            ivFacing.setEnabled(false);
            videoPath = VideoManager.createVideoFile().getAbsolutePath();
            RecordConfig options = RecordConfig
                    .create(videoPath);
            recorder = new YppMediaRecorder(mCameraView.getCameraImpl(), options);
            recorder.start();
            // Only one tick is queued here; each run of progressRunnable queues the next.
            postProgressTick();
            showLimitTimeHint();
        } catch (Exception ex) {
            ex.printStackTrace();
            cancelProgressTick();
            if (null != recorder) {
                recorder.release();
                recorder = null;
            }
            hideLimitTimeHint();
            ivFacing.setEnabled(true);
            showRecordFailedToast();
        }
        AppMethodBeat.o(8419);
    }

    public final void postProgressTick() {
        AppMethodBeat.i(8423);
        handler.postDelayed(progressRunnable, 1000 / PROGRESS_ACCURACY);
        AppMethodBeat.o(8423);
    }

    public final void stopRecording() {
        AppMethodBeat.i(8421);
        // Cancelling first keeps a pending tick from adding time after the recording has ended.
        cancelProgressTick();
        stopRecorder(true);
        ivFacing.setEnabled(true);
        hideLimitTimeHint();
        AppMethodBeat.o(8421);
    }

    public final void cancelProgressTick() {
        AppMethodBeat.i(8426);
        handler.removeCallbacks(progressRunnable);
        AppMethodBeat.o(8426);
    }

    public final void stopRecorder(boolean submitRecords) {
        AppMethodBeat.i(8404);
        if (null != recorder) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        if (submitRecords) {
            // With the 3 s minimum, 2.9 s of recording is discarded and deleted, while 3.0 s is
            // submitted.
            if (hasReachedMinDuration()) {
                submitRecordedVideo();
            }else {
                discardRecording();
            }
        }
        // Zeroed only after the submit branch, since submitRecordedVideo reads recordedSeconds for
        // the duration.
        recordedSeconds = 0;
        AppMethodBeat.o(8404);
    }


    public final void updateRecordButton(boolean isRecording) {
        AppMethodBeat.i(8435);
        // The argument means idle: true clears selection and shows the idle hint, false selects
        // and shows the recording hint.
        btnRecord.setSelected(!isRecording);
        String hint = isRecording ? getString(R.string.record_hint_idle) : getString(R.string.record_hint_recording);
        tvRecordHint.setText(hint);
        AppMethodBeat.o(8435);
    }

    public final void submitRecordedVideo() {
        AppMethodBeat.i(8429);
        // An empty path means no file was created, so nothing is sent.
        if (TextUtils.isEmpty(videoPath)) {
            AppMethodBeat.o(8429);
            return;
        }

        if (null != recordListener) {
            CropParam data = new CropParam();
            data.videoPath = videoPath;
            // The cast applies after the multiply, so 4.7 s is sent as 4700 ms.
            data.duration = (long) (recordedSeconds * 1000);
            // videoPath is kept after submitting; only discardRecording clears it.
            recordListener.onCropParamSet(data, true);
        }
        AppMethodBeat.o(8429);
    }

    public final void discardRecording() {
        AppMethodBeat.i(8406);
        resetRecordingUi();
        showRecordFailedToast();
        // The short file is removed before the path is cleared so the delete still knows which
        // file.
        FileUtils.deleteFile(videoPath);
        videoPath = null;
        AppMethodBeat.o(8406);
    }

    public final boolean hasReachedMinDuration() {
        return recordedSeconds >= RECORD_MIN_DURATION;
    }

    public final void showRecordFailedToast() {
        AppMethodBeat.i(8407);
        LuxToast.showPlainShort(getString(R.string.record_failed));
        AppMethodBeat.o(8407);
    }

    public final void resetRecordingUi() {
        AppMethodBeat.i(8434);
        updateRecordTime(0);
        updateRecordButton(true);
        hideLimitTimeHint();
        ivFacing.setEnabled(true);
        AppMethodBeat.o(8434);
    }

    public final void updateRecordTime(float seconds) {
        AppMethodBeat.i(8432);
        String time = String.format("%.1fs", seconds);
        tvRecordTime.setText(time);
        // Scales seconds into the bar's range, e.g. a max of 100 at 30 s of a 60 s limit gives 50.
        int position = (int) (progressBar.getMax() * seconds / maxDuration);
        progressBar.setProgress(position);
        AppMethodBeat.o(8432);
    }

    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(8383);
            // Once the count is no longer below maxDuration the tick stops recording instead of
            // queuing another run.
            if (recordedSeconds < maxDuration) {
                recordedSeconds = recordedSeconds + (1f / PROGRESS_ACCURACY);
                updateRecordTime(recordedSeconds);
                postProgressTick();
                // The blinking limit hint stays only until the 3 s minimum is reached.
                if (hasReachedMinDuration()) {
                    hideLimitTimeHint();
                }
            }else {
                stopRecording();
                // Resets the button to idle because this stop did not come from a button click.
                updateRecordButton(true);
            }
            AppMethodBeat.o(8383);
        }
    };

    public final void showLimitTimeHint() {
        AppMethodBeat.i(8439);
        tvLimitTimeHint.setVisibility(View.VISIBLE);
        //设置透明度渐变动画,0.2~1
        Animation animation = new AlphaAnimation(0.2f, 1);
        // 设置动画执行的时间
        animation.setDuration(1000);
        // 设置动画的插值器
        animation.setInterpolator(new LinearInterpolator());
        // 设置动画播放次数,-1=一直执行
        animation.setRepeatCount(-1);
        // 每次重复时反向播放【动画执行模式】
        animation.setRepeatMode(Animation.REVERSE);
        tvLimitTimeHint.startAnimation(animation);
        AppMethodBeat.o(8439);
    }

    public final void hideLimitTimeHint() {
        AppMethodBeat.i(8440);
        tvLimitTimeHint.clearAnimation();
        tvLimitTimeHint.setVisibility(View.GONE);
        AppMethodBeat.o(8440);
    }

    @OnClick(R2.id.iv_facing)
    public void toggleFacing() {
        AppMethodBeat.i(8412);
        // Only 0 switches to 1; 1 or any other value switches to 0.
        if (mCameraView.getFacing() == 0) {
            mCameraView.setFacing(1);
        }else {
            mCameraView.setFacing(0);
        }
        AppMethodBeat.o(8412);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResume() {
        AppMethodBeat.i(8397);
        super.onResume();
        // Below Android M there are no runtime permissions, so the camera is test-opened instead;
        // on M and later the permission grant is checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (canOpenCamera() && null != mCameraView) {
                try {
                    mCameraView.start();
                } catch (Exception ex) {
                    // A preview that fails to start closes the whole host activity, not just this
                    // fragment.
                    finishHostActivity();
                }
            }else {
                finishHostActivity();
            }
        }else {
            if (hasCameraPermission() && null != mCameraView) {
                try {
                    mCameraView.start();
                } catch (Exception ex) {
                    finishHostActivity();
                }
            }else {
                finishHostActivity();
            }
        }
        AppMethodBeat.o(8397);
    }

    public final boolean hasCameraPermission() {
        AppMethodBeat.i(8396);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean s = EnvironmentService.getInstance().getContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            AppMethodBeat.o(8396);
            return s;
        }
        AppMethodBeat.o(8396);
        // Below M the permission is granted at install time, so this reports true.
        return true;
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(8400);
        super.onPause();

        // The preview is stopped before the recorder is released.
        mCameraView.stop();

        if (null != recorder) {
            // Released without stop, and since recorder is then null, the stopRecorder(false) call
            // below only zeroes the count.
            recorder.release();
            recorder = null;
        }
        cancelProgressTick();
        // false means a paused recording is neither submitted nor deleted.
        stopRecorder(false);
        // Leaves the UI idle so a resumed screen does not show a stale recording state.
        resetRecordingUi();
        AppMethodBeat.o(8400);
    }

    public void initDimensions() {
        AppMethodBeat.i(8402);
        if (getActivity() instanceof RecordVideoInterface) {
            recordListener = (RecordVideoInterface) getActivity();
        }
        int topHeight = getResources().getDimensionPixelSize(R.dimen.record_top_height);
        int bottomHeight = getResources().getDimensionPixelSize(R.dimen.record_bottom_height);

        // Whatever is left below a square, screen-width preview after the status bar and both
        // bars, e.g. 2000 - 1080 - 60 - 100 - 200 = 560 px.
        previewHeight = LuxScreenUtil.getScreenHeight() - LuxScreenUtil.getScreenWidth() - LuxStatusBarHelper.getStatusBarHeight(getActivity()) - topHeight - bottomHeight;
        AppMethodBeat.o(8402);
    }

    public final void adjustHintMargin() {
        AppMethodBeat.i(8403);
        ViewGroup.LayoutParams layoutParams = rlBottom.getLayoutParams();
        layoutParams.height = previewHeight;
        // Centres the hint in the remaining space, e.g. (560 - 100) / 2 = 230 px top margin.
        int distance = (previewHeight - getResources().getDimensionPixelSize(R.dimen.record_top_height)) / 2;
        RelativeLayout.LayoutParams topParam = (RelativeLayout.LayoutParams) tvRecordHint.getLayoutParams();
        topParam.topMargin = distance;
        AppMethodBeat.o(8403);
    }

    /**
     * @description 是否可以打开camera
     */
    public boolean canOpenCamera() {
        AppMethodBeat.i(8399);
        Camera camera = null;
        try {
            // Camera.open opens the default camera; a parameters round trip proves it is usable,
            // then it is released at once so the preview can open it.
            camera = Camera.open();
            Camera.Parameters params = camera.getParameters();
            camera.setParameters(params);
            camera.release();
            AppMethodBeat.o(8399);
            return true;
        } catch (Exception e) {
            // If open succeeded but a later call threw, the camera is still released so it is not
            // left held.
            if (null != camera) {
                camera.release();
            }
            AppMethodBeat.o(8399);
            return false;
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        AppMethodBeat.i(8437);
        // A recorder error drops the recording without submitting it.
        stopRecorder(false);
        AppMethodBeat.o(8437);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(8441);
        super.onDestroyView();
        // Stops the tick so no run touches views after they are destroyed.
        cancelProgressTick();
        stopRecorder(false);
        AppMethodBeat.o(8441);
    }
}
