/*
 * Plays the clip named by the CropParam that newInstance stored in the arguments, and passes its
 * file Uri to CameraUtil.scanMediaFile. The two buttons only call the host activity, which is cast
 * to RecordVideoInterface without a check, so the host must implement it. The player is paused in
 * onPause and released with the view.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.net.Uri;
import android.os.Bundle;

import com.bx.core.common.RecordVideoInterface;
import com.bx.media.easyvideo.EasyVideoPlayer;
import com.bx.repository.model.gaigai.entity.CropParam;
import com.velvatra.android.luxalbum.R;

import java.io.File;

/**
 * The review of a take in RecordVideoActivity: plays the recorded clip; retake asks the host for
 * a new take (onRecordSuccess), use hands the clip's path and length to the host
 * (onSegmentRecorded).
 */
public class VideoPlayerFragment extends BaseCropFragment {
    public EasyVideoPlayer easyVideoPlayer;
    public CropParam cropParam;

    public static VideoPlayerFragment newInstance(CropParam cropParam) {
        Bundle args = new Bundle();
        // CropParam goes into the arguments as a Serializable; initData reads it back under the
        // same "crop_param" key.
        args.putSerializable("crop_param", cropParam);
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_record_review;
    }

    @Override
    public void initData() {
        cropParam = (CropParam) requireArguments().getSerializable("crop_param");
        easyVideoPlayer = rootView.findViewById(R.id.album_review_player);
        Uri uri = Uri.fromFile(new File(cropParam.videoPath));
        easyVideoPlayer.setSource(uri);
        CameraUtil.scanMediaFile(uri);
        RecordVideoInterface host = (RecordVideoInterface) getActivity();
        // Retake passes null to onRecordSuccess, which gives the host no clip.
        rootView.findViewById(R.id.album_review_retake).setOnClickListener(v -> host.onRecordSuccess(null));
        // The duration is narrowed from a long in ms to an int.
        rootView.findViewById(R.id.album_review_use).setOnClickListener(v -> host.onSegmentRecorded(cropParam.videoPath, (int) cropParam.duration));
    }

    @Override
    public void onPause() {
        super.onPause();
        easyVideoPlayer.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        easyVideoPlayer.release();
    }
}
