/*
 * Carries an order notice made of a title, subtitle, message, order id, a list of highlighted
 * strings, message type, button name, scheme, refresh flag and sound; the constructor passes 116
 * to BxAttachment. packData and parseData map these to the public key constants, so other code can
 * read the same keys from the JSON. The message text doubles as the chat preview, and
 * needRefreshIM turns the refreshIM string into a boolean. Fields are set either by parseData or
 * through the setters before packData is called.
 */
package com.bx.baseim.extension.session;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderOperationAttachment extends BxAttachment {
    /**
     * Public key names shared by packData and parseData; MSG, ORDER_ID, TITLE, SCHEME and SOUND
     * are also written there as equal literals, so renaming one of those constants would not
     * change those keys.
     */
    public static final String BUTTON_NAME = "buttonName";
    public static final String HILIGHT_LIST = "highlightedList";
    public static final String MSG = "msg";
    public static final String MSG_TYPE = "msgType";
    /**
     * Holds the same "1" that needRefreshIM compares against as a literal.
     */
    public static final String NEED_RERESH_IM = "1";
    public static final String ORDER_ID = "orderId";
    public static final String REFRESH_IM = "refreshIM";
    public static final String SCHEME = "scheme";
    public static final String SOUND = "sound";
    public static final String SUBTITLE = "subTitle";
    public static final String TITLE = "title";
    public static final String TYPE_OPERATION_DOWN = "1";
    public static final String TYPE_OPERATION_NONE = "0";
    public static final String TYPE_OPERATION_RIGHT = "2";
    private static final String TAG;
    private String buttonName;
    /**
     * Null until parseData or setHighlightedText runs; parseData replaces it with a fresh list
     * whenever it gets a non-null object, even if the JSON has no highlightedList.
     */
    private List<String> highlightedText;
    private String msg;
    private String msgType;
    private String orderId;
    private String refreshIM;
    private String scheme;
    private String sound;
    private String subTitle;
    private String title;

    static {
        AppMethodBeat.i(28631);
        TAG = OrderOperationAttachment.class.getSimpleName();
        AppMethodBeat.o(28631);
    }

    public OrderOperationAttachment() {
        super(116);
    }

    public String getButtonName() {
        return this.buttonName;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object and in
     * later packData output.
     */
    public List<String> getHighlightedText() {
        return this.highlightedText;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getMsgType() {
        return this.msgType;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getRefreshIM() {
        return this.refreshIM;
    }

    public String getScheme() {
        return this.scheme;
    }

    public String getSound() {
        return this.sound;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    /**
     * Returns msg directly, null included, for both directions.
     */
    @Override
    public String getTextContent(boolean isSend) {
        return this.msg;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * TextUtils.equals handles null: refreshIM "1" gives true, while null, "" or "true" give
     * false.
     */
    public boolean needRefreshIM() {
        AppMethodBeat.i(28616);
        boolean equals = TextUtils.equals(this.refreshIM, "1");
        AppMethodBeat.o(28616);
        return equals;
    }

    @Override // com.velvatra.hermes.common.entity.attchment.CustomAttachment
    public JSONObject packData() {
        AppMethodBeat.i(28572);
        JSONObject object = new JSONObject();
        object.put("title", (Object) this.title);
        object.put(SUBTITLE, (Object) this.subTitle);
        object.put("msg", (Object) this.msg);
        object.put("orderId", (Object) this.orderId);
        // The list is put as a List, so fastjson writes it as a JSON array; a null list is put as
        // a null value.
        object.put(HILIGHT_LIST, (Object) this.highlightedText);
        object.put(MSG_TYPE, (Object) this.msgType);
        object.put(BUTTON_NAME, (Object) this.buttonName);
        object.put("scheme", (Object) this.scheme);
        object.put(REFRESH_IM, (Object) this.refreshIM);
        object.put("sound", (Object) this.sound);
        AppMethodBeat.o(28572);
        return object;
    }

    @Override // com.velvatra.hermes.common.entity.attchment.CustomAttachment
    public void parseData(JSONObject object) {
        AppMethodBeat.i(28569);
        if (object != null) {
            this.title = object.getString("title");
            this.subTitle = object.getString(SUBTITLE);
            this.msg = object.getString("msg");
            this.orderId = object.getString("orderId");
            // The list is created before the array is read, so a missing highlightedList yields an
            // empty list rather than null or the previous contents.
            this.highlightedText = new ArrayList<>();
            this.msgType = object.getString(MSG_TYPE);
            this.buttonName = object.getString(BUTTON_NAME);
            this.scheme = object.getString("scheme");
            this.refreshIM = object.getString(REFRESH_IM);
            this.sound = object.getString("sound");
            JSONArray jsonArray = object.getJSONArray(HILIGHT_LIST);
            if (jsonArray != null) {
                Iterator<Object> it = jsonArray.iterator();
                while (it.hasNext()) {
                    // Each element is converted with toString, so a numeric entry such as 5 is
                    // stored as "5".
                    this.highlightedText.add(it.next().toString());
                }
            }
        }
        AppMethodBeat.o(28569);
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    /**
     * Stores the caller's list without copying, so later changes to that list show up here.
     */
    public void setHighlightedText(List<String> highlightedText) {
        this.highlightedText = highlightedText;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
