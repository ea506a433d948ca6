/*
 * Shows notice items in a list with two row kinds: kind 0 uses the interaction row holder and kind
 * 1 the fans row holder. The static setLocalNoticeTypes assigns each item a kind number from its
 * type string, matching the numbers registered in the constructor. isLikeOrReply separately
 * classifies a type string as a like or reply notice.
 */
package com.ixrovio.im.notification;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.data.bean.NoticeInfo;
import com.ixrovio.im.session.viewholder.FansNotifyViewHolder;
import com.ixrovio.im.session.viewholder.InteractionNotifyViewHolder;
import com.elralix.ui.recycleview.BaseMultiItemQuickAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

public class InteractionListAdapter extends BaseMultiItemQuickAdapter<NoticeInfo, BaseViewHolder> {


    public InteractionListAdapter(List<NoticeInfo> data) {
        super(data);
        AppMethodBeat.i(41079);
        addItemType(0, InteractionNotifyViewHolder.newInstance());
        addItemType(1, FansNotifyViewHolder.newInstance());
        AppMethodBeat.o(41079);
    }


    /**
     * 根据实体类型判断设置不同的页面类型
     */
    public static void setLocalNoticeTypes(List<NoticeInfo> items) {
        if (!PatchDispatcher.dispatch(new Object[]{items}, null, true, 1380, 0).isSupported) {
            AppMethodBeat.i(41080);
            if (items.isEmpty()) {
                AppMethodBeat.o(41080);
            } else {
                for (NoticeInfo info : items) {
                    // Only the type "FOLLOW" maps to kind 1, the fans row. Every other type,
                    // including null, becomes kind 0; for example, "FUN_LIKE" gets 0.
                    info.setLocalNoticeType(TextUtils.equals("FOLLOW", info.getType()) ? 1 : 0);
                }
                AppMethodBeat.o(41080);
            }
        }
    }

    public static boolean isLikeOrReply(String type) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{type}, null, true, 1380, 1);
        if (dispatch.isSupported) {
            return (Boolean) dispatch.result;
        }
        AppMethodBeat.i(41082);
        // Matching is exact and case-sensitive, so null or any other string gives false.
        boolean contains = "COMMENT_REPLY".equals(type) || "FUN_LIKE".equals(type) || "FUN_PRAISE".equals(type);
        AppMethodBeat.o(41082);
        return contains;
    }

}
