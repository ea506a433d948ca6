package com.ixrovio.basemoments.fun.viewholder;

import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.recycleview.delegate.ItemViewDelegate;
import com.elralix.ui.recycleview.entity.MultiItemEntity;

/**
 * A voice moment's row: the moment's shared parts, and the voice with its length in seconds; a
 * tap plays it, and the list's adapter shows the progress while it plays.
 */
public class VoiceViewHolder implements ItemViewDelegate {

    /** from (the list's page) changes nothing in this row. */
    public static VoiceViewHolder create(String from) {
        return new VoiceViewHolder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.basemoments_item_moment_voice;
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity entity, int position) {
        FunInfo funInfo = (FunInfo) entity;
        ImageViewHolder.bindMoment(holder, funInfo);
        FunInfo.VoiceInfo voice = funInfo.getVoiceResponse();
        holder.setText(R.id.tvVoiceDuration, (voice == null ? 0 : voice.getDuration()) + "s");
        holder.setVisible(R.id.tvVoiceDuration, true);
        holder.setVisible(R.id.pbVoiceLoading, false);
        holder.addOnClickListener(R.id.voiceView);
    }
}
