/*
 * Carries a skill offer as thirteen string fields that are packed into and parsed from a flat JSON
 * object; the no-argument constructor passes 500 to BxAttachment. Prices, level, age and gender
 * are all kept as strings, so nothing here parses numbers or checks ranges, and values pass
 * through exactly as received. Keys mix snake_case such as god_token and cat_price with camelCase
 * such as godAge and godGender, and each field uses the same key in both directions. The preview
 * text depends only on direction, not on any field.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;

public class GodSkillAttachment extends BxAttachment {
    private static final String KEY_CAT_ID = "cat_id";
    private static final String KEY_CAT_NAME = "cat_name";
    private static final String KEY_CAT_ORIGIN_PRICE = "cat_origin_price";
    private static final String KEY_CAT_PLAY_LEVEL = "cat_play_level";
    private static final String KEY_CAT_PRICE = "cat_price";
    private static final String KEY_CAT_SHARETOKEN = "cat_share";
    private static final String KEY_CAT_UNIT = "cat_unit";
    private static final String KEY_GOD_AGE = "godAge";
    private static final String KEY_GOD_AVATAR = "god_avatar";
    private static final String KEY_GOD_GENDER = "godGender";
    private static final String KEY_GOD_ID = "god_id";
    private static final String KEY_GOD_NICK_NAME = "god_nickname";
    private static final String KEY_GOD_TOKEN = "god_token";
    private static final String KEY_GOD_UID = "god_uid";
    public String catId;
    public String catName;
    public String catOriginPrice;
    public String catPlayLevel;
    public String catPrice;
    public String catUnit;
    public String godAge;
    public String godAvatar;
    public String godGender;
    public String godId;
    public String godNickName;
    public String godToken;
    /**
     * Stored under "god_uid" (KEY_GOD_UID), separate from godId, which uses "god_id".
     */
    public String guid;

    public GodSkillAttachment() {
        super(500);
    }

    /**
     * Chooses R.string.A for the sender and R.string.z for the receiver; no field is formatted
     * into the text.
     */
    @Override
    public String getTextContent(boolean isSend) {
        AppMethodBeat.i(28500);
        String text = ResourceUtils.getString(isSend ? R.string.A : R.string.z);
        AppMethodBeat.o(28500);
        return text;
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(28497);
        JSONObject object = new JSONObject();
        // The literals here and in parseData equal the KEY_GOD_TOKEN, KEY_CAT_NAME and
        // KEY_CAT_PLAY_LEVEL constants, so changing one of those constants alone would not change
        // these keys.
        object.put("god_token", (Object) this.godToken);
        object.put(KEY_GOD_NICK_NAME, (Object) this.godNickName);
        object.put(KEY_GOD_AVATAR, (Object) this.godAvatar);
        object.put(KEY_GOD_ID, (Object) this.godId);
        object.put(KEY_CAT_ID, (Object) this.catId);
        object.put("cat_name", (Object) this.catName);
        object.put("cat_play_level", (Object) this.catPlayLevel);
        object.put(KEY_CAT_PRICE, (Object) this.catPrice);
        object.put(KEY_CAT_ORIGIN_PRICE, (Object) this.catOriginPrice);
        object.put(KEY_CAT_UNIT, (Object) this.catUnit);
        object.put(KEY_GOD_AGE, (Object) this.godAge);
        object.put(KEY_GOD_GENDER, (Object) this.godGender);
        object.put(KEY_GOD_UID, (Object) this.guid);
        AppMethodBeat.o(28497);
        return object;
    }

    /**
     * Null input returns without touching fields; for a non-null object each absent key leaves its
     * field null.
     */
    @Override // com.bx.baseim.extension.session.BxAttachment
    public void parseData(JSONObject object) {
        AppMethodBeat.i(28494);
        if (object == null) {
            AppMethodBeat.o(28494);
            return;
        }
        this.godToken = object.getString("god_token");
        this.godNickName = object.getString(KEY_GOD_NICK_NAME);
        this.godAvatar = object.getString(KEY_GOD_AVATAR);
        this.godId = object.getString(KEY_GOD_ID);
        this.catId = object.getString(KEY_CAT_ID);
        this.catName = object.getString("cat_name");
        this.catPlayLevel = object.getString("cat_play_level");
        this.catPrice = object.getString(KEY_CAT_PRICE);
        this.catOriginPrice = object.getString(KEY_CAT_ORIGIN_PRICE);
        this.catUnit = object.getString(KEY_CAT_UNIT);
        this.godAge = object.getString(KEY_GOD_AGE);
        this.godGender = object.getString(KEY_GOD_GENDER);
        this.guid = object.getString(KEY_GOD_UID);
        AppMethodBeat.o(28494);
    }
}
