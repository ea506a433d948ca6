package com.ixrovio.basemoments.fun.viewholder;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.data.response.ImageInfo;
import com.ixrovio.basemoments.interfaces.IPictureClickListener;
import com.ixrovio.basemoments.util.BottomViewUtils;
import com.ixrovio.lego.iconfont.IconFontDrawableView;
import com.ixrovio.userinfo.provider.UserManager;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.recycleview.delegate.ItemViewDelegate;
import com.elralix.ui.recycleview.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture moment's row: the author, the text and topic, the pictures (a tap previews them) and
 * the reward, comment and like actions.
 */
public class ImageViewHolder implements ItemViewDelegate {
    private final int pictureSize;
    private final IPictureClickListener listener;

    private ImageViewHolder(int pictureSize, IPictureClickListener listener) {
        this.pictureSize = pictureSize;
        this.listener = listener;
    }

    /** pictureSize is each picture's side in pixels; from (the list's page) changes nothing here. */
    public static ImageViewHolder create(int pictureSize, IPictureClickListener listener, String from) {
        return new ImageViewHolder(pictureSize, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.basemoments_item_moment_image;
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity entity, int position) {
        FunInfo funInfo = (FunInfo) entity;
        bindMoment(holder, funInfo);
        LinearLayout pictures = holder.getView(R.id.llPictures);
        pictures.removeAllViews();
        List<ImageInfo> images = funInfo.getImgsInfo();
        if (images == null) {
            return;
        }
        final List<String> urls = new ArrayList<>();
        for (ImageInfo image : images) {
            urls.add(image.getImg());
        }
        final SparseArray<ImageView> imageViews = new SparseArray<>();
        for (int i = 0; i < urls.size(); i++) {
            final ImageView imageView = new ImageView(pictures.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pictures.addView(imageView, new LinearLayout.LayoutParams(pictureSize, pictureSize));
            Glide.with(imageView).load(urls.get(i)).into(imageView);
            imageViews.put(i, imageView);
            // The listener gets the row's adapter position; the tapped picture is the view.
            imageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPicturePreview(imageView, holder.getAdapterPosition(), imageViews, urls, urls);
                }
            });
        }
    }

    /**
     * The parts every moment's row shares: the author and the follow mark (not on the user's own
     * moments, nor on followed authors), the text and topic, and the actions under them.
     */
    static void bindMoment(BaseViewHolder holder, FunInfo funInfo) {
        ImageView avatar = holder.getView(R.id.ivAvatar);
        Glide.with(avatar).load(funInfo.getAvatar()).into(avatar);
        holder.setText(R.id.tvUsername, funInfo.getUsername());
        holder.setText(R.id.etvDesc, funInfo.getDescription());
        holder.setVisible(R.id.etvDesc, funInfo.getDescription() != null && !funInfo.getDescription().isEmpty());
        holder.setText(R.id.tvTopicContent, funInfo.getTopicName());
        holder.setVisible(R.id.tvTopicContent, funInfo.getTopicName() != null && !funInfo.getTopicName().isEmpty());
        holder.setVisible(R.id.ivFollow, !funInfo.isFollow() && !UserManager.isMe(funInfo.getUid()));
        BottomViewUtils.updateBottomViews(funInfo, (IconFontDrawableView) holder.getView(R.id.ifReward),
                (IconFontDrawableView) holder.getView(R.id.ifComment), (IconFontDrawableView) holder.getView(R.id.ifLike));
        holder.addOnClickListener(R.id.ifReward)
                .addOnClickListener(R.id.ifComment)
                .addOnClickListener(R.id.ifLike)
                .addOnClickListener(R.id.ivFollow)
                .addOnClickListener(R.id.etvDesc)
                .addOnClickListener(R.id.tvTopicContent);
    }
}
