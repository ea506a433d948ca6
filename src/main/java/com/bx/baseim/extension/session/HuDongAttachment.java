/*
 * Carries a notice between two users as ten string fields; the no-argument constructor passes 151
 * to BxAttachment. packData and parseData map each field to the same key, so a packed object
 * parses back to the same values. getTextContent shows the message text itself when there is one
 * and otherwise a fixed resource string.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;
import com.bx.core.utils.StringUtil;

public class HuDongAttachment extends BxAttachment {
    private static final String KEY_ADMIN = "is_admin_send";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_AVATERTP = "avatarTo";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_MSG = "msg";
    private static final String KEY_NAME = "name";
    private static final String KEY_NAMETO = "nameTo";
    private static final String KEY_OUTID = "outId";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TYPE = "notify_type";
    public String avatar;
    public String avatarTo;
    public String gender;
    /**
     * Flags and types are held as raw strings, so this class never checks or interprets any value
     * of is_admin_send or notify_type.
     */
    public String is_admin_send;
    public String msg;
    public String name;
    public String nameTo;
    public String notify_type;
    public String outId;
    public String token;

    public HuDongAttachment() {
        super(151);
    }

    /**
     * Returns msg unchanged when StringUtil.isNotEmpty accepts it, otherwise R.string.b0; isSend
     * has no effect, so both sides see the same preview.
     */
    @Override
    public String getTextContent(boolean isSend) {
        AppMethodBeat.i(28517);
        if (StringUtil.isNotEmpty(this.msg)) {
            String message = this.msg;
            AppMethodBeat.o(28517);
            return message;
        }
        String text = ResourceUtils.getString(R.string.b0);
        AppMethodBeat.o(28517);
        return text;
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(28512);
        JSONObject object = new JSONObject();
        object.put(KEY_MSG, (Object) this.msg);
        object.put(KEY_TYPE, (Object) this.notify_type);
        object.put(KEY_ADMIN, (Object) this.is_admin_send);
        object.put(KEY_AVATERTP, (Object) this.avatarTo);
        object.put(KEY_GENDER, (Object) this.gender);
        // The literals "name", "avatar" and "token" equal KEY_NAME, KEY_AVATAR and KEY_TOKEN, and
        // parseData repeats the same literals, so a key change must be made in both methods
        // together.
        object.put("name", (Object) this.name);
        object.put(KEY_NAMETO, (Object) this.nameTo);
        object.put(KEY_OUTID, (Object) this.outId);
        object.put("avatar", (Object) this.avatar);
        object.put("token", (Object) this.token);
        AppMethodBeat.o(28512);
        return object;
    }

    /**
     * Null input is ignored and leaves every field as it was; in a non-null object, each missing
     * key sets its field to null.
     */
    @Override // com.bx.baseim.extension.session.BxAttachment
    public void parseData(JSONObject object) {
        AppMethodBeat.i(28507);
        if (object == null) {
            AppMethodBeat.o(28507);
            return;
        }
        this.msg = object.getString(KEY_MSG);
        this.notify_type = object.getString(KEY_TYPE);
        this.is_admin_send = object.getString(KEY_ADMIN);
        this.avatarTo = object.getString(KEY_AVATERTP);
        this.gender = object.getString(KEY_GENDER);
        this.name = object.getString("name");
        this.nameTo = object.getString(KEY_NAMETO);
        this.outId = object.getString(KEY_OUTID);
        this.avatar = object.getString("avatar");
        this.token = object.getString("token");
        AppMethodBeat.o(28507);
    }
}
