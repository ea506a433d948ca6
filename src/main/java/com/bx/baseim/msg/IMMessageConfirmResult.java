/*
 * Confirm-result message entry that keeps its typed attachment and reads a confirmation status
 * from the message's remote extension map under the key order_confirm_honor. That status is read
 * once, at construction.
 */
package com.bx.baseim.msg;

import com.bx.baseim.extension.session.ConfirmResultAttachment;
import com.bx.core.im.CommonUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认成果
 *
 */

public class IMMessageConfirmResult extends IMMessageBase {
    private ConfirmResultAttachment mConfirmResultAttachment;
    private String mConfirmStatus;

    public IMMessageConfirmResult(IMessage message, MsgAttachment attachment) {
        super(message);
        AppMethodBeat.i(29197);
        mConfirmResultAttachment = (ConfirmResultAttachment) attachment;
        //确认成果
        Map<String, Object> maps = message.getRemoteExtension();
        // A missing extension map is replaced by an empty one, so the lookup below always receives
        // a non-null map.
        if (maps == null) {
            maps = new HashMap<>();
        }
        // The value is cached, so later changes to the remote extension are not reflected by
        // getConfirmStatus.
        mConfirmStatus = CommonUtil.getStringFromMap(maps, "order_confirm_honor");
        AppMethodBeat.o(29197);
    }

    public ConfirmResultAttachment getConfirmResultAttachment() {
        return mConfirmResultAttachment;
    }

    public String getConfirmStatus() {
        return mConfirmStatus;
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29199);
        int type = IMMsgType.CONFIRM_RESULT.getType();
        AppMethodBeat.o(29199);
        return type;
    }
}
