/*
 * Renders and drives voice-message bubbles in a chat list. bindContent finds the row's views and
 * attaches a per-holder MsgControlListener to the shared IMAudioManager. It then applies
 * direction-based layout, the send and unread indicators, a width scaled by clip length, and
 * either the live playback position or the full duration. A click checks that the chat is usable,
 * marks an unread incoming clip as read and asks IMAudioManager to play it. The manager's
 * callbacks reach the listener, which changes the duration text and animation only when the
 * playable matches the message that holder currently shows.
 */
package com.bx.im.ui.viewholder;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bx.baseim.AVChatUtil;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.bxui.common.IconfontTextView;
import com.bx.core.report.ReportHelper;
import com.bx.core.utils.TimeUtil;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.im.audio.AudioControlListener;
import com.bx.im.audio.IMAudioManager;
import com.bx.im.audio.IMPlayable;
import com.bx.im.repository.model.ThemeBubble;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.opensource.svgaplayer.SVGAImageView;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.hermes.common.consts.MsgDirectionEnum;
import com.velvatra.hermes.common.consts.MsgTypeEnum;
import com.velvatra.imservice.attchment.IAudioAttachment;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.log.LogUtil;

import java.util.HashMap;

/**
 * 语音消息的ViewHolder
 */
public class MsgViewHolderAudio extends MsgThemeViewHolder {

    /**
     * Keeps one reusable listener per row holder. A recycled holder that is bound again gets its
     * listener's message swapped instead of a new listener being made. Entries are added here and
     * never removed in this class.
     */
    public final HashMap<BaseViewHolder, MsgControlListener> controlListeners;

    public MsgViewHolderAudio(MessageAdapter adapter) {
        super(adapter);
        AppMethodBeat.i(44856);
        controlListeners = new HashMap<>();
        AppMethodBeat.o(44856);
    }

    public static MsgViewHolderAudio create(MessageAdapter adapter) {
        AppMethodBeat.i(44855);
        MsgViewHolderAudio holder = new MsgViewHolderAudio(adapter);
        AppMethodBeat.o(44855);
        return holder;
    }

    @Override
    public int getContentLayout(IMMessageBase message) {
        return R.layout.msg_audio_body;
    }

    @Override
    public boolean useStaticBackground() {
        return false;
    }

    /**
     * Steps run in order: stop if the chat check fails, start a download when the audio is
     * missing, mark unread incoming audio as read, log the url and path, then play. Play is still
     * called right after a download is started.
     */
    @Override
    public void onContentClick(IMMessageBase message) {
        AppMethodBeat.i(44859);
        if (!AVChatUtil.checkChatAvailable(0, context, message.getSessionId(), true)) {
            AppMethodBeat.o(44859);
            return;
        }

        // 录音没下载完，先下载
        IMAudioManager manager = IMAudioManager.INSTANCE;
        if (manager.isAudioMissing(message)) {
            manager.downloadAudio(message);
        }

        // 将未读改为已读
        if (message.getIMMessage() != null
                && message.getIMMessage().getDirect() == MsgDirectionEnum.In
                && message.getIMMessage().getMsgAttachState() != 1
                && message.getIMMessage().getMsgType() == MsgTypeEnum.audio) {
            // Only incoming audio whose attach state is not yet 1 is marked, and only while the
            // message is still in the adapter's list. Both read and attach state become 1, the
            // message is saved, and the row is redrawn so updateSendState hides its unread alert.
            int index  = adapter.getData().indexOf(message);
            if (index >= 0) {
                message.getIMMessage().setMsgReadState(1);
                message.getIMMessage().setMsgAttachState(1);
                HermesSDK.INSTANCE.getMessageManager().saveMessage(message.getIMMessage());
                adapter.notifyItemChanged(index);
            }
        }

        // Logging only; playback below proceeds whatever the attachment type.
        if (message.getMsgAttachment() instanceof IAudioAttachment) {
            LogUtil.info("MsgVHAudio click startPlay, URL"+((IAudioAttachment) message.getMsgAttachment()).getUrl()+", localPath:"+((IAudioAttachment) message.getMsgAttachment()).getPath());
        } else {
            LogUtil.error("MsgVHAudio click startPlay, not IAudioAttachment");
        }

        manager.play(manager.createMessagePlayable(message), adapter, true);

        AppMethodBeat.o(44859);
    }

    @Override
    public void onAudioAction(IMMessageBase message) {
        AppMethodBeat.i(44870);
        // Does nothing when the message, its IM message, its attachment, the adapter or the view
        // model is missing, or when the attachment is not audio. An empty session id shows a retry
        // toast; otherwise the report center opens with type "chatAudio", the clip url and the
        // session id as target.
        if (message == null || message.getIMMessage() == null || message.getIMMessage().getAttachment() == null) {
            AppMethodBeat.o(44870);
            return;
        }
        if (adapter == null || adapter.getViewModel() == null) {
            AppMethodBeat.o(44870);
            return;
        }
        if (message.getIMMessage().getAttachment() instanceof IAudioAttachment) {
            String url = ((IAudioAttachment) message.getIMMessage().getAttachment()).getUrl();
            String targetId = adapter.getViewModel().getSessionId();
            if (TextUtils.isEmpty(targetId)) {
                LuxToast.showShortWithoutIcon("获取信息失败，请退出后重试");
                AppMethodBeat.o(44870);
                return;
            }
            ReportHelper.openReportCenter("chatAudio", null, url, targetId);
        }
        AppMethodBeat.o(44870);
    }

    /**
     * Fixed inner padding of 17dp on the left and right and 10dp on the top and bottom, converted
     * to pixels on each call.
     */
    @Override
    public Rect getBubblePadding() {
        AppMethodBeat.i(44861);
        Rect rect = new Rect();
        rect.left = LuxScreenUtil.dpToPx(17.0F);
        rect.right = LuxScreenUtil.dpToPx(17.0F);
        rect.top = LuxScreenUtil.dpToPx(10.0F);
        rect.bottom = LuxScreenUtil.dpToPx(10.0F);
        AppMethodBeat.o(44861);
        return rect;
    }

    @Override
    public void bindContent(BaseViewHolder holder, IMMessageBase message, int position) {
        AppMethodBeat.i(44857);
        TextView tvDuration = (TextView) findView(holder, R.id.j5);
        View frameWrap = findView(holder, R.id.i5);
        View alert = findView(holder, R.id.l5);
        SVGAImageView svgaImage = (SVGAImageView) findView(holder, R.id.k5);

        SVGAImageView bubbleSvga = (SVGAImageView) findView(holder, R.id.c1);
        SVGAImageView themeSvgaImage = (SVGAImageView) findView(holder, R.id.d1);
        IconfontTextView iconAudio = (IconfontTextView) findView(holder, R.id.j);

        // The listener is registered before any layout, so playback callbacks reach this holder's
        // views under the message that was just bound.
        bindControlListener(holder, message);

        layoutByDirection(message, tvDuration, frameWrap, alert, svgaImage, iconAudio, bubbleSvga, themeSvgaImage);
        // Order matters here. layoutByDirection shows alert for every incoming message, and
        // updateSendState, which runs after it, limits that to received clips whose attach state
        // is not 1.
        updateSendState(holder, message, alert);
        updateAudioState(message, frameWrap, tvDuration, svgaImage, iconAudio);
        AppMethodBeat.o(44857);
    }

    /**
     * Registers under holder.hashCode() on every bind. A given holder always maps to the same key,
     * so repeated binds hand the manager the same listener object again.
     */
    public final void bindControlListener(BaseViewHolder holder, IMMessageBase message) {
        AppMethodBeat.i(44858);
        MsgControlListener controlListener = controlListeners.get(holder);
        if (controlListener == null) {
            controlListener = new MsgControlListener(holder);
            controlListeners.put(holder, controlListener);
        }
        controlListener.setMessage(message);
        IMAudioManager.INSTANCE.addControlListener(holder.hashCode(), controlListener);
        AppMethodBeat.o(44858);
    }

    /**
     * Incoming bubbles pin the animation, icon and duration to the start edge and give the
     * duration 44dp of left padding. Outgoing bubbles mirror this on the end edge with right
     * padding. The message's bubble theme, which may be null, is then passed to bindThemeViews
     * with the frame and both theme animation views.
     */
    public final void layoutByDirection(IMMessageBase message, TextView tvDuration, View frameWrap,
                                   View alert, SVGAImageView svgaImage, IconfontTextView iconAudio, SVGAImageView bubbleSvga, SVGAImageView themeSvgaImage) {
        AppMethodBeat.i(44860);
        if (isIncoming(message)) {
            setGravity(svgaImage, Gravity.START | Gravity.CENTER_VERTICAL);
            setGravity(iconAudio, Gravity.START | Gravity.CENTER_VERTICAL);
            setGravity(tvDuration, Gravity.START | Gravity.CENTER_VERTICAL);
            // 时长间距
            tvDuration.setPadding(LuxScreenUtil.dpToPx(44.0F), 0, 0, 0);
            alert.setVisibility(View.VISIBLE);
        } else {
            setGravity(svgaImage, Gravity.END | Gravity.CENTER_VERTICAL);
            setGravity(iconAudio, Gravity.END | Gravity.CENTER_VERTICAL);
            setGravity(tvDuration, Gravity.END | Gravity.CENTER_VERTICAL);
            // 时长间距
            alert.setVisibility(View.GONE);
            tvDuration.setPadding(0, 0, LuxScreenUtil.dpToPx(44.0F), 0);
        }
        updateBubbleStyle(message, svgaImage, iconAudio);

        ThemeBubble theme = getBubbleTheme(message);
        bindThemeViews(message, theme, tvDuration, frameWrap, bubbleSvga, themeSvgaImage);
        AppMethodBeat.o(44860);
    }

    /** Places the view at the gravity's side of the bubble's frame. */
    private static void setGravity(View view, int gravity) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Views whose parent does not use FrameLayout params are left unchanged.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
            view.setLayoutParams(params);
        }
    }

    /**
     * Always returns the bubble to its idle look, with the static icon shown and the animation
     * hidden. Without a theme, the icon colour is chosen by direction from two fixed colour
     * resources; with a theme, applyTextColor colours it.
     */
    public final void updateBubbleStyle(IMMessageBase message, SVGAImageView svgaImage, IconfontTextView iconAudio) {
        AppMethodBeat.i(44862);
        iconAudio.setVisibility(View.VISIBLE);
        svgaImage.setVisibility(View.GONE);

        ThemeBubble theme = getBubbleTheme(message);
        if (theme == null) {
            if (isIncoming(message)) {
                iconAudio.setTextColor(LuxResourcesKt.getColor(R.color.j));
            } else {
                iconAudio.setTextColor(LuxResourcesKt.getColor(R.color.k));
            }
        } else {
            applyTextColor(iconAudio, theme);
        }
        AppMethodBeat.o(44862);
    }

    public final void updateSendState(BaseViewHolder holder, IMMessageBase message, View alert) {
        AppMethodBeat.i(44863);
        int sntStatus = message.getIMMessage().getMsgSendState();
        View send = holder.getView(R.id.a3);
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.L5);

        // Sending and failure indicators apply only to messages sent from this side: send state 2
        // shows the send view, send state 0 shows the progress bar, and any other state hides
        // both.
        boolean isShowSending = !message.isReceived() && sntStatus == 2;
        boolean isShowError = !message.isReceived() && sntStatus == 0;
        boolean isShowAlert = message.isReceived() && message.getIMMessage().getMsgAttachState() != 1;

        send.setVisibility(isShowSending ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(isShowError ? View.VISIBLE : View.GONE);
        alert.setVisibility(isShowAlert ? View.VISIBLE : View.GONE);
        AppMethodBeat.o(44863);
    }

    /**
     * The attachment is cast to IAudioAttachment without a check. A fresh playable is built only
     * to ask the manager whether this clip is playing. If it is, the text shows the player's
     * current position and the running animation is left alone. Otherwise the full duration is
     * shown and the bubble is reset to idle, so a playing row that is rebound while scrolling
     * keeps its progress.
     */
    public final void updateAudioState(IMMessageBase message, View frameWrap, TextView tvDuration, SVGAImageView svgaImage, IconfontTextView iconAudio) {
        AppMethodBeat.i(44864);
        long duration = ((IAudioAttachment) message.getIMMessage().getAttachment()).getDuration();
        setBubbleWidth(duration, frameWrap);
        // 如果处于播放状态，则显示播放进度,否则复位
        IMAudioManager manager = IMAudioManager.INSTANCE;
        if (manager.isPlayingPlayable(manager.createPlayable(message))) {
            setDurationText(manager.getPlayerPosition(), tvDuration);
        } else {
            setDurationText(duration, tvDuration);
            resetPlayAnimation(message, svgaImage, iconAudio);
        }
        AppMethodBeat.o(44864);
    }

    /**
     * Width depends on whole seconds: TimeUtil rounds the milliseconds, calcBubbleWidth maps the
     * result to pixels, and the value is written into the frame's existing layout params.
     */
    public final void setBubbleWidth(long durationMs, View frameWrap) {
        AppMethodBeat.i(44865);
        long durationSeconds = TimeUtil.roundToSeconds(durationMs);
        int maxWidth = calcBubbleWidth(durationSeconds);
        ViewGroup.LayoutParams layoutParams = frameWrap.getLayoutParams();
        layoutParams.width = maxWidth;
        frameWrap.setLayoutParams(layoutParams);
        AppMethodBeat.o(44865);
    }

    /**
     * Width in dp grows piecewise and joins up at each step. Up to 1 s gives 99. From 2 to 10 s, 5
     * is added per second past 1, so 5 s gives 119 and 10 s gives 144. From 11 to 60 s, 1 is added
     * per second past 10, so 30 s gives 164 and 60 s gives 194. Anything longer stays at 194, and
     * zero or negative input takes the first branch.
     */
    public final int calcBubbleWidth(long duration) {
        AppMethodBeat.i(44866);
        int width;
        if (duration <= 1) {
            width = 99;
        } else if (duration <= 10) {
            width = (int) (99 + ((duration - 1) * 5));
        } else if (duration <= 60) {
            width = (int) (99 + 45 + (duration - 10));
        } else {
            width = 99 + 45 + 50;
        }
        int widthPx = LuxScreenUtil.dpToPx(width);
        AppMethodBeat.o(44866);
        return widthPx;
    }

    /**
     * Input is in milliseconds and covers both full durations and playback progress. The text
     * shows whole seconds followed by a double-quote sign, so 7 seconds reads 7"; a negative
     * rounded value clears the text.
     */
    public final void setDurationText(long durationMs, TextView tvDuration) {
        AppMethodBeat.i(44867);
        long d = TimeUtil.roundToSeconds(durationMs);
        if (d >= 0) {
            tvDuration.setText(d + "\"");
        } else {
            tvDuration.setText("");
        }
        AppMethodBeat.o(44867);
    }

    /**
     * The animation is stopped before the idle style hides its view, so it does not keep running
     * behind the restored icon.
     */
    public final void resetPlayAnimation(IMMessageBase message, SVGAImageView svgaImage, IconfontTextView iconAudio) {
        AppMethodBeat.i(44869);
        svgaImage.stopAnimation();
        updateBubbleStyle(message, svgaImage, iconAudio);
        AppMethodBeat.o(44869);
    }

    /**
     * The three views are looked up once from the holder and stay valid while that holder is
     * reused; setMessage changes only the message on each bind. Each playback callback below first
     * checks isSameMessage, so events for a clip this holder no longer shows change nothing.
     */
    public class MsgControlListener implements AudioControlListener {
        public TextView durationView;
        public SVGAImageView svgaView;
        public IconfontTextView iconView;
        public IMMessageBase message;

        public MsgControlListener(@NonNull BaseViewHolder holder) {
            AppMethodBeat.i(44848);
            this.durationView = (TextView) holder.getView(R.id.j5);
            this.svgaView = (SVGAImageView) holder.getView(R.id.k5);
            this.iconView = (IconfontTextView) holder.getView(R.id.j);
            AppMethodBeat.o(44848);
        }

        public void setMessage(IMMessageBase message) {
            this.message = message;
        }

        @Override
        public void onPlayPrepared(IMPlayable playable) {
            AppMethodBeat.i(44849);
            isSameMessage(playable, message);
            AppMethodBeat.o(44849);
        }

        @Override
        public void onPlayStart(IMPlayable playable) {
            AppMethodBeat.i(44851);
            // At start the text is reset to the full length and the bubble to idle style;
            // onPlayProgress then overwrites the text.
            if (isSameMessage(playable, message)) {
                long duration = ((IAudioAttachment) message.getIMMessage().getAttachment()).getDuration();
                MsgViewHolderAudio.showDuration(MsgViewHolderAudio.this, duration, durationView);
                MsgViewHolderAudio.resetPlayState(MsgViewHolderAudio.this, message, svgaView, iconView);
            }
            AppMethodBeat.o(44851);
        }

        @Override
        public void onPlayProgress(IMPlayable playable, int currentProgress) {
            AppMethodBeat.i(44853);
            if (isSameMessage(playable, message)) {
                // currentProgress goes through the same millisecond rounding as durations, so it
                // is shown in whole seconds.
                MsgViewHolderAudio.showDuration(MsgViewHolderAudio.this, currentProgress, durationView);
            }
            AppMethodBeat.o(44853);
        }

        @Override
        public void onPlayComplete(IMPlayable playable) {
            AppMethodBeat.i(44850);
            if (isSameMessage(playable, message)) {
                // Unlike onPlayStart and onPlayError, this callback checks the attachment type; a
                // non-audio attachment falls back to a duration of 0.
                MsgAttachment attachment = message.getIMMessage().getAttachment();
                long duration = 0L;
                if (attachment instanceof IAudioAttachment) {
                    duration = ((IAudioAttachment) attachment).getDuration();
                }
                MsgViewHolderAudio.showDuration(MsgViewHolderAudio.this, duration, durationView);
                MsgViewHolderAudio.resetPlayState(MsgViewHolderAudio.this, message, svgaView, iconView);
            }
            AppMethodBeat.o(44850);
        }

        @Override
        public void onPlayError(IMPlayable playable, String error) {
            AppMethodBeat.i(44852);
            if (isSameMessage(playable, message)) {
                // Error handling restores the same state as completion: the full length and the
                // idle bubble.
                long duration = ((IAudioAttachment) message.getIMMessage().getAttachment()).getDuration();
                MsgViewHolderAudio.showDuration(MsgViewHolderAudio.this, duration, durationView);
                MsgViewHolderAudio.resetPlayState(MsgViewHolderAudio.this, message, svgaView, iconView);
            }
            AppMethodBeat.o(44852);
        }

        public final boolean isSameMessage(IMPlayable playable, IMMessageBase isPlaying) {
            AppMethodBeat.i(44854);
            // True only when both arguments are non-null and the message's UUID equals the
            // playable's getLocalPath value; a null on either side gives false.
            boolean b = isPlaying != null && playable != null && isPlaying.getMsgUuid().equals(playable.getLocalPath());
            AppMethodBeat.o(44854);
            return b;
        }
    }

    /**
     * Static forward that lets MsgControlListener pass the outer instance explicitly; it only
     * calls setDurationText.
     */
    public static void showDuration(MsgViewHolderAudio holder, long duration, TextView durationView) {
        AppMethodBeat.i(44873);
        holder.setDurationText(duration, durationView);
        AppMethodBeat.o(44873);
    }

    /**
     * Static forward to resetPlayAnimation on the given holder, used by each playback callback
     * that returns the bubble to idle.
     */
    public static void resetPlayState(MsgViewHolderAudio holder, IMMessageBase message, SVGAImageView svgaView, IconfontTextView iconView) {
        AppMethodBeat.i(44874);
        holder.resetPlayAnimation(message, svgaView, iconView);
        AppMethodBeat.o(44874);
    }
}
