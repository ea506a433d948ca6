/*
 * Holds the fields of a gift message and converts them to and from a fastjson object. packData
 * writes each field under its key, and parseData reads the same keys back, so packing and then
 * parsing into a fresh instance reproduces all six fields. Two fields use keys that differ from
 * their names: giftPlayUrl goes out as animationUrl and giftPlayUrlIOS as animationApngUrl.
 * getTextContent ignores the fields and returns one fixed resource string.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;

public class P2pMsgGiftAttachment extends BxAttachment {
    /**
     * All six fields are kept as strings, money included, so no numeric parsing or formatting
     * happens in this class.
     */
    private String envelopeId;
    private String giftName;
    private String giftPlayUrl;
    private String giftPlayUrlIOS;
    private String giftUrl;
    private String money;

    public P2pMsgGiftAttachment() {
        // The value handed to the superclass differs from the value every other attachment class
        // in this package passes.
        super(20);
    }

    public String getEnvelopeId() {
        return this.envelopeId;
    }

    public String getGiftName() {
        return this.giftName;
    }

    public String getGiftPlayUrl() {
        return this.giftPlayUrl;
    }

    public String getGiftPlayUrlIOS() {
        return this.giftPlayUrlIOS;
    }

    public String getGiftUrl() {
        return this.giftUrl;
    }

    public String getMoney() {
        return this.money;
    }

    @Override
    public String getTextContent(boolean isSend) {
        AppMethodBeat.i(28680);
        // The same resource string is returned whether isSend is true or false.
        String text = ResourceUtils.getString(R.string.L);
        AppMethodBeat.o(28680);
        return text;
    }

    @Override
    public com.alibaba.fastjson.JSONObject packData() {
        AppMethodBeat.i(28644);
        JSONObject object = new JSONObject();
        object.put("money", this.money);
        object.put("envelopeId", this.envelopeId);
        object.put("giftUrl", this.giftUrl);
        object.put("giftName", this.giftName);
        // These two keys do not match the field names; parseData must read animationUrl and
        // animationApngUrl to stay in step.
        object.put("animationUrl", this.giftPlayUrl);
        object.put("animationApngUrl", this.giftPlayUrlIOS);
        AppMethodBeat.o(28644);
        return object;
    }

    @Override
    public void parseData(com.alibaba.fastjson.JSONObject object) {
        AppMethodBeat.i(28642);
        // A null object assigns nothing and keeps earlier values. In a non-null object, a missing
        // key sets its field to null, because getString returns null for absent keys.
        if (object != null) {
            this.money = object.getString("money");
            this.envelopeId = object.getString("envelopeId");
            this.giftUrl = object.getString("giftUrl");
            this.giftName = object.getString("giftName");
            this.giftPlayUrl = object.getString("animationUrl");
            this.giftPlayUrlIOS = object.getString("animationApngUrl");
        }
        AppMethodBeat.o(28642);
    }

    public void setEnvelopeId(String envelopeId) {
        this.envelopeId = envelopeId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftPlayUrl(String giftPlayUrl) {
        this.giftPlayUrl = giftPlayUrl;
    }

    public void setGiftPlayUrlIOS(String giftPlayUrlIOS) {
        this.giftPlayUrlIOS = giftPlayUrlIOS;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
