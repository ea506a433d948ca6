/*
 * Holds a title and message under the ACCEPT_ORDER_TIPS type code. packData writes both into a new
 * JSON object under "title" and "msg", and parseData reads them back from the same keys.
 * getTextContent ignores the stored values and returns one fixed string resource.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;

/**
 * 预约接单通知
 */
public class AcceptOrderTipsAttachment extends BxAttachment {

    /**
     * Same text as the literal keys that packData and parseData write and read.
     */
    public static final String TITLE = "title";
    public static final String MSG = "msg";

    private String title;
    private  String msg;

    public AcceptOrderTipsAttachment() {
        super(CustomAttachmentType.ACCEPT_ORDER_TIPS);
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The result does not depend on isOutgoing or on title and msg.
     */
    @Override
    public String getTextContent(boolean isOutgoing) {
        AppMethodBeat.i(28139);
        String msg = ResourceUtils.getString(R.string.D);
        AppMethodBeat.o(28139);
        return msg;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(28128);
        JSONObject data = new JSONObject();
        data.put("title", this.title);
        data.put("msg",this.msg);
        AppMethodBeat.o(28128);
        return data;
    }

    /**
     * If data is null, both fields keep their earlier values. A missing key sets its field to
     * null.
     */
    @Override
    public void parseData(JSONObject data) {
        AppMethodBeat.i(28124);

        if (data != null) {
            this.title = data.getString("title");
            this.msg = data.getString("msg");
        }
        AppMethodBeat.o(28124);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
