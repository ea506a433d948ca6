/*
 * Holds a system hint: a message, an order id, highlighted text, a scheme string and an integer
 * template id. packData and parseData use keys equal to the public constants. templateId is boxed
 * when written and read with getIntValue when parsed. getTextContent returns the message itself
 * when it is present and a fixed resource string otherwise, the same for sender and receiver.
 */
package com.bx.baseim.extension.session;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;

public class SystemHintAttachment extends BxAttachment {
    public static final String HILIGHT_TEXT = "highlightedText";
    public static final String MSG = "msg";
    public static final String ORDER_ID = "orderId";
    public static final String SCHEME = "scheme";
    public static final String TEMPLATE_ID = "templateId";
    private static final String TAG;
    private String highlightedText;
    private String msg;
    private String orderId;
    private String scheme;
    /**
     * templateId is the only non-string field. It is 0 both in a new instance and when parsed data
     * lacks the key.
     */
    private int templateId;

    static {
        AppMethodBeat.i(28895);
        TAG = SystemHintAttachment.class.getSimpleName();
        AppMethodBeat.o(28895);
    }

    public SystemHintAttachment() {
        super(117);
    }

    public String getHighlightedText() {
        return this.highlightedText;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getScheme() {
        return this.scheme;
    }

    public int getTemplateId() {
        return this.templateId;
    }

    @Override
    public String getTextContent(boolean isSend) {
        AppMethodBeat.i(28891);
        // isEmpty treats null and "" alike. For example, a msg of "Order shipped" is returned as
        // is, while a null or empty msg returns the fixed text.
        if (!TextUtils.isEmpty(this.msg)) {
            String msg = this.msg;
            AppMethodBeat.o(28891);
            return msg;
        }
        String text = ResourceUtils.getString(R.string.W);
        AppMethodBeat.o(28891);
        return text;
    }

    @Override
    public com.alibaba.fastjson.JSONObject packData() {
        AppMethodBeat.i(28869);
        JSONObject object = new JSONObject();
        object.put("msg", this.msg);
        object.put("orderId", this.orderId);
        object.put("highlightedText", this.highlightedText);
        object.put("scheme", this.scheme);
        // Integer.valueOf boxes the primitive for the JSON map, so a zero templateId is still
        // written as 0.
        object.put(TEMPLATE_ID, Integer.valueOf(this.templateId));
        AppMethodBeat.o(28869);
        return object;
    }

    @Override
    public void parseData(com.alibaba.fastjson.JSONObject object) {
        AppMethodBeat.i(28866);
        // A null object keeps all previous values, templateId included.
        if (object != null) {
            this.msg = object.getString("msg");
            this.orderId = object.getString("orderId");
            this.scheme = object.getString("scheme");
            this.highlightedText = object.getString("highlightedText");
            // getIntValue gives 0 for a missing or null key instead of throwing, so templateId
            // never ends up unset the way the string fields become null.
            this.templateId = object.getIntValue(TEMPLATE_ID);
        }
        AppMethodBeat.o(28866);
    }

    public void setHighlightedText(String highlightedText) {
        this.highlightedText = highlightedText;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }
}
