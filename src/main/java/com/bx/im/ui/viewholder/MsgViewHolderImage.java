/*
 * Renders an image chat message as a picture bubble sized to one of three fixed boxes chosen from
 * the attachment's aspect ratio, plus sending and failed indicators for messages the user sent.
 * bindContent looks up the views, then bindImageAttachment sizes the image view with
 * computeImageSize and setViewsSize and loads from a content URI, a local path or a remote URL, in
 * that order of preference. bindStatus then toggles the status views. Tapping opens
 * ImagePreviewActivity with the message, and resending first recovers a local file from the Glide
 * cache when the attachment has no path. Every method brackets its body with AppMethodBeat.i and
 * AppMethodBeat.o calls that share one id, including on early returns.
 */
package com.bx.im.ui.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMessageImage;
import com.bx.core.utils.ImageUtil;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.im.actions.image.ImagePreviewActivity;
import com.bx.im.utils.GlideCacheUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.channel.attachment.FileAttachment;
import com.velvatra.imservice.attchment.IImageAttachment;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.toast.LuxToast;

import java.io.File;

public class MsgViewHolderImage extends MsgViewHolderBase {
    public MsgViewHolderImage(MessageAdapter adapter) {
        super(adapter);
    }

    public static MsgViewHolderImage create(MessageAdapter adapter) {
        AppMethodBeat.i(44899);
        MsgViewHolderImage msgViewHolderImage = new MsgViewHolderImage(adapter);
        AppMethodBeat.o(44899);
        return msgViewHolderImage;
    }

    @Override
    public void onContentClick(IMMessageBase imMessage) {
        AppMethodBeat.i(44903);
        // The cast assumes the adapter only routes IMMessageImage instances here; any other
        // subtype throws ClassCastException.
        IMessage message = ((IMMessageImage) imMessage).getIMMessage();
        // When the wrapper holds no IMessage, the tap does nothing.
        if (message != null) {
            Intent intent = new Intent(context, ImagePreviewActivity.class);
            intent.putExtra("message", message);
            context.startActivity(intent);
        }
        AppMethodBeat.o(44903);
    }

    @Override
    public void resendOrDownload(IMMessageBase imMessage) {
        AppMethodBeat.i(44907);
        // Only a FileAttachment is handled; for any other attachment type this method does
        // nothing, not even the base resend.
        MsgAttachment attachment = imMessage.getIMMessage().getAttachment();
        if (attachment instanceof FileAttachment) {
            FileAttachment fileAttachment = (FileAttachment) attachment;
            String path = fileAttachment.getPath();
            // With no local path, the file is looked up asynchronously through GlideCacheUtils
            // from the URI and hmpath. The base resend runs only from that callback, after hmpath
            // has been pointed at the found file.
            if (TextUtils.isEmpty(path)) {
                Uri fileUri = fileAttachment.getFileUri();
                String hmpath = fileAttachment.getHmpath();
                GlideCacheUtils.INSTANCE.getCacheFile(context, fileUri, hmpath, file -> {
                    onFileReady(fileAttachment, imMessage, file);
                });
            } else {
                super.resendOrDownload(imMessage);
            }
        }
        AppMethodBeat.o(44907);
    }

    private void onFileReady(FileAttachment fileAttachment, IMMessageBase imMessage, File file) throws Exception {
        AppMethodBeat.i(44908);
        // A null file means no cached copy was found, so the user gets a short toast and the
        // resend is dropped.
        if (file == null) {
            LuxToast.showShortResIfSet(R.string.j1);
        } else {
            // Storing the absolute path in hmpath before the base resend gives it a local file on
            // disk to send.
            fileAttachment.setHmpath(file.getAbsolutePath());
            super.resendOrDownload(imMessage);
        }
        AppMethodBeat.o(44908);
    }

    public final void bindImageAttachment(IImageAttachment imageAttachment, YppImageView imageView) {
        AppMethodBeat.i(44902);
        // The box size is applied before loading starts, so the bubble already has its final size
        // while the placeholder shows.
        ImageUtil.ImageSize imageSize = computeImageSize(imageAttachment.getWidth(), imageAttachment.getHeight());
        setViewsSize(imageSize.width, imageSize.height, imageView);
        String path = imageAttachment.getPath();
        String url = imageAttachment.getUrl();
        Uri fileUri = imageAttachment.getFileUri();
        // The sources are tried as fileUri first, then path, then url. Both local sources use
        // DiskCacheStrategy.NONE because the data is already on the device. Only the remote url
        // uses DATA, so Glide keeps the downloaded original on disk.
        if (fileUri != null) {
            imageView.setDiskCacheStrategy(DiskCacheStrategy.NONE);
            // Placeholder and error images are set here directly because this branch bypasses
            // loadImage, which sets them for the other two branches.
            imageView.setPlaceholderResource(R.drawable.F0);
            imageView.setErrorResource(R.drawable.F0);
            imageView.loadUri(fileUri);
        } else if (!TextUtils.isEmpty(path)) {
            imageView.setDiskCacheStrategy(DiskCacheStrategy.NONE);
            loadImage(path, imageView, imageAttachment);
        } else {
            imageView.setDiskCacheStrategy(DiskCacheStrategy.DATA);
            loadImage(url, imageView, imageAttachment);
        }
        AppMethodBeat.o(44902);
    }

    /**
     * Picks one of three boxes, all 150 dp wide, by comparing width:height against 4:3 and 3:4
     * through integer cross-multiplication instead of division. For 1920x1080, 5760 >= 4320 gives
     * 150x113. For 1000x1000, the first test fails (3000 < 4000) and the second passes (4000 >
     * 3000), giving 150x150. For 1080x1920 both tests fail, giving 150x200.
     */
    public final ImageUtil.ImageSize computeImageSize(int width, int height) {
        AppMethodBeat.i(44906);
        // An unknown size, meaning either dimension is 0, falls back to the square 150x150 box.
        if (width == 0 || height == 0) {
            ImageUtil.ImageSize imageSize = new ImageUtil.ImageSize(LuxScreenUtil.dpToPx(150), LuxScreenUtil.dpToPx(150));
            AppMethodBeat.o(44906);
            return imageSize;
        }
        if (width * 3 >= height * 4) {
            ImageUtil.ImageSize imageSize = new ImageUtil.ImageSize(LuxScreenUtil.dpToPx(150), LuxScreenUtil.dpToPx(113));
            AppMethodBeat.o(44906);
            return imageSize;
        } else if (width * 4 > height * 3) {
            ImageUtil.ImageSize imageSize = new ImageUtil.ImageSize(LuxScreenUtil.dpToPx(150), LuxScreenUtil.dpToPx(150));
            AppMethodBeat.o(44906);
            return imageSize;
        } else {
            ImageUtil.ImageSize imageSize = new ImageUtil.ImageSize(LuxScreenUtil.dpToPx(150), LuxScreenUtil.dpToPx(200));
            AppMethodBeat.o(44906);
            return imageSize;
        }
    }

    @Override
    public void bindContent(BaseViewHolder holder, IMMessageBase imMessage, int position) {
        AppMethodBeat.i(44900);
        final IMMessageImage imMessageImage = (IMMessageImage) imMessage;
        final IImageAttachment imageAttachment = imMessageImage.getImageAttachment();
        final YppImageView imageView = findView(holder, R.id.q5);
        View vSending = findView(holder, R.id.o5);
        TextView tvProgress = findView(holder, R.id.p5);
        View vWarning = holder.getView(R.id.a3);
        ProgressBar pbProgress = holder.getView(R.id.L5);

        bindImageAttachment(imageAttachment, imageView);
        bindStatus(imMessageImage, vSending, tvProgress, vWarning, pbProgress);
        AppMethodBeat.o(44900);
    }

    @Override
    public int getContentLayout(IMMessageBase imMessage) {
        return R.layout.v2;
    }

    /**
     * The url argument is a local file path or a remote URL, depending on which branch of
     * bindImageAttachment called it.
     */
    public final void loadImage(String url, YppImageView imageView, IImageAttachment imageAttachment) {
        AppMethodBeat.i(44904);
        imageView.setPlaceholderResource(R.drawable.F0);
        imageView.setErrorResource(R.drawable.F0);
        imageView.loadUrl(url);
        AppMethodBeat.o(44904);
    }

    public final void bindStatus(IMMessageImage imMessage, View vSending, TextView tvProgress, View vWarning, ProgressBar pbProgress) { //把滚轮隐藏了..……
        AppMethodBeat.i(44901);
        // The progress bar is hidden on every bind; sending progress is shown as text in
        // tvProgress instead.
        pbProgress.setVisibility(View.GONE);
        // send state 2: failed, 0: sending
        boolean showWarning = !imMessage.isReceived() && imMessage.getIMMessage().getMsgSendState() == 2;
        // Received messages never show either indicator. For the user's own messages, at most one
        // flag can be true because each tests a different send state.
        boolean showSending = !imMessage.isReceived() && imMessage.getIMMessage().getMsgSendState() == 0;

        // Text is set only while sending. In every other state the view is hidden, so stale text
        // left in a recycled holder is never visible.
        if (showSending) {
            tvProgress.setText(imMessage.getProgress());
        }

        vWarning.setVisibility(showWarning ? View.VISIBLE : View.GONE);
        vSending.setVisibility(showSending ? View.VISIBLE : View.GONE);
        tvProgress.setVisibility(showSending ? View.VISIBLE : View.GONE);
        AppMethodBeat.o(44901);
    }

    /**
     * Applies the same pixel width and height to each given view by changing its existing layout
     * params and assigning them back. Each view must therefore already have layout params, as an
     * inflated child of a parent does.
     */
    public void setViewsSize(int width, int height, View... views) {
        AppMethodBeat.i(44905);
        for (View view : views) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
        AppMethodBeat.o(44905);
    }


}
