/*
 * Carries seven string fields named for areas such as liveRoom, chatRoom and IM, plus userStatus
 * and two createDongtai entries, packed into and parsed from flat JSON; the constructor passes 115
 * to CustomAttachment. Unlike the BxAttachment classes, it extends CustomAttachment directly and
 * defines no preview text.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.annotations.SerializedName;
import com.velvatra.hermes.common.entity.attchment.CustomAttachment;

public class MuteUserAttachment extends CustomAttachment {
    @SerializedName("all")
    public String all;
    @SerializedName("chatRoom")
    public String chatRoom;
    @SerializedName("createDongtai")
    public String createDongtai;
    @SerializedName("createDongtaiReply")
    public String createDongtaiReply;
    @SerializedName("IM")
    public String IM;
    @SerializedName("liveRoom")
    public String liveRoom;
    @SerializedName("userStatus")
    public String userStatus;

    public MuteUserAttachment() {
        super(115);
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(28554);
        JSONObject object = new JSONObject();
        object.put("liveRoom", this.liveRoom);
        object.put("chatRoom", this.chatRoom);
        object.put("IM", this.IM);
        object.put("all", this.all);
        object.put("userStatus", (Object) this.userStatus);
        object.put("createDongtai", (Object) this.createDongtai);
        object.put("createDongtaiReply", (Object) this.createDongtaiReply);
        AppMethodBeat.o(28554);
        return object;
    }

    /**
     * Null input leaves every field unchanged; for a non-null object an absent key sets its field
     * to null.
     */
    @Override // com.velvatra.hermes.common.entity.attchment.CustomAttachment
    public void parseData(JSONObject object) {
        AppMethodBeat.i(28550);
        if (object != null) {
            this.liveRoom = object.getString("liveRoom");
            this.chatRoom = object.getString("chatRoom");
            this.IM = object.getString("IM");
            this.all = object.getString("all");
            this.userStatus = object.getString("userStatus");
            this.createDongtai = object.getString("createDongtai");
            this.createDongtaiReply = object.getString("createDongtaiReply");
        }
        AppMethodBeat.o(28550);
    }
}
