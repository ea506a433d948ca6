/*
 * Renders a plain rich-text card with an optional title and opens its link when tapped.
 * bindContent fills the title and body from the attachment's pattern data, and onContentClick
 * routes to that data's link. Both return early when the attachment, its pattern or its pattern
 * data is null.
 */
package com.bx.im.ui.viewholder.pattern;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseim.model.Pattern6Model;
import com.bx.baseim.model.UIPattern6Model;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.im.ui.viewholder.MsgViewHolderBase;
import com.bx.jrich.JRichTextView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.util.log.LogUtil;

/**
 * 说明：样式6, 纯文本html
 */

public class MsgVHPattern6 extends MsgViewHolderBase {

    public MsgVHPattern6(MessageAdapter adapter) {
        super(adapter);
        hideAvatar = true;
    }

    @Override
    public void bindContent(BaseViewHolder viewHolder, IMMessageBase message, int position) {
        AppMethodBeat.i(45032);
        UIPattern6Model model = (UIPattern6Model) message.getMsgAttachment();
        if (model == null || model.pattern == null || model.pattern.patternData == null) {
            AppMethodBeat.o(45032);
            return;
        }
        Pattern6Model pattern6Model = (Pattern6Model) model.pattern.patternData;
        // Title visibility is set on both branches, so an empty title hides the view even if an
        // earlier bind showed it; the body is set whether or not it is empty.
        if (!TextUtils.isEmpty(pattern6Model.title)) {
            JRichTextView title = (JRichTextView) findView(viewHolder, R.id.q9);
            title.setVisibility(View.VISIBLE);
            title.setRichText(pattern6Model.title);
        } else {
            findView(viewHolder, R.id.q9).setVisibility(View.GONE);
        }
        JRichTextView content = (JRichTextView) findView(viewHolder, R.id.R7);
        content.setRichText(pattern6Model.content);
        AppMethodBeat.o(45032);
    }

    @Override
    public int getContentLayout(IMMessageBase message) {
        return R.layout.b2;
    }

    @Override
    public void onContentClick(IMMessageBase message) {
        AppMethodBeat.i(45033);
        UIPattern6Model model = (UIPattern6Model) message.getMsgAttachment();
        if (model == null || model.pattern == null || model.pattern.patternData == null) {
            AppMethodBeat.o(45033);
            return;
        }
        Pattern6Model data = (Pattern6Model) model.pattern.patternData;
        // With an empty link the tap does nothing.
        if (TextUtils.isEmpty(data.linkUrl)) {
            AppMethodBeat.o(45033);
            return;
        }
        // Routing errors are caught and logged so a bad link does not throw out of the tap
        // handler; unlike the image card, no analytics event is sent.
        try {
            ARouter.getInstance().build(data.linkUrl).navigation();
        } catch (Exception e) {
            LogUtil.log("MsgViewHolderPattern3 onContentClicked error scheme = " + data.linkUrl + " , e = " + e.getMessage());
        }
        AppMethodBeat.o(45033);
    }
}
