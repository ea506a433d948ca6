/*
 * Carries a shared activity as eight string fields that are packed into and parsed from flat JSON;
 * the no-argument constructor passes 701 to BxAttachment. Most of the logic is in getTextContent,
 * which picks a preview template by matching templateId against the SHARE_ constants and fills it
 * with the title, product or nickname fields. In every branch isSend selects the first of two
 * resources for the sender and the second for the receiver. Unknown, null or empty template ids
 * all fall back to the same R.string.o / R.string.j pair.
 */
package com.bx.baseim.extension.session;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ConvertUtils;
import com.velvatra.util.base.ResourceUtils;

public class HuoDongAttachment extends BxAttachment {
    /**
     * Template ids are compared as strings against templateId; SHARE_ACTIVITY has no case of its
     * own in getTextContent and gets the default preview.
     */
    public static final String SHARE_ACTIVITY = "838";
    public static final String SHARE_ACTIVITY_INVITE = "839";
    public static final String SHARE_ACTIVITY_PROP = "846";
    public static final String SHARE_ACTIVITY_USER = "848";
    public static final String SHARE_GAME = "840";
    public static final String SHARE_GAME_INVITE = "841";
    public static final String SHARE_PVP_INVITE = "847";
    private static final String KEY_HUODONG_ICON = "huodong_icon";
    private static final String KEY_HUODONG_PRODUCT_NAME = "productName";
    private static final String KEY_HUODONG_PRODUCT_NUM = "productNum";
    private static final String KEY_HUODONG_SHARED_NICKNAME = "sharedNickname";
    private static final String KEY_HUODONG_SUBTITLE = "subtitle";
    private static final String KEY_HUODONG_TEMPLATE_ID = "templateId";
    private static final String KEY_HUODONG_TITLE = "huodong_title";
    private static final String KEY_HUODONG_URL = "huodong_url";
    public String huodongIcon;
    public String huodongTitle;
    public String huodongUrl;
    public String productName;
    public String productNum;
    public String sharedNickname;
    public String subtitle;
    public String templateId;

    public HuoDongAttachment() {
        super(701);
    }

    /**
     * The emptiness check must come first, because a switch on a null String throws
     * NullPointerException; a null or empty templateId returns the default pair here instead.
     */
    @Override
    public String getTextContent(boolean isSend) {
        AppMethodBeat.i(28531);
        if (TextUtils.isEmpty(this.templateId)) {
            String text = ResourceUtils.formatString(isSend ? R.string.o : R.string.j, this.huodongTitle);
            AppMethodBeat.o(28531);
            return text;
        }
        switch (this.templateId) {
            case SHARE_ACTIVITY_INVITE: {
                String text = ResourceUtils.formatString(isSend ? R.string.e : R.string.d, this.huodongTitle);
                AppMethodBeat.o(28531);
                return text;
            }
            // Uses the same R.string.y / R.string.x pair as GameAttachment's preview, with
            // huodongTitle in place of gameTitle.
            case SHARE_GAME: {
                String text = ResourceUtils.formatString(isSend ? R.string.y : R.string.x, this.huodongTitle);
                AppMethodBeat.o(28531);
                return text;
            }
            case SHARE_GAME_INVITE: {
                String text = ResourceUtils.formatString(isSend ? R.string.g : R.string.f, this.huodongTitle);
                AppMethodBeat.o(28531);
                return text;
            }
            // Branches on the converted count. For example, productNum "3" gives the R.string.n /
            // R.string.m text with the count and productName, while "1" fails the > 1 test and
            // gives R.string.l / R.string.k with productName only.
            case SHARE_ACTIVITY_PROP: {
                if (ConvertUtils.toInt(this.productNum) > 1) {
                    String text = ResourceUtils.formatString(isSend ? R.string.n : R.string.m, this.productNum, this.productName);
                    AppMethodBeat.o(28531);
                    return text;
                }
                String text = ResourceUtils.formatString(isSend ? R.string.l : R.string.k, this.productName);
                AppMethodBeat.o(28531);
                return text;
            }
            case SHARE_PVP_INVITE: {
                String text = ResourceUtils.formatString(isSend ? R.string.i : R.string.h, this.huodongTitle);
                AppMethodBeat.o(28531);
                return text;
            }
            // A null or empty sharedNickname uses R.string.r / R.string.q with the title only. A
            // set nickname uses R.string.s / R.string.p and passes the title and then the
            // nickname, so those formats take two arguments in that order.
            case SHARE_ACTIVITY_USER: {
                if (TextUtils.isEmpty(this.sharedNickname)) {
                    String text = ResourceUtils.formatString(isSend ? R.string.r : R.string.q, this.huodongTitle);
                    AppMethodBeat.o(28531);
                    return text;
                }
                String text = ResourceUtils.formatString(isSend ? R.string.s : R.string.p, this.huodongTitle, this.sharedNickname);
                AppMethodBeat.o(28531);
                return text;
            }
            default: {
                String text = ResourceUtils.formatString(isSend ? R.string.o : R.string.j, this.huodongTitle);
                AppMethodBeat.o(28531);
                return text;
            }
        }
    }

    /**
     * Each field has its own KEY_HUODONG_ constant and parseData reads the same constants, so the
     * JSON round-trips field for field; productNum stays a string here and is only converted in
     * getTextContent.
     */
    @Override
    public JSONObject packData() {
        AppMethodBeat.i(28529);
        JSONObject object = new JSONObject();
        object.put(KEY_HUODONG_TITLE, (Object) this.huodongTitle);
        object.put(KEY_HUODONG_ICON, (Object) this.huodongIcon);
        object.put(KEY_HUODONG_URL, (Object) this.huodongUrl);
        object.put(KEY_HUODONG_TEMPLATE_ID, (Object) this.templateId);
        object.put(KEY_HUODONG_SUBTITLE, (Object) this.subtitle);
        object.put(KEY_HUODONG_SHARED_NICKNAME, (Object) this.sharedNickname);
        object.put(KEY_HUODONG_PRODUCT_NUM, (Object) this.productNum);
        object.put(KEY_HUODONG_PRODUCT_NAME, (Object) this.productName);
        AppMethodBeat.o(28529);
        return object;
    }

    /**
     * Null input returns early with fields unchanged. Absent keys set their fields to null, which
     * getTextContent treats as empty for templateId and sharedNickname.
     */
    @Override // com.bx.baseim.extension.session.BxAttachment
    public void parseData(JSONObject object) {
        AppMethodBeat.i(28524);
        if (object == null) {
            AppMethodBeat.o(28524);
            return;
        }
        this.huodongTitle = object.getString(KEY_HUODONG_TITLE);
        this.huodongIcon = object.getString(KEY_HUODONG_ICON);
        this.huodongUrl = object.getString(KEY_HUODONG_URL);
        this.templateId = object.getString(KEY_HUODONG_TEMPLATE_ID);
        this.subtitle = object.getString(KEY_HUODONG_SUBTITLE);
        this.sharedNickname = object.getString(KEY_HUODONG_SHARED_NICKNAME);
        this.productNum = object.getString(KEY_HUODONG_PRODUCT_NUM);
        this.productName = object.getString(KEY_HUODONG_PRODUCT_NAME);
        AppMethodBeat.o(28524);
    }
}
