package com.bx.baseim.extension.nelive;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.extension.session.BxAttachment;
import com.bx.baseim.model.PrizeInfoBean;
import com.bx.repository.model.order.UnconfirmedOrderBean;

/**
 * An order notice (type 103): a new play order ("play_order_create"), its local copy
 * ("play_order_create_local") or a first-order prize ("first_order_prize", with its prize info),
 * with the sender's name, avatar and token, and the order waiting to be accepted ("unconfirmedOrder").
 * The session shows its text.
 */
public class OrderAttachment extends BxAttachment {

    private String notify_type;
    private String name;
    private String avatar;
    private String msg;
    private String is_admin_send;
    private PrizeInfoBean prizeInfoBean;
    private String token;
    private UnconfirmedOrderBean unconfirmedOrderBean;

    public OrderAttachment() {
        super(103);
    }

    public String getNotify_type() {
        return notify_type;
    }

    public void setNotify_type(String notify_type) {
        this.notify_type = notify_type;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMsg() {
        return msg;
    }

    public String getIs_admin_send() {
        return is_admin_send;
    }

    public PrizeInfoBean getPrizeInfoBean() {
        return prizeInfoBean;
    }

    public String getToken() {
        return token;
    }

    public UnconfirmedOrderBean getUnconfirmedOrderBean() {
        return unconfirmedOrderBean;
    }

    @Override
    public String getTextContent(boolean isSend) {
        return msg;
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("notify_type", notify_type);
        object.put("name", name);
        object.put("avatar", avatar);
        object.put("msg", msg);
        object.put("is_admin_send", is_admin_send);
        object.put("token", token);
        if (prizeInfoBean != null) {
            object.put("prize_info", JSONObject.toJSON(prizeInfoBean));
        }
        if (unconfirmedOrderBean != null) {
            object.put("unconfirmedOrder", JSONObject.toJSON(unconfirmedOrderBean));
        }
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        if (data == null) {
            return;
        }
        notify_type = data.getString("notify_type");
        name = data.getString("name");
        avatar = data.getString("avatar");
        msg = data.getString("msg");
        is_admin_send = data.getString("is_admin_send");
        JSONObject prize = data.getJSONObject("prize_info");
        prizeInfoBean = prize == null ? null : prize.toJavaObject(PrizeInfoBean.class);
        token = data.getString("token");
        JSONObject order = data.getJSONObject("unconfirmedOrder");
        unconfirmedOrderBean = order == null ? null : order.toJavaObject(UnconfirmedOrderBean.class);
    }
}
