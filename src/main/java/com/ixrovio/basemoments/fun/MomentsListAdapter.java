/*
 * Binds moment items to view holders chosen by item type, registering image, video and voice
 * holder factories under types 1, 2 and 4. Partial updates find the holder at the item's layout
 * position and change only its action views or voice progress, without rebinding the item. When a
 * holder is attached while the RecyclerView is visible on screen, the matching item is reported to
 * an optional ExposeListener.
 */
package com.ixrovio.basemoments.fun;

import android.graphics.Rect;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.fun.viewholder.ImageViewHolder;
import com.ixrovio.basemoments.fun.viewholder.VideoViewHolder;
import com.ixrovio.basemoments.fun.viewholder.VoiceViewHolder;
import com.ixrovio.basemoments.interfaces.IPictureClickListener;
import com.ixrovio.basemoments.util.BottomViewUtils;
import com.ixrovio.lego.iconfont.IconFontDrawableView;
import com.elralix.ui.recycleview.BaseMultiItemQuickAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

public class MomentsListAdapter extends BaseMultiItemQuickAdapter<FunInfo, BaseViewHolder> {

    /**
     * Null until setExposeListener is called; while it is null, attaching views reports nothing.
     */
    private ExposeListener exposeListener;

    public MomentsListAdapter(List<FunInfo> momentList, IPictureClickListener listener, int type, String from) {
        super(momentList);
        AppMethodBeat.i(31254);
        // 1 图片、2 视频、4 语音
        addItemType(1, ImageViewHolder.create(type, listener, from));
        // Type 2 items use the video holder, which is built without the picture click listener.
        addItemType(2, VideoViewHolder.create(type, from));
        // Type 4 items use the voice holder, which receives only the from value.
        addItemType(4, VoiceViewHolder.create(from));
        AppMethodBeat.o(31254);
    }

    /**
     * position is relative to the data list and is offset by the header count before the lookup. If no holder
     * is found, the call does nothing and the item keeps its current views until it is bound
     * again.
     */
    public void updateItemActions(int position, FunInfo funInfo) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), funInfo}, this, false, 1761, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(31255);
        // For example, with one header, data position 3 maps to layout position 4.
        int index = getHeaderLayoutCount() + position;
        // Requires the adapter to be attached to a RecyclerView, since getRecyclerView() is used
        // without a null check.
        BaseViewHolder holder = (BaseViewHolder) getRecyclerView().findViewHolderForLayoutPosition(index);
        if (holder != null) {
            IconFontDrawableView commentView = (IconFontDrawableView) holder.getView(R.id.ifComment);
            IconFontDrawableView giftView = (IconFontDrawableView) holder.getView(R.id.ifReward);
            IconFontDrawableView likeView = (IconFontDrawableView) holder.getView(R.id.ifLike);
            View followView = holder.getView(R.id.ivFollow);
            // Refreshes the gift, comment and like icons from funInfo, then hides the follow view.
            BottomViewUtils.updateBottomViews(funInfo, giftView, commentView, likeView);
            hideFollowView(funInfo, followView);
        }
        AppMethodBeat.o(31255);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        if (PatchDispatcher.dispatch(new Object[]{holder}, this, false, 1761, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(31256);
        super.onViewAttachedToWindow(holder);
        if (exposeListener != null) {
            // getGlobalVisibleRect returns false when no part of the RecyclerView is visible on
            // screen, so items attached while it is hidden are not reported.
            if (getRecyclerView() != null && getRecyclerView().getGlobalVisibleRect(new Rect())) {
                // Subtracts the header count to turn the layout position into a data index; only a
                // non-null item is reported.
                FunInfo funInfo = (FunInfo) getItem(holder.getLayoutPosition() - getHeaderLayoutCount());
                if (funInfo != null) {
                    // The listener receives the layout position, which includes headers, not the
                    // data index.
                    exposeListener.onExpose(holder.getLayoutPosition(), funInfo);
                }
            }
        }
        AppMethodBeat.o(31256);
    }

    private void hideFollowView(FunInfo funInfo, View followView) {
        if (PatchDispatcher.dispatch(new Object[]{funInfo, followView}, this, false, 1761, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(31257);
        // Layouts without an ivFollow view are left unchanged.
        if (followView == null) {
            AppMethodBeat.o(31257);
            return;
        }
        // The view is hidden whatever funInfo contains.
        followView.setVisibility(View.GONE);
        AppMethodBeat.o(31257);
    }

    public void updateVoiceProgress(int position, float progress, int duration) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), new Float(progress), new Integer(duration)}, this, false, 1761, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(31258);
        // The same header offset as in updateItemActions applies: with two headers, position 0
        // maps to layout position 2.
        int index = getHeaderLayoutCount() + position;
        BaseViewHolder holder = (BaseViewHolder) getRecyclerView().findViewHolderForLayoutPosition(index);
        if (holder != null) {
            ProgressBar pbVoiceLoading = (ProgressBar) holder.getView(R.id.pbVoice);
            TextView tvVoiceDuration = (TextView) holder.getView(R.id.tvVoiceDuration);
            if (tvVoiceDuration != null) {
                // For example, a duration of 12 is shown as "12s".
                tvVoiceDuration.setText(duration + "s");
            }
            // Progress 0 shows the loading view and hides the duration; any positive progress does
            // the reverse; a negative value hides both.
            holder.setVisible(R.id.pbVoiceLoading, progress == 0);
            holder.setVisible(R.id.tvVoiceDuration, progress > 0);
            if (pbVoiceLoading != null) {
                // The fraction is dropped, so 42.7 becomes 42. The value goes to the pbVoice view,
                // while the visibility above toggles pbVoiceLoading.
                pbVoiceLoading.setProgress((int) progress);
            }
        }
        AppMethodBeat.o(31258);
    }

    public void setExposeListener(ExposeListener exposeListener) {
        this.exposeListener = exposeListener;
    }

    public interface ExposeListener {
        /**
         * position is the adapter layout position including headers, and itemData is the bound
         * FunInfo.
         */
        void onExpose(int position, Object itemData);
    }
}
