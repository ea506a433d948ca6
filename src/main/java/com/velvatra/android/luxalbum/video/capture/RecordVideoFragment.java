/*
 * Drives one take at a time through a YppMediaRecorder built on the CameraView's camera. The
 * recorder field being non-null is the only sign that a take is running, and both the button
 * listener and stopTake branch on it. A main-thread Handler runs the tick every 100 ms; each tick
 * adds 0.1 s to recordedSeconds and ends the take at maxDuration. stopTake removes that tick
 * before it resets the counter. onResume starts the preview, and onPause ends any take without
 * submitting and then stops the camera, so a take never runs past the visible page.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.bx.core.common.RecordVideoInterface;
import com.bx.repository.model.gaigai.entity.CropParam;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.record.CameraView;
import com.velvatra.android.record.RecordConfig;
import com.velvatra.android.record.YppMediaRecorder;
import com.velvatra.lux.widget.toast.LuxToast;

import java.io.File;

/**
 * The recording page of RecordVideoActivity: the camera preview, a button that starts and stops a
 * take into a new .mp4 file, and the take's running time, up to maxDuration seconds. A take of at
 * least three seconds goes to the host as a CropParam (onCropParamSet); a shorter one is deleted
 * with a toast. Cancel tells the host; without the camera permission the host closes.
 */
public class RecordVideoFragment extends BaseCropFragment {
    /**
     * Shortest take that is handed on, in seconds. stopTake compares recordedSeconds with it, so a
     * take stopped at 2.9 s is deleted.
     */
    private static final float MIN_SECONDS = 3f;
    /**
     * Tick period in ms. Each tick adds 0.1 s, so the seconds are counted from ticks and not read
     * from a clock.
     */
    private static final int TICK_MS = 100;

    /**
     * Default limit in seconds; initData replaces it with the "maxDuration" argument when there is
     * one.
     */
    public int maxDuration = 30;
    public CameraView cameraView;
    public TextView btnRecord;
    public TextView tvRecordTime;
    public YppMediaRecorder recorder;
    public String videoPath;
    /**
     * Seconds of the running take, counted by ticks. It is reset to 0 at the end of any stopTake
     * call that finds a recorder.
     */
    public float recordedSeconds;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            recordedSeconds += TICK_MS / 1000f;
            tvRecordTime.setText(String.format("%.1fs", recordedSeconds));
            // With maxDuration 30 the take ends on about the 300th tick and is submitted like a
            // button press; below the limit the tick posts itself again.
            if (recordedSeconds >= maxDuration) {
                stopTake(true);
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    /**
     * The limit travels in the fragment arguments, so it comes back with a recreated fragment;
     * initData reads it under the same key.
     */
    public static RecordVideoFragment newInstance(int maxDuration) {
        Bundle args = new Bundle();
        args.putInt("maxDuration", maxDuration);
        RecordVideoFragment fragment = new RecordVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_record_video;
    }

    @Override
    public void initData() {
        // Without arguments the default of 30 stays.
        if (getArguments() != null) {
            maxDuration = getArguments().getInt("maxDuration", maxDuration);
        }
        cameraView = rootView.findViewById(R.id.album_record_camera);
        btnRecord = rootView.findViewById(R.id.album_record_button);
        tvRecordTime = rootView.findViewById(R.id.album_record_time);
        // One button toggles. A non-null recorder means a take is running, so the press stops and
        // submits it; otherwise it starts a new take.
        btnRecord.setOnClickListener(v -> {
            if (recorder != null) {
                stopTake(true);
            } else {
                startTake();
            }
        });
        rootView.findViewById(R.id.album_record_cancel).setOnClickListener(v -> {
            // If the host doesn't implement RecordVideoInterface, cancel does nothing.
            if (host() != null) {
                host().onCancel();
            }
        });
    }

    private RecordVideoInterface host() {
        return getActivity() instanceof RecordVideoInterface ? (RecordVideoInterface) getActivity() : null;
    }

    public final void startTake() {
        // Takes go to the app's external Movies folder and are named by the current time in ms, so
        // each take gets a new file.
        File dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        videoPath = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        // The recorder records from the camera that onResume opened through cameraView.
        recorder = new YppMediaRecorder(cameraView.getCameraImpl(), RecordConfig.create(videoPath));
        recorder.start();
        btnRecord.setSelected(true);
        // The first tick comes after 100 ms, matching its 0.1 s step.
        handler.postDelayed(tick, TICK_MS);
    }

    /** Ends the running take; with submit, hands it to the host or drops it when too short. */
    public final void stopTake(boolean submit) {
        // The tick is removed first, so a pending tick can't fire after the take ends; this runs
        // even when there is no take, as when onPause calls it.
        handler.removeCallbacks(tick);
        if (recorder == null) {
            return;
        }
        // The recorder is stopped, released and cleared before the host is told, so the next click
        // starts a new take.
        recorder.stop();
        recorder.release();
        recorder = null;
        btnRecord.setSelected(false);
        if (submit) {
            // Example: stopping at 2.9 s deletes the file and shows the too-short toast; stopping
            // at 3.0 s hands the path and 3000 ms to the host.
            if (recordedSeconds >= MIN_SECONDS) {
                CropParam param = new CropParam();
                param.videoPath = videoPath;
                // The duration in ms comes from the tick count, so 4.5 s becomes 4500.
                param.duration = (long) (recordedSeconds * 1000);
                if (host() != null) {
                    host().onCropParamSet(param, true);
                }
            } else {
                new File(videoPath).delete();
                LuxToast.showPlainShort(getString(R.string.album_record_too_short));
            }
        }
        // The counter and its label reset whether the take was kept, dropped or not submitted.
        recordedSeconds = 0;
        tvRecordTime.setText(String.format("%.1fs", 0f));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without the camera permission, finishHostActivity is called instead of opening the
        // camera.
        if (requireContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            finishHostActivity();
            return;
        }
        try {
            // If the camera fails to open, the host is finished the same way.
            cameraView.start();
        } catch (Exception e) {
            finishHostActivity();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any running take is ended without submitting before the camera it records from is
        // stopped.
        stopTake(false);
        cameraView.stop();
    }
}
