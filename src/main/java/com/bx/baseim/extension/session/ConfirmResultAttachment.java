/*
 * Holds seven string fields under the literal type code 112. packData and parseData use JSON keys
 * equal to the field names. The preview is one fixed string resource whatever the direction or
 * content.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;

public class ConfirmResultAttachment extends BxAttachment {

    public String avatar;
    public String catId;
    public String gameTime;
    public String name;
    public String orderId;
    public String unit;
    public String winTime;

    public ConfirmResultAttachment() {
        // This literal is not one of the constants in CustomAttachmentType.
        super(112);
    }

    @Override
    public String getTextContent(boolean outgoing) {
        AppMethodBeat.i(28257);
        // outgoing and all fields are ignored, so every instance shows the same preview.
        String text = ResourceUtils.getString(R.string.N);
        AppMethodBeat.o(28257);
        return text;
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(28253);
        JSONObject data = new JSONObject();
        data.put("catId", this.catId);
        data.put("gameTime", this.gameTime);
        data.put("orderId", this.orderId);
        data.put("unit", this.unit);
        data.put("winTime", this.winTime);
        data.put("avatar", this.avatar);
        data.put("name", this.name);
        AppMethodBeat.o(28253);
        return data;
    }

    /**
     * A null object leaves all seven fields unchanged. A missing key sets its field to null.
     */
    @Override
    public void parseData(JSONObject data) {
        AppMethodBeat.i(28249);
        if (data != null) {
            this.catId = data.getString("catId");
            this.gameTime = data.getString("gameTime");
            this.orderId = data.getString("orderId");
            this.unit = data.getString("unit");
            this.winTime = data.getString("winTime");
            this.avatar = data.getString("avatar");
            this.name = data.getString("name");
        }
        AppMethodBeat.o(28249);
    }
}
