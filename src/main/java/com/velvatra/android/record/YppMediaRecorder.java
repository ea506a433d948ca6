/*
 * Wraps an Android MediaRecorder to record either microphone audio or camera video with audio into
 * the file path held by a RecordConfig; which one depends on whether a camera view was given.
 * start checks the path's extension, then prepareAndStart creates the recorder on first use,
 * resets it, applies the audio or video settings, and prepares and starts it. stop ends a take and
 * resets the recorder so start can run again, while release stops it and frees it. The recording
 * flag blocks a second start and is cleared on stop, on release or when setup fails.
 */
package com.velvatra.android.record;

import android.media.CamcorderProfile;
import android.media.MediaCodecInfo;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;

public class YppMediaRecorder {

    /**
     * Volatile so a change made on one thread is seen by callers on other threads.
     */
    public volatile boolean recording = false;
    /**
     * Created on first use by prepareAndStart and set back to null only by release, so one
     * recorder serves many takes in between.
     */
    public MediaRecorder mediaRecorder;

    public RecordConfig config;
    /**
     * Null in audio-only mode; isAudioOnly tests exactly this field, so the constructor used picks
     * the mode.
     */
    public CameraViewImpl cameraView;

    /**
     * !!! 录音模式
     */
    public YppMediaRecorder(RecordConfig config) {
        this.config = config;
    }

    /**
     * !!! 视频模式
     */
    public YppMediaRecorder(CameraViewImpl cameraView, RecordConfig config) {
        this.cameraView = cameraView;
        this.config = config;
    }

    /**
     * {@link android.media.MediaRecorder#reset()} 适用于多次录制文件
     */
    public void reset() {
        AppMethodBeat.i(4431);
        // Returns the recorder to its initial state so it can be configured again; does nothing
        // before the first start or after release.
        if (mediaRecorder != null) {
            mediaRecorder.reset();
        }
        AppMethodBeat.o(4431);
    }

    /**
     * start record
     */
    public void start() {
        AppMethodBeat.i(4423);
        // A null or empty path, or one with the wrong extension for the mode, stops here before
        // any recorder is created.
        if (!checkOutputFile()) {
            Log.e("YppMediaRecorder", "record file should endsWith .m4a for audio or mp4 for video");
            AppMethodBeat.o(4423);
            return;
        }
        prepareAndStart();
        AppMethodBeat.o(4423);
    }

    /**
     * 异常时，需要删除原有的录制文件
     */
    public void release() {
        AppMethodBeat.i(4432);
        try {
            if (mediaRecorder != null) {
                try {
                    // IllegalStateException, thrown when the recorder never started, is caught
                    // first, so only other RuntimeExceptions from stop, such as no data having
                    // been recorded, delete the output file.
                    mediaRecorder.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    deleteOutputFile();
                }
                // Reached after either caught stop exception, and the field is nulled so a later
                // start builds a new recorder.
                mediaRecorder.release();
                mediaRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so the flag is cleared even when an exception escaped the steps above.
            recording = false;
            AppMethodBeat.o(4432);
        }
    }

    /**
     * 调用stop停止录制后:
     * 1. 可继续录制文件
     * 2. 或者调用release()后不再录制文件
     */
    public void stop() {
        AppMethodBeat.i(4429);
        // Only a running take is stopped; a second call, or one after a failed start, does
        // nothing.
        if (!recording) {
            AppMethodBeat.o(4429);
            return;
        }
        recording = false;
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
                // reset after stop lets the same recorder be configured again; if stop throws,
                // reset is skipped, but prepareAndStart resets again before the next take.
                mediaRecorder.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
                deleteOutputFile();
            }
        }
        AppMethodBeat.o(4429);
    }

    public final void prepareAndStart() {
        AppMethodBeat.i(4438);
        try {
            if (mediaRecorder == null) {
                mediaRecorder = new MediaRecorder();
            }
            // Checked after creating the recorder, so a repeated start while recording returns
            // without touching it.
            if (recording) {
                AppMethodBeat.o(4438);
                return;
            }
            // Set before configuring so that a failure in any step below is undone in the catch.
            recording = true;
            // 多次录制需要 reset
            reset();
            if (isAudioOnly()) {
                configureAudio();
            } else {
                configureVideo();
            }
            // Zero or a negative value sets no limit.
            if (config.getMaxDuration() > 0) {
                mediaRecorder.setMaxDuration(config.getMaxDuration());
            }
            mediaRecorder.setOnErrorListener((mr, what, extra) -> {
                AppMethodBeat.i(4445);
                Log.e("YppMediaRecorder", "MediaRecorder onError, what: " + what);
                AppMethodBeat.o(4445);
            });
            // prepare must follow all configuration and come before start; an exception from
            // either, or from configuration, lands in the catch.
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Throwable ex) {
            Log.e("YppMediaRecorder", "MediaRecorder config failed, reason: " + ex.getMessage());
            // The recorder is kept as it is; the next start resets it before reuse.
            recording = false;
        }
        AppMethodBeat.o(4438);
    }

    public final boolean isAudioOnly() {
        return this.cameraView == null;
    }

    public final boolean deleteOutputFile() {
        AppMethodBeat.i(4443);
        // Returns false when the file does not exist, otherwise whether File.delete succeeded.
        File outputFile = new File(config.getFilePath());
        if (outputFile.exists()) {
            boolean deleted = outputFile.delete();
            AppMethodBeat.o(4443);
            return deleted;
        }
        AppMethodBeat.o(4443);
        return false;
    }

    public final boolean checkOutputFile() {
        AppMethodBeat.i(4435);
        String path = config.getFilePath();
        if (TextUtils.isEmpty(path)) {
            AppMethodBeat.o(4435);
            return false;
        }
        // The suffix match is case-sensitive: in video mode "clip.mp4" passes, while "clip.MP4"
        // and "clip.m4a" fail.
        if (isAudioOnly()) {
            boolean isAudioFile = path.endsWith(".m4a");
            AppMethodBeat.o(4435);
            return isAudioFile;
        }
        boolean isVideoFile = path.endsWith(".mp4");
        AppMethodBeat.o(4435);
        return isVideoFile;
    }

    public final void configureAudio() {
        AppMethodBeat.i(4440);
        // The source is set first and the encoder after setOutputFormat, the order MediaRecorder
        // requires; MPEG_4 with HE_AAC suits an .m4a path.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setAudioChannels(config.getAudioChannels());
        mediaRecorder.setAudioSamplingRate(config.getAudioSampleRate());
        mediaRecorder.setAudioEncodingBitRate(config.getAudioBitRate());
        mediaRecorder.setOutputFile(config.getFilePath());
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
        AppMethodBeat.o(4440);
    }

    public final void configureVideo() {
        AppMethodBeat.i(4442);
        // MediaRecorder can use the camera only once it is unlocked; on failure this returns with
        // no source or output set.
        if (!cameraView.unlockCamera()) {
            Log.e("YppMediaRecorder", "unlock camera failed");
            AppMethodBeat.o(4442);
            return;
        }
        mediaRecorder.setCamera(cameraView.getCamera());
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        CamcorderProfile profile;
        // 720p is used when the device reports it; otherwise QUALITY_HIGH, the highest quality the
        // device offers.
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        } else {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        }
        if (profile == null) {
            AppMethodBeat.o(4442);
            return;
        }
        // The profile supplies output format and frame rate, while codecs, bit rates, channels and
        // frame size are replaced from config before setProfile applies them together.
        profile.audioCodec = MediaRecorder.AudioEncoder.HE_AAC;
        profile.audioBitRate = config.getAudioBitRate();
        profile.audioSampleRate = config.getAudioSampleRate();
        profile.audioChannels = config.getAudioChannels();
        profile.videoCodec = MediaRecorder.VideoEncoder.H264;
        profile.videoFrameWidth = config.getVideoSize().getWidth();
        profile.videoFrameHeight = config.getVideoSize().getHeight();
        profile.videoBitRate = config.getVideoBitRate();
        mediaRecorder.setProfile(profile);
        // setVideoEncodingProfileLevel exists only from API 26 (O), so older devices keep the
        // encoder's default level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaRecorder.setVideoEncodingProfileLevel(MediaCodecInfo.CodecProfileLevel.AVCProfileHigh, MediaCodecInfo.CodecProfileLevel.AVCLevel41);
        }
        // Set after setProfile, which has already chosen the output format.
        mediaRecorder.setOutputFile(config.getFilePath());
        // The hint only tags the file with a rotation for players; the frames themselves are not
        // rotated.
        mediaRecorder.setOrientationHint(cameraView.getOrientation());
        mediaRecorder.setPreviewDisplay(cameraView.getPreviewDisplay());
        AppMethodBeat.o(4442);
    }
}
