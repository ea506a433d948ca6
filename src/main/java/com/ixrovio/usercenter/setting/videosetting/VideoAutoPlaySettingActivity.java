/*
 * Shows the video auto-play choices as a single-choice list and saves the one the user taps.
 * initView builds one VideoAutoInfo per entry of the uc_video_auto_setting string array and pairs
 * it by index with a status value. It marks the entry whose text matches the value saved in
 * GeneralPreference and hands the list to VideoSettingAdapter. The videoAutoInfos field is shared
 * with the click handlers: onItemClick clears every flag through clearSelection, flags the tapped
 * row, stores it, calls RequestService.configure and closes the page with RESULT_OK. Each method
 * returns early when PatchDispatcher.dispatch reports isSupported.
 */
package com.ixrovio.usercenter.setting.videosetting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.service.RequestService;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.ixrovio.userinfo.bean.VideoAutoInfo;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.mivomex.common.base.UniverseBaseActivity;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 视岂自动播放设置
 */
public class VideoAutoPlaySettingActivity extends UniverseBaseActivity {

    @BindView(7393)
    RecyclerView rlvVideoSettingList;
    @BindView(7908)
    XxqLuxToolbar luxToolbar;

    /**
     * Rows built in initView in string-array order; onItemClick indexes into it by adapter
     * position, so it has to stay the same list that was passed to VideoSettingAdapter.
     */
    private List<VideoAutoInfo> videoAutoInfos;

    @Override
    public int getLayoutId() {
        return R.layout.uc_activity_video_auto_play;
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 796, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(49711);
        luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af)
                .setOnClickListener(view -> onBackClick(view))).setDividerVisible(true).setTitle(R.string.uc_video_auto_play_text);
        // When this is null, the loop below leaves every row unselected.
        VideoAutoInfo videoAutoInfo = GeneralPreference.getInstance().getVideoAutoInfo();
        String[] videoAutoList = getResources().getStringArray(R.array.uc_video_auto_setting);
        // Status values paired by index with the string array entries: the first entry gets 1, the
        // second 2 and the third 0. The loop reads videoAutoState[i] for every string, so the
        // array may hold no more than three entries.
        int[] videoAutoState = new int[]{1, 2, 0};
        videoAutoInfos = new ArrayList<>();
        for (int i = 0; i < videoAutoList.length; i++) {
            VideoAutoInfo videoAuto = new VideoAutoInfo();
            videoAuto.setContent(videoAutoList[i]);
            videoAuto.setAutoPlayStatus(videoAutoState[i]);
            if (videoAutoInfo != null) {
                // Matching is by display text, not by status, so a saved value whose text no
                // longer appears in the string array leaves every row unselected.
                if (videoAutoInfo.getContent().equals(videoAuto.getContent())) {
                    videoAuto.setSelected(true);
                }
            }
            videoAutoInfos.add(videoAuto);
        }
        VideoSettingAdapter adapter = new VideoSettingAdapter(videoAutoInfos);
        rlvVideoSettingList.setAdapter(adapter);
        // The lambda captures the typed adapter so that onItemClick can call notifyDataSetChanged
        // on it directly.
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter1, view, position) -> onItemClick(adapter, adapter1, view, position));
        AppMethodBeat.o(49711);
    }

    private void onBackClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 796, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(49718);
        onBackPressed();
        AppMethodBeat.o(49718);
    }

    private void onItemClick(VideoSettingAdapter adapter, BaseQuickAdapter adapter1, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, adapter1, view, position}, this, false, 796, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(49716);
        VideoAutoInfo videoAutoInfo = videoAutoInfos.get(position);
        // Clearing first keeps exactly one row flagged; the tapped row is flagged afterwards
        // because it is also in the cleared list.
        clearSelection();
        videoAutoInfo.setSelected(true);
        adapter.notifyDataSetChanged();
        // The whole VideoAutoInfo is stored, and the next initView matches rows against its
        // content text.
        GeneralPreference.getInstance().setVideoAutoInfo(videoAutoInfo);
        RequestService.configure(this,4);
        // RESULT_OK tells a caller that started this page for a result that a choice was made;
        // leaving through onBackClick does not set it.
        setResult(RESULT_OK);
        finish();
        AppMethodBeat.o(49716);
    }

    private void clearSelection() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 796, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(49714);
        for (VideoAutoInfo ymAddressData : videoAutoInfos) {
            ymAddressData.setSelected(false);
        }
        AppMethodBeat.o(49714);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{hasFocus}, this, false, 796, 4).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
