/*
 * Wraps a system tip message whose shown text starts as the message content, or as a given string.
 * The remote extension can replace that text or add flags and link data. parseExtension reads the
 * map once in the constructor, and the getters then only return the stored results.
 */
package com.bx.baseim.msg;

import android.text.TextUtils;

import com.bx.core.im.CommonUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;

import java.util.Map;

public class IMMessageSysTip extends IMMessageBase {
    private String mFocusStr;
    private boolean mIsGiftTip;
    private boolean mNeedShowTipImage;
    private String mScheme;
    private String mSystemMsgTpye;
    private String mSystemMsgValue;
    private String mTextMsgType;
    private String mTipContent;

    public IMMessageSysTip(IMessage iMessage) {
        // Delegates with the message's own content as the tip text, so both constructors run the
        // same extension parsing.
        this(iMessage, iMessage.getContent());
        AppMethodBeat.i(29302);
        AppMethodBeat.o(29302);
    }

    public IMMessageSysTip(IMessage iMessage, String tipContent) {
        super(iMessage);
        AppMethodBeat.i(29303);
        this.mNeedShowTipImage = false;
        this.mIsGiftTip = false;
        this.mTipContent = tipContent;
        parseExtension(iMessage.getRemoteExtension());
        AppMethodBeat.o(29303);
    }

    /**
     * A null map keeps the defaults: content as passed, both flags false, other fields null. Each
     * value is cast to String, so a non-string value throws ClassCastException.
     */
    private void parseExtension(Map<String, Object> map) {
        AppMethodBeat.i(29309);
        if (map == null) {
            AppMethodBeat.o(29309);
            return;
        }
        String textMsgType = (String) map.get("text_msg_type");
        this.mTextMsgType = textMsgType;
        // A cash_order_warn tip replaces its text with the pay_warn_god value, which is null if
        // absent, and skips the flags and system-message fields.
        if (TextUtils.equals(textMsgType, "cash_order_warn")) {
            this.mTipContent = (String) map.get("pay_warn_god");
            AppMethodBeat.o(29309);
            return;
        }
        this.mNeedShowTipImage = CommonUtil.isFlagOn((String) map.get("datatype"));
        this.mIsGiftTip = CommonUtil.isFlagOn((String) map.get("is_gift_message"));
        // Gift tips stop here, so their system-message type, value, focus string and scheme stay
        // null.
        if (this.mIsGiftTip) {
            AppMethodBeat.o(29309);
            return;
        }
        this.mSystemMsgTpye = (String) map.get("systemmsg_type");
        this.mSystemMsgValue = (String) map.get("systemmsg_value");
        this.mFocusStr = (String) map.get("attributeStr");
        this.mScheme = (String) map.get("scheme");
        AppMethodBeat.o(29309);
    }

    public String getFocusStr() {
        return this.mFocusStr;
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29305);
        int type = IMMsgType.SYS_TIP.getType();
        AppMethodBeat.o(29305);
        return type;
    }

    public String getScheme() {
        return this.mScheme;
    }

    public String getSystemMsgTpye() {
        return this.mSystemMsgTpye;
    }

    public String getSystemMsgValue() {
        return this.mSystemMsgValue;
    }

    public String getTextMsgType() {
        return this.mTextMsgType;
    }

    public String getTipContent() {
        return this.mTipContent;
    }

    public boolean isGiftTip() {
        return this.mIsGiftTip;
    }

    public boolean isNeedShowTipImage() {
        return this.mNeedShowTipImage;
    }
}
