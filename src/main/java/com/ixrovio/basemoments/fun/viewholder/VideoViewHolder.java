package com.ixrovio.basemoments.fun.viewholder;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.recycleview.delegate.ItemViewDelegate;
import com.elralix.ui.recycleview.entity.MultiItemEntity;

/**
 * A video moment's row: the moment's shared parts, and the video's cover with its play button;
 * the list's player plays in viewRoot when the row becomes active.
 */
public class VideoViewHolder implements ItemViewDelegate {

    /** type (the picture size) and from (the list's page) change nothing in this row. */
    public static VideoViewHolder create(int type, String from) {
        return new VideoViewHolder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.basemoments_item_moment_video;
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity entity, int position) {
        FunInfo funInfo = (FunInfo) entity;
        ImageViewHolder.bindMoment(holder, funInfo);
        FunInfo.VideoResponse video = funInfo.getVideoResponse();
        ImageView cover = holder.getView(R.id.ivVideoCover);
        Glide.with(cover).load(video == null ? null : video.getCoverImg()).into(cover);
        holder.addOnClickListener(R.id.video_container).addOnClickListener(R.id.btn_play);
    }
}
