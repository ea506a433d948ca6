/*
 * createIntent packs the moment, its row position and a load-more flag as extras, and onCreate
 * reads them back. It then builds a ViewPager in code as the whole content view and hands
 * VideoPlayAdapter a list holding the moment's one video URL. finish puts the moment and position
 * into the result on every close, not only on back.
 */
package com.ixrovio.basemoments.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixrovio.basemoments.data.response.FunInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Plays a moment's video full screen in the moments' video pager; going back hands the moment and
 * its row's position back to the list that opened it (KEY_FUNINFO, KEY_POSITION).
 */
public class VideoPlayActivity extends AppCompatActivity {

    private static final String KEY_FUNINFO = "KEY_FUNINFO";
    private static final String KEY_POSITION = "KEY_POSITION";
    private static final String KEY_LOAD_MORE = "KEY_LOAD_MORE";

    private FunInfo funInfo;
    private int position;

    public static Intent createIntent(Context context, FunInfo funInfo, int position, boolean loadMore) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(KEY_FUNINFO, funInfo);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_LOAD_MORE, loadMore);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        funInfo = (FunInfo) getIntent().getSerializableExtra(KEY_FUNINFO);
        // -1 when the caller gave no position; finish hands it back unchanged.
        position = getIntent().getIntExtra(KEY_POSITION, -1);
        ViewPager viewPager = new ViewPager(this);
        setContentView(viewPager);
        // With no moment the list is empty, so the pager shows no page instead of failing on a
        // null moment.
        ArrayList<String> videoUrls = new ArrayList<>(funInfo == null ? Collections.emptyList() : Collections.singletonList(funInfo.getVideo()));
        VideoPlayAdapter adapter = new VideoPlayAdapter(this, videoUrls, viewPager);
        adapter.setLoadMoreEnabled(getIntent().getBooleanExtra(KEY_LOAD_MORE, false));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra(KEY_FUNINFO, funInfo);
        data.putExtra(KEY_POSITION, position);
        setResult(RESULT_OK, data);
        super.finish();
    }
}
