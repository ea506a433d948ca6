/*
 * Binds a pattern-11 sticker or GIF message: the static image goes into one of two image views,
 * sized from the model, and a one-shot dynamic player may be laid over it. Playback state lives in
 * a static map of database message ids shared by every instance. markDynamicUrlPlayed records the
 * id there, clears the model's needPlayDynamicUrl flag and saves the message through the HermesSDK
 * message manager, so later binds replay only while the id is still in the map. When playback ends
 * the id is removed and the static view returns, and a view-model data change drops the whole map.
 */
package com.bx.im.ui.viewholder.pattern;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bx.baseim.model.Pattern11Model;
import com.bx.baseim.model.UIPattern11Model;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.im.ui.MessageViewModel;
import com.bx.im.ui.ViewModelListener;
import com.bx.im.ui.viewholder.MsgViewHolderBase;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.util.ActivityUtils;
import com.elralix.ui.widget.yppmageview.DrawablePlayListener;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.hermes.sdk.adapter.interfaces.MessageDispatchType;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.log.LogUtil;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

/**
 * GIF
 */

public class MsgVHPattern11 extends MsgViewHolderBase {
    /**
     * Maps a database message id to true while its animation has started but not ended; stays null
     * until the first markPlayed and is set back to null on data change.
     */
    public static HashMap<String, Boolean> playedMsgIds;
    public ViewModelListener messageListener;
    public final MessageViewModel viewModel;
    /**
     * The size bounds below are converted once from 150, 120 and 30 dp to pixels and used only by
     * layoutViewsBySize.
     */
    public final int maxSize;
    public final int defaultSize;
    public final int minSize;

    public MsgVHPattern11(MessageAdapter adapter) {
        super(adapter);
        AppMethodBeat.i(44980);
        this.maxSize = LuxScreenUtil.dpToPx(150.0F);
        this.defaultSize = LuxScreenUtil.dpToPx(120.0F);
        this.minSize = LuxScreenUtil.dpToPx(30.0F);
        // Registered with the view model in bindDynamicPlayer; dropping the map means no message
        // counts as mid-playback, so later binds depend only on the model flag.
        this.messageListener = new ViewModelListener() {
            @Override
            public void onDataChanged() {
                AppMethodBeat.i(44979);
                if (playedMsgIds != null) {
                    playedMsgIds.clear();
                    playedMsgIds = null;
                }
                AppMethodBeat.o(44979);
            }
        };
        this.viewModel = adapter.getViewModel();
        AppMethodBeat.o(44980);
    }

    /**
     * Called from the anonymous play listener; returns true only if an entry for the id existed
     * and was removed.
     */
    public static boolean removePlayedStatus(MsgVHPattern11 msgVHPattern11, String dbMsgId) {
        AppMethodBeat.i(44991);
        boolean flag = msgVHPattern11.removePlayedRecord(dbMsgId);
        AppMethodBeat.o(44991);
        return flag;
    }

    public static HashMap getPlayedMsgIds() {
        return playedMsgIds;
    }

    /**
     * Returns its argument so callers can assign and use it in one expression.
     */
    public static HashMap setPlayedMsgIds(HashMap hashMap) {
        playedMsgIds = hashMap;
        return hashMap;
    }

    @Override
    public void onEmojiAction(IMMessageBase message) {
        AppMethodBeat.i(44983);
        MsgAttachment attachment = message.getMsgAttachment();
        // Only a pattern-11 attachment with pattern data and a non-empty emojiUrl asks the view
        // model to add the emote; any other message does nothing.
        if (!(attachment instanceof UIPattern11Model)) {
            AppMethodBeat.o(44983);
            return;
        }
        UIPattern11Model patternModel = (UIPattern11Model) attachment;
        if (patternModel.pattern == null || patternModel.pattern.patternData == null) {
            AppMethodBeat.o(44983);
            return;
        }
        String emojiPackUrl = ((Pattern11Model) patternModel.pattern.patternData).emojiUrl;
        if (TextUtils.isEmpty(emojiPackUrl)) {
            AppMethodBeat.o(44983);
            return;
        }
        requestEmoji(((Pattern11Model) patternModel.pattern.patternData).emojiUrl);
        AppMethodBeat.o(44983);
    }

    public final void requestEmoji(String emojiPackUrl) {
        AppMethodBeat.i(44984);
        // Does nothing when there is no adapter or view model.
        if (adapter == null || adapter.getViewModel() == null) {
            AppMethodBeat.o(44984);
            return;
        }
        adapter.getViewModel().addEmote(emojiPackUrl);
        AppMethodBeat.o(44984);
    }

    public final void markPlayed(String messageDbId, boolean played) {
        AppMethodBeat.i(44987);
        // The shared map is created lazily; a repeated id overwrites its earlier value.
        if (playedMsgIds == null) {
            playedMsgIds = new HashMap<>();
        }
        playedMsgIds.put(messageDbId, Boolean.valueOf(played));
        AppMethodBeat.o(44987);
    }

    @Override
    public void bindContent(BaseViewHolder holder, final IMMessageBase UIMessage, int position) {
        AppMethodBeat.i(44981);
        MsgAttachment attachment = UIMessage.getMsgAttachment();
        if (!(attachment instanceof UIPattern11Model)) {
            AppMethodBeat.o(44981);
            return;
        }
        UIPattern11Model patternModel = (UIPattern11Model) attachment;
        if (patternModel.pattern == null || patternModel.pattern.patternData == null) {
            AppMethodBeat.o(44981);
            return;
        }
        Pattern11Model patternBean = (Pattern11Model) patternModel.pattern.patternData;
        final YppImageView yppGroupImage = (YppImageView) findView(holder, R.id.D3);
        final YppImageView ypp_image_message_dynamic_player = (YppImageView) findView(holder, R.id.o3);
        YppImageView ypp_image_message_emoji = (YppImageView) findView(holder, R.id.C3);
        String staticImageUrl;
        String dynamicUrl;
        // Type 1 loads a bundled asset from the sticker folder by its local path and never plays a
        // dynamic URL; every other type uses the remote static and dynamic URLs.
        if (patternBean.emojiType == 1) {
            staticImageUrl = "file:///android_asset/sticker/" + patternBean.emojiLocalPath;
            dynamicUrl = "";
        } else {
            staticImageUrl = patternBean.emojiUrl;
            dynamicUrl = patternBean.dynamicUrl;
        }
        // The check comes after URL selection but before any view is touched, so a destroyed
        // screen leaves the views as they were.
        if (context == null || ActivityUtils.isDestroyed(context)) {
            LogUtil.d("MsgVHPattern11 mContext == null or isDestroyed");
            AppMethodBeat.o(44981);
            return;
        }
        YppImageView expectShowView;
        // Type 3, or a model with both sides positive, uses the group image sized to the model;
        // otherwise the emoji view keeps its layout size from the XML.
        if (patternBean.emojiType == 3 || (patternBean.width > 0 && patternBean.height > 0)) {
            ypp_image_message_emoji.setVisibility(View.GONE);
            yppGroupImage.setVisibility(View.VISIBLE);
            expectShowView = yppGroupImage;
            layoutViewsBySize(patternBean.width, patternBean.height, yppGroupImage);
            yppGroupImage.setErrorResource(R.drawable.f);
            yppGroupImage.setPlaceholderResource(R.drawable.f);
            yppGroupImage.setOption(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888);
            yppGroupImage.loadUrl(staticImageUrl);
        } else {
            expectShowView = ypp_image_message_emoji;
            yppGroupImage.setVisibility(View.GONE);
            ypp_image_message_emoji.setVisibility(View.VISIBLE);
            ypp_image_message_emoji.setErrorResource(R.drawable.f);
            ypp_image_message_emoji.setPlaceholderResource(R.drawable.f);
            ypp_image_message_emoji.setOption(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888);
            ypp_image_message_emoji.loadUrl(staticImageUrl);
        }
        //动态表情URL
        ypp_image_message_dynamic_player.setVisibility(View.GONE);
        // The player was hidden just above on every bind; it is shown again only when playback is
        // still needed.
        final boolean needDynamicUrl = shouldPlayDynamic(UIMessage.getDbMsgId(), patternBean);
        if (needDynamicUrl) {
            // For type 3 with no valid size, this gives the player the square default size, 120
            // dp.
            layoutViewsBySize(patternBean.width, patternBean.height, ypp_image_message_dynamic_player);
            // Whichever view was chosen above is hidden while the animation runs, and the end
            // listener shows it again.
            final YppImageView staticImage = expectShowView;
            staticImage.setVisibility(View.GONE);
            ypp_image_message_dynamic_player.setVisibility(View.VISIBLE);
            bindDynamicPlayer(ypp_image_message_dynamic_player, staticImage, UIMessage, position);
            // Plays once so that onPlayEnd fires and the static image comes back.
            ypp_image_message_dynamic_player.setLoopCount(1);
            ypp_image_message_dynamic_player.setErrorResource(R.drawable.f);
            ypp_image_message_dynamic_player.setPlaceholderResource(R.drawable.f);
            ypp_image_message_dynamic_player.setOption(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888);
            ypp_image_message_dynamic_player.loadUrl(dynamicUrl);
        }
        AppMethodBeat.o(44981);
    }

    /**
     * Null map: the model flag decides. Id mapped to true: true even if the flag was already
     * cleared, so a rebind during playback keeps the player. Id absent or false: the model flag
     * decides.
     */
    public final boolean shouldPlayDynamic(String messageDbId, Pattern11Model patternModel) {
        AppMethodBeat.i(44989);
        if (playedMsgIds == null) {
            boolean needPlayDynamicUrl = patternModel.needPlayDynamicUrl();
            AppMethodBeat.o(44989);
            return needPlayDynamicUrl;
        }
        Boolean played = playedMsgIds.get(messageDbId);
        if (played != null && played) {
            AppMethodBeat.o(44989);
            return true;
        }
        boolean needPlayDynamicUrl2 = patternModel.needPlayDynamicUrl();
        AppMethodBeat.o(44989);
        return needPlayDynamicUrl2;
    }

    public final void bindDynamicPlayer(final YppImageView imageView, final View staticImage, final IMMessageBase message, int position) {
        AppMethodBeat.i(44985);
        // Stops any running animation before the new listener and URL are set on this view.
        this.resetImageView(imageView);
        imageView.setPlayListener(new DrawablePlayListener() {
            @Override
            public void onPlayEnd(@Nullable Drawable drawable) {
                AppMethodBeat.i(44978);
                // With the id removed, the next bind falls back to the model flag, which
                // markDynamicUrlPlayed has set to false, so only the static image shows.
                MsgVHPattern11.removePlayedStatus(MsgVHPattern11.this, message.getDbMsgId());
                imageView.stop();
                imageView.setVisibility(View.GONE);
                staticImage.setVisibility(View.VISIBLE);
                AppMethodBeat.o(44978);
            }
        });
        // Set up before bindContent calls loadUrl, so the message is marked and saved as soon as
        // binding starts, not when the animation first draws.
        markDynamicUrlPlayed(message.getIMMessage());
        viewModel.addListener(this.messageListener);
        AppMethodBeat.o(44985);
    }

    public final void resetImageView(YppImageView staticImage) {
        AppMethodBeat.i(44986);
        staticImage.stop();
        AppMethodBeat.o(44986);
    }

    public final boolean removePlayedRecord(String messageDbId) {
        AppMethodBeat.i(44988);
        // Returns false both when the map is null and when the id has no entry.
        if (playedMsgIds == null) {
            AppMethodBeat.o(44988);
            return false;
        }
        boolean removed = playedMsgIds.remove(messageDbId) != null;
        AppMethodBeat.o(44988);
        return removed;
    }

    @Override
    public int getContentLayout(IMMessageBase message) {
        return R.layout.Q1;
    }

    /**
     * Scales the views to the origin aspect ratio, keeping both sides between minSize and maxSize.
     */
    public final void layoutViewsBySize(int originWidth, int originHeight, @NonNull YppImageView... images) {
        AppMethodBeat.i(44982);
        // A non-positive side makes both sides the default size, giving a square.
        if (originWidth <= 0 || originHeight <= 0) {
            originWidth = this.defaultSize;
            originHeight = originWidth;
        }
        int finalWidth = originWidth < this.minSize ? this.minSize : (originWidth > this.maxSize ? this.maxSize : originWidth);
        int finalHeight = originHeight < this.minSize ? this.minSize : (originHeight > this.maxSize ? this.maxSize : originHeight);
        // Uses the smaller of the two clamp ratios, so both sides keep the original aspect ratio.
        float scale = Math.min(((float) finalWidth) * 1.0f / ((float) originWidth), ((float) finalHeight) * 1.0f / ((float) originHeight));
        // Only one side is raised to minSize and only one is lowered to maxSize; the max check
        // runs last and wins. With a 30/150 pixel range, 1000x20 first scales by 0.15, then 1.5 to
        // lift the height, then 0.15 again, giving 150x3. A 300x100 image gives 150x50.
        if (((float) originWidth) * scale < ((float) this.minSize)) {
            scale = (((float) this.minSize) * 1.0f) / ((float) originWidth);
        } else if (((float) originHeight) * scale < ((float) this.minSize)) {
            scale = (((float) this.minSize) * 1.0f) / ((float) originHeight);
        }
        if (((float) originWidth) * scale > ((float) this.maxSize)) {
            scale = (((float) this.maxSize) * 1.0f) / ((float) originWidth);
        } else if (((float) originHeight) * scale > ((float) this.maxSize)) {
            scale = (((float) this.maxSize) * 1.0f) / ((float) originHeight);
        }
        // Casting truncates toward zero.
        int width = (int) (((float) originWidth) * scale);
        int height = (int) (((float) originHeight) * scale);
        // Every view passed in gets the same size; each view must already have layout params.
        for (ImageView image : images) {
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.width = width;
            params.height = height;
            image.setLayoutParams(params);
        }
        AppMethodBeat.o(44982);
    }

    public final void markDynamicUrlPlayed(@NonNull IMessage message) {
        AppMethodBeat.i(44990);
        // Only pattern-11 attachments are handled; anything else returns without recording.
        if (!(message.getAttachment() instanceof UIPattern11Model)) {
            AppMethodBeat.o(44990);
            return;
        }
        UIPattern11Model patternModel = (UIPattern11Model) message.getAttachment();
        Pattern11Model emojiModel = (Pattern11Model) patternModel.pattern.patternData;
        // If the flag is already false, nothing is recorded or saved, so each message is saved
        // here at most once.
        if (!emojiModel.needPlayDynamicUrl) {
            AppMethodBeat.o(44990);
            return;
        }
        // The id goes into the map before the flag is cleared, so shouldPlayDynamic still returns
        // true for this message until playback ends.
        markPlayed(message.getDbMsgId(), true);
        emojiModel.needPlayDynamicUrl = false;
        message.setAttachment(patternModel);
        // The cleared flag is written back into the message and sent to the SDK message manager
        // under the MESSAGE dispatch type.
        HermesSDK.INSTANCE.getMessageManager().updateMessage(message.getSessionId(), message.getMessageId(), message, MessageDispatchType.MESSAGE);
        AppMethodBeat.o(44990);
    }
}
