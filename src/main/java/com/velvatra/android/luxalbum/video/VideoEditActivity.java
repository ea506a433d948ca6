package com.velvatra.android.luxalbum.video;

import android.content.Intent;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.view.View;

import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.hermes.comm.utils.PathUtils;

/**
 * The album's video editor as the crop and record screens and the video picker open it (request 8193): it plays the
 * video of "DATA" from "start_position_key" and, on done, hands the item back with its range
 * ("start_position_key", "end_position_key", "crop_seekbar_offset"), and the file, its size and range
 * as the picker's caller reads them ("videoUrl", "videoFileUri", "videoWidth", "videoHeight", "start", "end")
 * as RESULT_OK; back cancels.
 * Cutting the range into a new file is the media edit engine's and is not rebuilt here.
 */
public class VideoEditActivity extends com.elralix.ui.base.BaseAppCompatActivity {
    private VideoTextureView videoView;

    @Override
    public int getLayoutId() {
        return R.layout.album_video_edit;
    }

    @Override
    public void initView() {
        super.initView();
        AlbumItem item = getIntent().getParcelableExtra("DATA");
        videoView = findViewById(R.id.album_video_edit_player);
        findViewById(R.id.album_video_edit_done).setOnClickListener(this::onDone);
        if (item != null) {
            MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
            videoView.initialize(options);
            videoView.setLooping(true);
            videoView.setDataSource(PathUtils.INSTANCE.getFilePath(this, item.uri), 3);
            videoView.prepareAsyncWithStartPos((int) getIntent().getLongExtra("start_position_key", 0));
        }
    }

    private void onDone(View view) {
        Intent data = new Intent(getIntent());
        data.setComponent(null);
        // what the picker's caller reads (LuxAlbumManager.pickVideo): the file, its size and the range in ms
        AlbumItem item = getIntent().getParcelableExtra("DATA");
        if (item != null) {
            data.putExtra("videoUrl", PathUtils.INSTANCE.getFilePath(this, item.uri)).putExtra("videoFileUri", item.uri)
                    .putExtra("videoWidth", item.width).putExtra("videoHeight", item.height)
                    .putExtra("start", (int) getIntent().getLongExtra("start_position_key", 0))
                    .putExtra("end", (int) getIntent().getLongExtra("end_position_key", item.duration));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.release();
    }
}
