/*
 * Shows a chat message that shares a timeline post, and opens that post when its content is
 * tapped. bindContent casts the message to IMMessageShareTimeline and copies the attachment's
 * title, description and icon into three views of the R.layout.j2 content. onContentClick reads
 * the same attachment's dongtaiId and fromListType to pick one of two ARouter routes. Both methods
 * expect the adapter to pass only IMMessageShareTimeline messages; any other type fails the cast
 * with ClassCastException.
 */
package com.bx.im.ui.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseim.extension.session.ShareTimelineAttachment;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMessageShareTimeline;
import com.bx.core.common.YppImageLoader;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;

public class MsgViewHolderShareTimeline extends MsgViewHolderBase {

    public MsgViewHolderShareTimeline(MessageAdapter adapter) {
        super(adapter);
    }

    /**
     * Factory used in place of the constructor; the AppMethodBeat i/o pair with one id brackets
     * the construction.
     */
    public static MsgViewHolderShareTimeline create(MessageAdapter adapter) {
        AppMethodBeat.i(44941);
        MsgViewHolderShareTimeline msgViewHolderShareTimeline = new MsgViewHolderShareTimeline(adapter);
        AppMethodBeat.o(44941);
        return msgViewHolderShareTimeline;
    }

    @Override
    public void onContentClick(IMMessageBase message) {
        AppMethodBeat.i(44943);
        IMMessageShareTimeline timeline = (IMMessageShareTimeline) message;
        ShareTimelineAttachment shareTimelineAttachment = timeline.getShareTimelineAttachment();
        // With no post id there is nothing to open, so the tap is ignored. The exit call runs
        // before the return so the i/o pair stays balanced.
        if (TextUtils.isEmpty(shareTimelineAttachment.dongtaiId)) {
            AppMethodBeat.o(44943);
            return;
        }
        // Only a fromListType of exactly "7" takes the video route, with the id under
        // "timelineId". Every other value, including null or empty, takes the generic detail
        // route, whose key is spelled "timeLineId".
        if (!TextUtils.isEmpty(shareTimelineAttachment.fromListType) && "7".equals(shareTimelineAttachment.fromListType)) {
            ARouter.getInstance().build("/timeline/videoDetail")
                    .withString("timelineId", shareTimelineAttachment.dongtaiId)
                    .withString("source", "page_MessageChat")
                    .navigation();

        } else {
            // This route navigates with the holder's context, while the video route above calls
            // navigation() with no context.
            ARouter.getInstance().build("/timeline/detail")
                    .withString("timeLineId", shareTimelineAttachment.dongtaiId)
                    .withString("pageFrom", "PageId-A64HGF75")
                    .withInt("tabIndex", 1)
                    .withBoolean("autoPopUp", false)
                    .withInt("currentPosition", -1).navigation(context);
        }
        AppMethodBeat.o(44943);
    }

    @Override
    public void bindContent(BaseViewHolder holder, IMMessageBase message, int position) {
        AppMethodBeat.i(44942);
        IMMessageShareTimeline timeline = (IMMessageShareTimeline) message;
        ShareTimelineAttachment shareTimelineAttachment = timeline.getShareTimelineAttachment();
        TextView titleContent = findView(holder, R.id.M9);
        ImageView shareTimelineImg = findView(holder, R.id.x0);
        TextView timelineDesc = findView(holder, R.id.Z0);
        titleContent.setText(shareTimelineAttachment.dongtaiTitle);
        timelineDesc.setText(shareTimelineAttachment.dongtaiDes);
        // The icon is loaded into the image view with rounded corners, and the two texts are set
        // as they are.
        YppImageLoader.getInstance().displayRoundedImage(shareTimelineImg, shareTimelineAttachment.dongtaiIcon);
        AppMethodBeat.o(44942);
    }


    @Override
    public int getContentLayout(IMMessageBase message) {
        return R.layout.j2;
    }
}
