/*
 * Location message entry that reads its location attachment from the wrapped message on every call
 * instead of caching it, and reports the LOCATION item type.
 */
package com.bx.baseim.msg;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.imservice.attchment.ILocationAttachment;

public class IMMessageLocation extends IMMessageBase {

    public IMMessageLocation(IMessage imMessage) {
        super(imMessage);
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29271);
        int type = IMMsgType.LOCATION.getType();
        AppMethodBeat.o(29271);
        return type;
    }

    public ILocationAttachment getLocationAttachment() {
        AppMethodBeat.i(29274);
        IMessage om = mIMMessageWrapper.getIMMessage();
        // Because nothing is cached, each call reflects whatever attachment the wrapped message
        // holds at that moment; a non-location attachment throws ClassCastException.
        ILocationAttachment att = (ILocationAttachment) om.getAttachment();
        AppMethodBeat.o(29274);
        return att;
    }
}
