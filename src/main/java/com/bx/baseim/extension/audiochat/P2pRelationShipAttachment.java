/*
 * Subclass of BxAttachment that passes 600 to the superclass constructor and carries an avatar
 * string and a relationship string behind getters and setters. packData and parseData map the two
 * fields to keys of the same names, and getTextContent returns an empty string whatever withAuthor
 * is.
 */
package com.bx.baseim.extension.audiochat;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.extension.session.BxAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;

public class P2pRelationShipAttachment extends BxAttachment {

    private String avatar;
    private String relationship;

    public P2pRelationShipAttachment() {
        super(600);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRelationship() {
        return relationship;
    }

    @Override
    public String getTextContent(boolean withAuthor) {
        return "";
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(27917);
        JSONObject object = new JSONObject();
        object.put("avatar", avatar);
        object.put("relationship", relationship);
        AppMethodBeat.o(27917);
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        AppMethodBeat.i(27915);
        // Guards with an if block instead of an early return; null data still leaves both fields
        // as they were, and missing keys set the matching field to null.
        if (data != null) {
            this.avatar = data.getString("avatar");
            this.relationship = data.getString("relationship");
        }
        AppMethodBeat.o(27915);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
