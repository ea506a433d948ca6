/*
 * Shows a recorded video for review and, once the user picks it, hands its path and duration to
 * the host activity through RecordVideoInterface. newInstance stores a CropParam in the arguments;
 * initData reads it back, points the EasyVideoPlayer at its videoPath, and sizes the toolbar and
 * bottom area from the recorded size. Two flags coordinate the result: onSourceReady, run from the
 * first onResume, sets sourceLoaded, while clickUseVideo sets useVideoRequested, and whichever of
 * the two runs second calls dispatchResult. Clicks and player callbacks keep the ivPlay icon shown
 * while paused and hidden while playing.
 */
package com.bx.album.ui.fragment;

import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.album.R;
import com.bx.core.base.BaseCropFragment;
import com.bx.core.common.RecordVideoInterface;
import com.bx.core.utils.CameraUtil;
import com.velvatra.android.luxalbum.video.capture.EasyVideoCallback;
import com.bx.media.easyvideo.EasyVideoPlayer;
import com.bx.repository.model.gaigai.entity.CropParam;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxStatusBarHelper;

import java.io.File;

public class VideoPlayerFragment extends BaseCropFragment implements EasyVideoCallback {

    @BindView(5245)
    public EasyVideoPlayer easyVideoPlayer;
    @BindView(5390)
    public ImageView ivPlay;
    @BindView(5741)
    public RelativeLayout rlToolbar;
    @BindView(6072)
    public View viewBottom;
    public Point displaySize;
    public CropParam cropParam;
    /**
     * Recorded frame size parsed from cropParam.size. When parsing yields null, initData uses the
     * fixed toolbar height instead.
     */
    public Camera.Size size;
    public String videoPath;
    /**
     * Set by onSourceReady and read by clickUseVideo to decide whether the result can be sent now.
     */
    public boolean sourceLoaded = false;
    public RecordVideoInterface callback;
    /**
     * Toolbar dimension as a fraction of screen height, applied to the on-screen video height in
     * initData.
     */
    public float toolbarScale;
    /**
     * Set by clickUseVideo so that onSourceReady can still send the result if the click came
     * first.
     */
    public boolean useVideoRequested = false;


    /**
     * loadArguments reads the CropParam back under the same crop_param key.
     */
    public static VideoPlayerFragment newInstance(CropParam cropParam) {
        AppMethodBeat.i(8482);
        Bundle args = new Bundle();
        args.putSerializable("crop_param", cropParam);
        VideoPlayerFragment cropFragment = new VideoPlayerFragment();
        cropFragment.setArguments(args);
        AppMethodBeat.o(8482);
        return cropFragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.m;
    }

    @Override
    public void initData() {
        AppMethodBeat.i(8487);
        loadArguments();
        // Without a CropParam the player is left unconfigured and the layout heights are not
        // changed.
        if (cropParam == null) {
            AppMethodBeat.o(8487);
            return;
        }
        easyVideoPlayer.setCallback(this);
        easyVideoPlayer.setThemeColor(this.getResources().getColor(R.color.a));
        easyVideoPlayer.setPlayDrawableRes(R.drawable.h);
        easyVideoPlayer.setControlDrawablesRes(R.drawable.n, R.drawable.j);
        easyVideoPlayer.setSource(Uri.parse(cropParam.videoPath));

        int sb = LuxStatusBarHelper.getStatusBarHeight(getActivity());
        int toolbarHeight;
        // Gson builds a Camera.Size from cropParam.size. A null result selects the fixed toolbar
        // height below.
        size = new Gson().fromJson(cropParam.size, Camera.Size.class);
        if (size == null) {
            toolbarHeight = getResources().getDimensionPixelSize(R.dimen.a);
        } else {
            // Width over height scales the screen width to the height the video takes on screen.
            // For a 1920x1080 size on a 1080-wide screen, that is 1080 * 1.777… = 1920.
            int videoDisplayHeight = (int) (LuxScreenUtil.getScreenWidth() * (size.width / (float) size.height));
            // Half of the height left after the video and status bar. With a 2340 screen and an 80
            // status bar: (2340 - 1920 - 80) / 2 = 170.
            int margin = (LuxScreenUtil.getScreenHeight() - videoDisplayHeight - sb) / 2;
            toolbarScale = getResources().getDimensionPixelSize(R.dimen.a) / (float) LuxScreenUtil.getScreenHeight();
            // Continuing the example with a 150 toolbar dimension: 150 / 2340 ≈ 0.0641, times 1920
            // gives 123, plus the margin of 170 gives 293.
            toolbarHeight = (int) (toolbarScale * videoDisplayHeight) + margin;
        }
        // The bottom area takes what remains after a square of screen-width height, the toolbar
        // and the status bar. With the numbers above: 2340 - 1080 - 293 - 80 = 887.
        int bottomHeight = LuxScreenUtil.getScreenHeight() - LuxScreenUtil.getScreenWidth() - toolbarHeight - sb;
        rlToolbar.getLayoutParams().height = toolbarHeight;
        viewBottom.getLayoutParams().height = bottomHeight;

        AppMethodBeat.o(8487);
    }

    public void loadArguments() {
        AppMethodBeat.i(8485);
        loadDisplaySize();
        // getArguments() is null unless the fragment was created through newInstance or given
        // arguments some other way, and in that case this line throws.
        cropParam = (CropParam) getArguments().getSerializable("crop_param");
        // 父Activity交互回调
        this.callback = (RecordVideoInterface) getActivity();
        AppMethodBeat.o(8485);
    }

    public final void loadDisplaySize() {
        AppMethodBeat.i(8488);
        // The Point is reused across calls and overwritten in place by getSize.
        if (displaySize == null) {
            displaySize = new Point();
        }
        getActivity().getWindowManager().getDefaultDisplay().getSize(displaySize);
        AppMethodBeat.o(8488);
    }


    @OnClick(5377)
    public void back() {
        AppMethodBeat.i(8490);
        if (callback == null) {
            AppMethodBeat.o(8490);
            return;
        }
        // Passes null to onRecordSuccess, and does nothing when no callback is attached.
        callback.onRecordSuccess(null);
        AppMethodBeat.o(8490);
    }

    @OnClick(6006)
    public void clickUseVideo() {
        AppMethodBeat.i(8492);
        // Playback is stopped before the result is sent.
        if (easyVideoPlayer.isPlaying()) {
            easyVideoPlayer.stop();
        }
        useVideoRequested = true;
        // If the source is not ready yet, the dispatch waits for onSourceReady, which checks
        // useVideoRequested.
        if (sourceLoaded) {
            dispatchResult();
        }
        AppMethodBeat.o(8492);
    }

    @OnClick(5390)
    public void play() {
        AppMethodBeat.i(8491);
        if (!easyVideoPlayer.isPlaying()) {
            easyVideoPlayer.start();
        }
        AppMethodBeat.o(8491);
    }

    @OnClick(5742)
    public void controlVideo() {
        AppMethodBeat.i(8496);
        // Toggles playback, showing the play icon only while paused.
        if (easyVideoPlayer.isPlaying()) {
            easyVideoPlayer.pause();
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            easyVideoPlayer.start();
            ivPlay.setVisibility(View.GONE);
        }
        AppMethodBeat.o(8496);
    }


    @Override
    public void onResume() {
        AppMethodBeat.i(8497);
        super.onResume();
        // Every resume starts with the controls hidden and the play icon shown, whatever state the
        // pause left behind.
        easyVideoPlayer.hideControls();
        ivPlay.setVisibility(View.VISIBLE);
        // The sourceLoaded check makes this run only on the first resume after a CropParam was
        // loaded.
        if (!sourceLoaded && cropParam != null) {
            onSourceReady();
        }
        AppMethodBeat.o(8497);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(8499);
        super.onPause();
        if (easyVideoPlayer.isPlaying())
            easyVideoPlayer.pause();
        AppMethodBeat.o(8499);
    }

    public final void onSourceReady() {
        AppMethodBeat.i(8502);
        sourceLoaded = true;
        videoPath = cropParam.videoPath;
        // The file URI for videoPath goes to CameraUtil.scanMediaFile before any result is sent.
        CameraUtil.scanMediaFile(Uri.fromFile(new File(videoPath)));
        if (useVideoRequested) dispatchResult();
        AppMethodBeat.o(8502);
    }


    @Override
    public void onDestroyView() {
        AppMethodBeat.i(8504);
        super.onDestroyView();
        AppMethodBeat.o(8504);
    }

    @Override
    public void onStarted(EasyVideoPlayer player) {
        AppMethodBeat.i(8507);
        // Keeps the play icon hidden while the player runs.
        ivPlay.setVisibility(View.GONE);
        AppMethodBeat.o(8507);
    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {
    }

    @Override
    public void onBuffering(int percent) {
    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {
    }

    @Override
    public void onSubmit(EasyVideoPlayer player, Uri source) {
    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {
    }

    @Override
    public void onPaused(EasyVideoPlayer player) {
        AppMethodBeat.i(8514);
        // Shows the play icon again whenever the player reports a pause.
        ivPlay.setVisibility(View.VISIBLE);
        AppMethodBeat.o(8514);
    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {
    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {
    }


    /**
     * Reports the path and the player's current duration to the host. Without a callback, the
     * result is dropped.
     */
    public final void dispatchResult() {
        AppMethodBeat.i(8494);
        if (callback != null) {
            callback.onSegmentRecorded(videoPath, easyVideoPlayer.getDuration());
        }
        AppMethodBeat.o(8494);
    }
}
