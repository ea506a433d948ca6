/*
 * Carries a gift event as nine fields: content, a diamond count and details of the sender and the
 * gift. parseData fills every field from a JSON object and packData writes the same nine keys
 * back. Because both methods use identical key names, packing and then parsing restores every
 * field. The setters let a sender fill the fields before packData is called.
 */
package com.ixrovio.im.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.attchment.CustomAttachment;

public class GiftAttachment extends CustomAttachment {
    private String content;
    private String fromAccId;
    private long diamond;
    private String giftImg;
    private String fromUserId;
    private String fromName;
    private String avatar;
    private String name;
    private String fromAvatar;

    public GiftAttachment() {
        // 204 is the type code passed to CustomAttachment; no other attachment shown here uses it.
        super(204);
    }

    @Override
    public void parseData(JSONObject data) {
        if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 1354, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(40424);
        // Every String field is read with getString, which yields null for a missing key, so
        // absent string fields stay null.
        content = data.getString("content");
        fromAccId = data.getString("fromAccId");
        // fastjson's getLong returns a Long that is unboxed into the primitive field here, so
        // diamond has to be present. A missing key gives null, and unboxing it throws
        // NullPointerException.
        diamond = data.getLong("diamond");
        giftImg = data.getString("giftImg");
        fromUserId = data.getString("fromUserId");
        fromName = data.getString("fromName");
        // name and avatar are stored apart from fromName and fromAvatar; the two pairs are read
        // from different keys and never copied into each other.
        name = data.getString("name");
        avatar = data.getString("avatar");
        fromAvatar = data.getString("fromAvatar");
        AppMethodBeat.o(40424);
    }

    @Override
    public JSONObject packData() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 1354, 1);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        AppMethodBeat.i(40425);
        JSONObject data = new JSONObject();

        // The keys match those read in parseData one for one, which is what makes a pack and parse
        // round trip lossless.
        data.put("content", content);
        data.put("fromAccId", fromAccId);
        // diamond is always written, since a primitive long defaults to 0 when never set or
        // parsed.
        data.put("diamond", diamond);
        data.put("giftImg", giftImg);
        data.put("fromUserId", fromUserId);
        data.put("fromName", fromName);
        data.put("name", name);
        data.put("avatar", avatar);
        data.put("fromAvatar", fromAvatar);
        AppMethodBeat.o(40425);
        return data;
    }

    public String getFromAccId() {
        return fromAccId;
    }

    public void setFromAccId(String fromAccId) {
        this.fromAccId = fromAccId;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
