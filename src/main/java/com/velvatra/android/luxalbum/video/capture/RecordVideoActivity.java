/*
 * Screen reached through ARouter that records a video and hands it on. It closes at once while an
 * audio session runs, injects fromPublish, then shows RecordVideoFragment. A crop result either
 * opens VideoEditActivity for the publish flow, whose OK reply is passed back to this screen's
 * caller, or swaps in VideoPlayerFragment for playback. Recorded segments and cancels end the
 * screen with a result.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.common.RecordVideoInterface;
import com.bx.repository.model.gaigai.entity.CropParam;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.video.VideoEditActivity;
import com.velvatra.lux.base.BaseActivity;

import java.io.File;

@Route(path = "/luxalbum/record")
public class RecordVideoActivity extends BaseActivity implements RecordVideoInterface {

    @Autowired
    public boolean fromPublish;

    @BindView(3099)
    public FrameLayout container;

    /**
     * Set once the player replaces the recorder; onCancel reports a cancelled result only in that
     * case.
     */
    public boolean videoPlayerShown = false;

    @Override
    public int getLayoutId() {
        return R.layout.album_record;
    }

    public final void showRecordFragment() {
        AppMethodBeat.i(6234);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replacing rather than adding keeps a single fragment in the container; the fragment gets
        // 60 in the publish flow and 30 otherwise.
        transaction.replace(R.id.q, RecordVideoFragment.newInstance(fromPublish ? 60 : 30));
        transaction.commit();
        AppMethodBeat.o(6234);
    }

    @Override
    public void onCropParamSet(@Nullable CropParam cropParam, boolean fromCrop) {
        AppMethodBeat.i(6237);
        if (fromPublish) {
            AlbumItem albumItem = new AlbumItem();
            albumItem.setFilePath(cropParam.videoPath);
            albumItem.cropUri = Uri.fromFile(new File(cropParam.videoPath));
            albumItem.duration = cropParam.duration;
            // Comes from CommonFileUtils, giving -1 when no regular file exists at videoPath.
            albumItem.size = CommonFileUtils.getRemoteOrLocalSize(cropParam.videoPath);
            albumItem.uri = Uri.fromFile(new File(cropParam.videoPath));
            CameraUtil.scanMediaFile(albumItem.uri);
            Intent intent = new Intent(this, VideoEditActivity.class);
            intent.putExtra("DATA", albumItem);
            // 8193 is the request code onActivityResult matches to forward the editor's outcome.
            startActivityForResult(intent, 8193);
        } else {
            VideoPlayerFragment fragment = VideoPlayerFragment.newInstance(cropParam);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.q, fragment);
            transaction.commit();
            this.videoPlayerShown = true;
        }
        AppMethodBeat.o(6237);
    }

    @Override
    public void onRecordSuccess(@Nullable String s) {
        AppMethodBeat.i(6238);
        // A successful recording brings back a fresh recorder fragment in place of whatever the
        // container holds.
        showRecordFragment();
        AppMethodBeat.o(6238);
    }

    @Override
    public void onSegmentRecorded(@Nullable String s, int duration) {
        AppMethodBeat.i(6240);
        Intent intent = new Intent();
        intent.putExtra("VIDEO_PATH", s);
        intent.putExtra("VIDEO_DURATION", duration);
        // -1 is Activity.RESULT_OK; the caller receives the path under VIDEO_PATH and the duration
        // under VIDEO_DURATION.
        setResult(-1, intent);
        finish();
        AppMethodBeat.o(6240);
    }

    @Override
    public void initView() {
        AppMethodBeat.i(6232);
        // Injection must come first, because showRecordFragment reads fromPublish to choose 60 or
        // 30.
        ARouter.getInstance().inject(this);
        showRecordFragment();
        AppMethodBeat.o(6232);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        AppMethodBeat.i(6242);
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the editor's reply counts, and only with RESULT_OK (-1) or 122; its intent is
        // passed up as RESULT_OK, and any other outcome leaves this screen open.
        if (requestCode == 8193 && (resultCode == -1 || resultCode == 122)) {
            setResult(-1, intent);
            finish();
        }
        AppMethodBeat.o(6242);
    }

    @Override
    public void onCancel() {
        AppMethodBeat.i(6241);
        if (this.videoPlayerShown) {
            setResult(0);
        }
        finish();
        AppMethodBeat.o(6241);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        AppMethodBeat.i(6230);
        super.onCreate(bundle);
        // When another audio session is running the activity finishes right after creation, after
        // ensureNoAudioSession has shown its toast.
        if (!AVChatUtil.ensureNoAudioSession(this)) {
            finish();
        }
        AppMethodBeat.o(6230);
    }

    @Override
    public void onWindowFocusChanged(boolean b) {
        super.onWindowFocusChanged(b);
        AppMethodBeat.at(this, b);
    }

    @Override
    public boolean shouldUseStatusBar() {
        return true;
    }

}
