/*
 * Renders an audio or video call record as a chat bubble and redials on tap. bindContent reads the
 * call type from the message's CustomAVChatAttachment and hands it to bindAvChatViews, which shows
 * one of two icon views depending on message direction, sets its label and colour from the bubble
 * theme, then delegates to bindThemeViews. setContentText then fills the text view with
 * direction-specific wording. onContentClick reads the session id and the other user's info from
 * the adapter's view model and starts a new call of the same type through AVChatOperateHelper.
 */
package com.bx.im.ui.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.baseim.constants.AVChatType;
import com.bx.baseim.extension.session.CustomAVChatAttachment;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.bxui.common.IconfontTextView;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.im.avchat.utils.AVChatOperateHelper;
import com.bx.im.emoji.MoonUtil;
import com.bx.im.repository.model.MsgUserInfo;
import com.bx.im.repository.model.ThemeBubble;
import com.bx.im.utils.ContextUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.opensource.svgaplayer.SVGAImageView;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.app.AppLifecycleManager;

/**
 * 音视频通话消息
 */
public class MsgViewHolderAVChat extends MsgThemeViewHolder {
    public MsgViewHolderAVChat(MessageAdapter adapter) {
        super(adapter);
    }

    public static MsgViewHolderAVChat create(MessageAdapter adapter) {
        AppMethodBeat.i(44836);
        MsgViewHolderAVChat msgViewHolderAVChat = new MsgViewHolderAVChat(adapter);
        AppMethodBeat.o(44836);
        return msgViewHolderAVChat;
    }

    @Override
    public void bindContent(BaseViewHolder holder, IMMessageBase message, int position) {
        AppMethodBeat.i(44837);
        LinearLayout contentContainer = findView(holder, R.id.S4);
        TextView tv = findView(holder, R.id.m5);
        IconfontTextView iftv_audio = findView(holder, R.id.M2);
        IconfontTextView iftv_vedio = findView(holder, R.id.N2);
        SVGAImageView imageView1 = findView(holder, R.id.c1);
        SVGAImageView imageView2 = findView(holder, R.id.d1);

        // The cast assumes every message bound here carries a CustomAVChatAttachment; any other
        // attachment type throws ClassCastException.
        CustomAVChatAttachment attachment = (CustomAVChatAttachment) message.getIMMessage().getAttachment();
        AVChatType avChatType = AVChatType.typeOfValue(attachment.getAvChatType());
        bindAvChatViews(message, avChatType, contentContainer, tv, iftv_audio, iftv_vedio, imageView1, imageView2);
        setContentText(message, tv);
        AppMethodBeat.o(44837);
    }

    public final void setContentText(IMMessageBase message, TextView textView) {
        AppMethodBeat.i(44840);
        CustomAVChatAttachment attachment = (CustomAVChatAttachment) message.getIMMessage().getAttachment();
        String content;
        // Incoming messages show the receiver's wording and outgoing ones the sender's, so each
        // side of the same call reads its own text.
        if (isIncoming(message)) {
            content = attachment.getToContent();
        } else {
            content = attachment.getFromContent();
        }
        // An empty or null direction-specific text falls back to the generic content. For example,
        // an incoming message with an empty to-content shows getContent().
        if (TextUtils.isEmpty(content)) {
            content = attachment.getContent();
        }

        // The application context from EnvironmentService is used rather than the text view's own
        // context.
        MoonUtil.setEmojiText(EnvironmentService.getInstance().getContext(), textView, content);
        AppMethodBeat.o(44840);
    }

    @Override
    public boolean useStaticBackground() {
        return false;
    }

    /**
     * 根据音视频类型，语音背景色或语音/视频字符
     *
     * @param type           音视频类型：视频/语音
     * @param layout         语音控件布局
     * @param tv             语音控件文字
     * @param iftv_audio     左侧显示
     * @param iftv_vedio     右侧显示
     */
    public final void bindAvChatViews(IMMessageBase message, AVChatType type, View layout, TextView tv,
                                 IconfontTextView iftv_audio, IconfontTextView iftv_vedio,
                                 SVGAImageView svga1, SVGAImageView svga2) {
        AppMethodBeat.i(44839);
        // The javadoc describes iftv_audio as the left slot and iftv_vedio as the right one; the
        // names do not mean audio versus video, since either slot can show either label.
        boolean left = isIncoming(message);
        // For outgoing messages the two references are swapped. The right-hand view becomes the
        // visible one and the left-hand view is hidden, keeping the icon on the outer side of the
        // bubble.
        if (!left) {
            IconfontTextView temp = iftv_audio;
            iftv_audio = iftv_vedio;
            iftv_vedio = temp;
        }

        iftv_audio.setVisibility(View.VISIBLE);
        iftv_vedio.setVisibility(View.GONE);
        // Only AUDIO gets string t2. Every other value returned by typeOfValue gets u2.
        iftv_audio.setText(type == AVChatType.AUDIO ? com.bx.im.R.string.t2 : com.bx.im.R.string.u2);



        ThemeBubble themeBubble = getBubbleTheme(message);
        // The themed text colour is used only when a theme exists and yields a non-null
        // background; the background built here is only tested and then discarded. Otherwise the
        // fixed colour E applies.
        if (themeBubble != null && buildBubbleBackground(themeBubble, message) != null) {
            applyTextColor(iftv_audio, themeBubble);
        } else {
            iftv_audio.setTextColor(LuxResourcesKt.getColor(R.color.E));
        }

        // themeBubble may be null here and is passed through unchanged.
        bindThemeViews(message, themeBubble, tv, layout, svga1, svga2);
        AppMethodBeat.o(44839);
    }

    @Override
    public void onContentClick(IMMessageBase message) {
        AppMethodBeat.i(44838);
        // Without an adapter or view model, a tap does nothing.
        if (adapter != null && adapter.getViewModel() != null) {
            // 重拨
            String account = adapter.getViewModel().getSessionId2();
            CustomAVChatAttachment attachment = (CustomAVChatAttachment) message.getIMMessage().getAttachment();
            AVChatType attachType = AVChatType.typeOfValue(attachment.getAvChatType());

            MsgUserInfo liveData = adapter.getViewModel().getUserInfoLiveData().getValue();
            // The call needs the other user's nickname and avatar. If the user info has not loaded
            // yet, a short toast is shown and the method returns, repeating the closing
            // AppMethodBeat call as the normal exit does.
            if (liveData == null || liveData.anotherUser == null) {
                LuxToast.showShortWithoutIcon("\u83b7\u53d6\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u9000\u51fa\u540e\u91cd\u8bd5");
                AppMethodBeat.o(44838);
                return;
            }
            // The activity is taken from the holder's context first, then from the current
            // activity. If neither is found, the tap silently does nothing.
            Activity activity = ContextUtils.getActivity(context);
            if(activity == null){
                activity = AppLifecycleManager.getInstance().getCurrentActivity();
            }
            if(activity != null){
                // attachType comes from the tapped record, so redialing an audio record starts an
                // audio call and a video record a video call.
                AVChatOperateHelper.INSTANCE.startAudioVideoCall(activity, adapter.getViewModel(),
                        attachType, liveData.anotherUser.nickname, liveData.anotherUser.avatar, account);
            }
        }
        AppMethodBeat.o(44838);
    }

    @Override
    public int getContentLayout(IMMessageBase message) {
        return R.layout.O0;
    }
}
