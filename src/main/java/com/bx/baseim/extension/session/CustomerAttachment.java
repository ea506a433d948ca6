/*
 * Marks a CUSTOMER message that has no payload. packData returns null, parseData ignores its
 * input, and the preview is one fixed string resource.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;

public class CustomerAttachment extends BxAttachment {

    public CustomerAttachment() {
        super(CustomAttachmentType.CUSTOMER);
    }

    @Override
    public String getTextContent(boolean outgoing) {
        AppMethodBeat.i(28302);
        String text = ResourceUtils.getString(R.string.V);
        AppMethodBeat.o(28302);
        return text;
    }

    @Override
    public JSONObject packData() {
        // Returns null, not an empty object.
        return null;
    }

    /**
     * Intentionally empty: there are no fields to fill.
     */
    @Override
    public void parseData(JSONObject data) {

    }
}
