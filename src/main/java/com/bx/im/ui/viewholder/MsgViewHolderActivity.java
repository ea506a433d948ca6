/*
 * Renders an activity invitation card: a rich-text title, an icon loaded from a URL, and accept
 * and ignore button labels picked by the attachment's template id. Tapping the card routes through
 * ARouter to the attachment's activity URL. Both bindContent and onContentClick read the same
 * HuoDongAttachment and do nothing when it is missing.
 */
package com.bx.im.ui.viewholder;

import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseim.extension.session.HuoDongAttachment;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.jrich.JRichTextView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.base.ResourceUtils;

/**
 * 自定义消息活动
 */
public class MsgViewHolderActivity extends MsgViewHolderBase {
    public MsgViewHolderActivity(MessageAdapter adapter) {
        super(adapter);
        // Every instance switches on the inherited constrainWidth flag at construction, before any
        // binding.
        this.constrainWidth = true;
    }

    public static MsgViewHolderActivity create(MessageAdapter adapter) {
        AppMethodBeat.i(44843);
        MsgViewHolderActivity msgViewHolderActivity = new MsgViewHolderActivity(adapter);
        AppMethodBeat.o(44843);
        return msgViewHolderActivity;
    }

    @Override
    public void onContentClick(IMMessageBase message) {
        AppMethodBeat.i(44845);
        HuoDongAttachment attachment = (HuoDongAttachment) message.getMsgAttachment();
        String url;
        // url is assigned inside the condition. Navigation happens only for a non-null attachment
        // with a non-empty URL, which is used as the ARouter path.
        if (attachment != null && !TextUtils.isEmpty(url = attachment.huodongUrl)) {
            ARouter.getInstance().build(url).navigation();
        }
        AppMethodBeat.o(44845);
    }

    @Override
    public void bindContent(BaseViewHolder holder, IMMessageBase message, int position) {
        AppMethodBeat.i(44844);
        JRichTextView tv = findView(holder, R.id.ua);
        TextView accept = findView(holder, R.id.i9);
        TextView ignore = findView(holder, R.id.z8);

        HuoDongAttachment attachment = (HuoDongAttachment) message.getMsgAttachment();
        if (attachment == null) {
            AppMethodBeat.o(44844);
            return;
        }

        // Android P (API 28) and later get 2dp of extra line spacing and older versions 4dp, in
        // both cases keeping the view's current spacing multiplier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            tv.setLineSpacing(LuxScreenUtil.dpToPx(2.0F), tv.getLineSpacingMultiplier());
        } else {
            tv.setLineSpacing(LuxScreenUtil.dpToPx(4.0F), tv.getLineSpacingMultiplier());
        }
        tv.setRichText(attachment.huodongTitle);

        YppImageView icon = findView(holder, R.id.w3);
        // The same drawable serves as placeholder while loading and as the image when loading
        // fails.
        icon.setPlaceholderResource(R.drawable.G0);
        icon.setErrorResource(R.drawable.G0);
        icon.loadUrl(attachment.huodongIcon);


        // These initial values are always overwritten, because every switch branch, including
        // default, assigns both labels.
        String acceptStr = "";
        String ignoreStr = "";
        String templateIdStr = attachment.templateId;

        // A switch on a null String throws NullPointerException, so null and empty ids are
        // normalized to "", which falls to the default case.
        if (TextUtils.isEmpty(templateIdStr)) {
            templateIdStr = "";
        }
        // "840" and "841" share labels X2 and M0. "838" gives T1, "839" gives U1, and any other id
        // gives l2, with all three of those using b2 for the ignore button.
        switch (templateIdStr) {
            case "840":
            case "841":
                acceptStr = ResourceUtils.getString(R.string.X2);
                ignoreStr = ResourceUtils.getString(R.string.M0);
                break;
            case "838":
                acceptStr = ResourceUtils.getString(R.string.T1);
                ignoreStr = ResourceUtils.getString(R.string.b2);
                break;
            case "839":
                acceptStr = ResourceUtils.getString(R.string.U1);
                ignoreStr = ResourceUtils.getString(R.string.b2);
                break;
            default:
                acceptStr = ResourceUtils.getString(R.string.l2);
                ignoreStr = ResourceUtils.getString(R.string.b2);
                break;
        }
        accept.setText(acceptStr);
        ignore.setText(ignoreStr);
        AppMethodBeat.o(44844);
    }

    @Override
    public int getContentLayout(IMMessageBase message) {
        return R.layout.m2;
    }
}
