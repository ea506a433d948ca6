/*
 * Holds a user's profile details as a CARD attachment. packData maps each field to a
 * "share_"-prefixed JSON key, and parseData reads the same keys back. The icon list needs extra
 * handling when parsed. The preview text is built from nikename and picked by message direction.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 名片
 */
public class CardAttachment extends BxAttachment {

    /**
     * 头像
     */
    private String avatar;
    /**
     * 性别
     */
    private String gender;
    /**
     * 年龄
     */
    private String age;
    /**
     * 用户Token
     */
    private String token;
    /**
     * 用户昵称
     */
    private String nikename;
    /**
     * 二级分类标志
     */
    private ArrayList<String> categoryicons;
    /**
     * 大神标志
     */
    private String isgod;

    /**
     * These three fields use the wire key name as the field name, so packData and parseData write
     * them under identical keys.
     */
    private String share_vip_level;
    private String share_vip_status;
    /**
     * Sent and read as "share_uid", not under its own name.
     */
    private String toUid;
    public String getAge() {
        return this.age;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public ArrayList<String> getCategoryicons() {
        return this.categoryicons;
    }

    public String getGender() {
        return this.gender;
    }

    public String getIsgod() {
        return this.isgod;
    }

    public String getNikename() {
        return this.nikename;
    }

    public String getShare_vip_level() {
        return this.share_vip_level;
    }

    public String getShare_vip_status() {
        return this.share_vip_status;
    }

    @Override
    public String getTextContent(boolean outgoing) {
        AppMethodBeat.i(28203);
        // Outgoing and incoming messages use different string resources, and both are passed
        // nikename. A null nikename is passed through as is.
        String text = outgoing ? ResourceUtils.getString(R.string.u, this.nikename) : ResourceUtils.getString(R.string.t, this.nikename);
        AppMethodBeat.o(28203);
        return text;
    }

    public String getToUid() {
        return this.toUid;
    }

    public String getToken() {
        return this.token;
    }

    public CardAttachment() {
        super(CustomAttachmentType.CARD);
    }

    /**
     * isgod goes under "share_godicons" and token under "share_usertoken". A reader must use these
     * keys, not the field names.
     */
    @Override
    public JSONObject packData() {
        AppMethodBeat.i(28164);
        JSONObject data = new JSONObject();
        data.put("share_uid", this.toUid);
        data.put("share_usertoken", this.token);
        data.put("share_nickname", this.nikename);
        data.put("share_avatar", this.avatar);
        data.put("share_gender", this.gender);
        data.put("share_age", this.age);
        data.put("share_godicons", this.isgod);
        // The list is put in as is, so it serializes as a JSON array. A null list is stored as
        // null.
        data.put("share_categoryicons", this.categoryicons);
        data.put("share_vip_level", this.share_vip_level);
        data.put("share_vip_status", this.share_vip_status);
        AppMethodBeat.o(28164);
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        AppMethodBeat.i(28161);
        if (data != null) {
            this.toUid = data.getString("share_uid");
            this.token = data.getString("share_usertoken");
            this.nikename = data.getString("share_nickname");
            this.avatar = data.getString("share_avatar");
            this.gender = data.getString("share_gender");
            this.age = data.getString("share_age");
            this.isgod = data.getString("share_godicons");
            this.share_vip_level = data.getString("share_vip_level");
            this.share_vip_status = data.getString("share_vip_status");
            // Once data is non-null, the old list is replaced with a new empty one. An absent key
            // or a JSON null then leaves an empty list, not null.
            this.categoryicons = new ArrayList<>();
            if (data.containsKey("share_categoryicons")) {
                JSONArray jsonArray = data.getJSONArray("share_categoryicons");
                if (jsonArray != null) {
                    Iterator it = jsonArray.iterator();
                    while (it.hasNext()) {
                        // Each element is stored in its toString form, so a numeric 3 in the array
                        // becomes "3".
                        this.categoryicons.add(it.next().toString());
                    }
                }
            }
        }
        AppMethodBeat.o(28161);
    }

    public void setAge(final String age) {
        this.age = age;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setCategoryicons(ArrayList<String> categoryicons) {
        this.categoryicons = categoryicons;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public void setIsgod(final String isgod) {
        this.isgod = isgod;
    }

    public void setNikename(final String nikename) {
        this.nikename = nikename;
    }

    public void setShare_vip_level(String share_vip_level) {
        this.share_vip_level = share_vip_level;
    }

    public void setShare_vip_status(String share_vip_status) {
        this.share_vip_status = share_vip_status;
    }

    public void setToUid(final String toUid) {
        this.toUid = toUid;
    }

    public void setToken(final String token) {
        this.token = token;
    }
}
