/*
 * Hosts video recording in a single container and swaps fragments as the recorder reports back
 * through the RecordVideoInterface callbacks. onCreate finishes the activity when another audio
 * session is running, and initView injects the route extras and shows the recorder. A recorded
 * segment goes straight back to the caller. Crop parameters either open the media preview route
 * when fromPublish is set, or switch the container to a player fragment. An OK result from the
 * preview is forwarded to this activity's caller, and fragmentShown decides whether cancelling
 * sets RESULT_CANCELED.
 */
package com.bx.album.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.album.R;
import com.bx.album.ui.fragment.RecordVideoFragment;
import com.bx.album.ui.fragment.VideoPlayerFragment;
import com.bx.core.base.BaseActivity;
import com.bx.core.common.RecordVideoInterface;
import com.bx.core.utils.CameraUtil;
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;
import com.bx.repository.model.gaigai.entity.CropParam;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.yalantis.ucrop.util.CommonFileUtils;
import com.velvatra.android.audioservice.AudioSessionManager;
import com.velvatra.android.audioservice.IAudioSession;
import com.velvatra.lux.widget.toast.LuxToast;

import java.io.File;

@Route(path = "/album/record")
public class RecordVideoActivity extends BaseActivity implements RecordVideoInterface {

    @Autowired
    public boolean fromPublish;

    @Autowired(name = "sourceType")
    public String sourceType;

    @BindView(5185)
    public FrameLayout container;

    /**
     * Set only after the player fragment replaces the recorder; onCancel reads it.
     */
    public boolean fragmentShown = false;

    @Override
    public void initView() {
        AppMethodBeat.i(8135);
        // Injection has to run before showRecordFragment, which reads fromPublish to pick the
        // value passed to RecordVideoFragment.
        ARouter.getInstance().inject(this);
        showRecordFragment();
        AppMethodBeat.o(8135);

    }

    @Override
    public int getLayoutId() {
        return R.layout.bxuser_record_video;
    }

    public final boolean canStartRecording() {
        AppMethodBeat.i(8133);
        // A running audio session blocks recording: the toast names that session's id and the
        // method returns false.
        IAudioSession session = AudioSessionManager.getInstance().getRunningSession();
        if (session != null && session.isRunning()) {
            LuxToast.showShortWithoutIcon("请先关闭" + session.getSessionId());
            AppMethodBeat.o(8133);
            return false;
        }
        AppMethodBeat.o(8133);
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(8134);
        super.onCreate(savedInstanceState);
        boolean canStart = canStartRecording();
        if (!canStart) {
            // finish does not end onCreate, so the statements after it still run.
            finish();
        }
        AppMethodBeat.o(8134);
    }

    public final void showRecordFragment() {
        AppMethodBeat.i(8137);
        //开始视频录制
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Passes 60 when the activity was launched from publish and 30 otherwise.
        RecordVideoFragment fragment = RecordVideoFragment.newInstance(fromPublish ? 60 : 30);
        // R.id.h is the id bound to container, so each replace swaps out whatever fragment is
        // shown there. commitAllowingStateLoss lets the swap go ahead even after state has been
        // saved.
        transaction.replace(R.id.h, fragment);
        transaction.commitAllowingStateLoss();
        AppMethodBeat.o(8137);
    }

    @Override
    public void onRecordSuccess(@Nullable String path) {
        AppMethodBeat.i(8140);
        // The recorded path is not used here; a fresh recorder fragment replaces the current one.
        showRecordFragment();
        AppMethodBeat.o(8140);
    }

    @Override
    public void onSegmentRecorded(@Nullable String path, int durationMs) {
        AppMethodBeat.i(8141);
        Intent intent = new Intent();
        // The caller gets the path and duration under these keys, together with RESULT_OK.
        intent.putExtra("VIDEO_PATH", path);
        intent.putExtra("VIDEO_DURATION", durationMs);
        setResult(RESULT_OK, intent);
        finish();
        AppMethodBeat.o(8141);
    }

    @Override
    public void onCropParamSet(@Nullable CropParam cropParam, boolean isFromCropper) {
        AppMethodBeat.i(8138);
        if (fromPublish) {
            AlbumItem albumItem = new AlbumItem();
            albumItem.path = cropParam.videoPath;
            albumItem.duration = cropParam.duration;
            // Path, duration and file length fill the item that the preview screen receives as
            // DATA, and the media scan runs on the file before navigating.
            albumItem.size = CommonFileUtils.getFileLength(cropParam.videoPath);
            CameraUtil.scanMediaFile(Uri.fromFile(new File(cropParam.videoPath)));
            // Request code 8193 is the one onActivityResult matches to take the preview's result.
            ARouter.getInstance().build("/mediaPick/videoPreview")
                    .withString("sourceType", sourceType)
                    .withInt("activity_type_key", 0)
                    .withParcelable("DATA", albumItem)
                    .navigation(this, 8193);
        } else {
            VideoPlayerFragment newFragment = VideoPlayerFragment.newInstance(cropParam);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.h, newFragment);
            transaction.commitAllowingStateLoss();
            fragmentShown = true;
        }
        AppMethodBeat.o(8138);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        AppMethodBeat.i(8144);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8193) {
            if (resultCode == RESULT_OK) {
                // Only an OK result from the preview is passed on unchanged and closes this
                // screen; any other result leaves the recorder open.
                setResult(RESULT_OK, data);
                finish();
            }
        }
        AppMethodBeat.o(8144);
    }

    @Override
    public void onCancel() {
        AppMethodBeat.i(8142);
        // RESULT_CANCELED is set only once the player fragment has been shown; the activity
        // finishes either way.
        if (fragmentShown) {
            setResult(RESULT_CANCELED);
        }
        finish();
        AppMethodBeat.o(8142);
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
