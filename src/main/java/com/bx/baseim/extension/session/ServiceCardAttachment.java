/*
 * Holds a service card's title, message, order id and current status, serialised under title, msg,
 * out_id and current_status. parseData also logs the whole incoming object whenever it receives a
 * non-null one. Only the status has a setter; the other three fields change only through
 * parseData. getTextContent returns one fixed resource string regardless of direction or content.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.log.LogUtil;

public class ServiceCardAttachment extends BxAttachment {
    /**
     * These constants equal the keys for title and msg; the order id and status keys have no
     * constant.
     */
    public static final String MSG = "msg";
    public static final String TITLE = "title";
    /**
     * The status is the only field with a setter. It is set from parsed data or through
     * setCurrentStatus, and packData writes it back out.
     */
    private String mCurrentStatus;
    private String mPlayOrderId;
    private String msg;
    private String title;

    public ServiceCardAttachment() {
        super(111);
    }

    public String getCurrentStatus() {
        return this.mCurrentStatus;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getPlayOrderId() {
        return this.mPlayOrderId;
    }

    @Override
    public String getTextContent(boolean isSend) {
        AppMethodBeat.i(28815);
        String text = ResourceUtils.getString(R.string.K);
        AppMethodBeat.o(28815);
        return text;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public com.alibaba.fastjson.JSONObject packData() {
        AppMethodBeat.i(28806);
        JSONObject object = new JSONObject();
        object.put("title", this.title);
        object.put("msg", this.msg);
        // The order id travels under out_id rather than its field name, and parseData reads the
        // same key.
        object.put("out_id", this.mPlayOrderId);
        object.put("current_status", this.mCurrentStatus);
        AppMethodBeat.o(28806);
        return object;
    }

    @Override
    public void parseData(com.alibaba.fastjson.JSONObject object) {
        AppMethodBeat.i(28804);
        // A null object skips both the assignments and the log line. An absent key leaves its
        // field null.
        if (object != null) {
            this.title = object.getString("title");
            this.msg = object.getString("msg");
            this.mPlayOrderId = object.getString("out_id");
            this.mCurrentStatus = object.getString("current_status");
            LogUtil.log("@@@@@@@@@@@@@@@@立即服务自定义卡片消息：" + object.toJSONString());
        }
        AppMethodBeat.o(28804);
    }

    public void setCurrentStatus(String currentStatus) {
        this.mCurrentStatus = currentStatus;
    }
}
