/*
 * Subclass of BxAttachment that passes 170 to the superclass constructor and carries a flat record
 * of 26 string fields, exposed only through getters. parseData is the only place in the class that
 * fills them, copying each JSON key into the field of the same name. packData writes all 26 back
 * under those same keys, so packing a parsed instance gives back the same keys. getTextContent
 * returns the msg field, so the shown text is whatever the payload gave under msg.
 */
package com.bx.baseim.extension.audiochat;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.extension.session.BxAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;

public class ReportNotifyAttachment extends BxAttachment {

    /**
     * Every field is a String, including ones named like counts, money, times or flags; fastjson's
     * getString turns a number or boolean in the payload into its text, so any numeric or boolean
     * use needs its own parsing. The field names follow the payload's snake_case keys, and nameTo
     * is the only camelCase one.
     */
    private String avatar;
    private String begin_time;
    private String cat_icon;
    private String cat_name;
    private String distance;
    private String exchange_time;
    private String gender;
    private String god_token;
    private String hours;
    private String is_admin_send;
    private String is_online;
    private String is_tuan_order;
    private String msg;
    private String name;
    private String nameTo;
    private String notify_type;
    private String out_id;
    private String play_order_id;
    private String play_poi_name;
    private String response_count;
    private String token;
    private String total_money;
    private String unit;
    private String update_time;
    private String user_avatar;
    private String user_token;

    public ReportNotifyAttachment() {
        super(170);
    }

    /**
     * The class has no setters, so each getter returns null until parseData has run with a payload
     * that holds that key.
     */
    public String getAvatar() {
        return avatar;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getCat_icon() {
        return cat_icon;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getDistance() {
        return distance;
    }

    public String getExchange_time() {
        return exchange_time;
    }

    public String getGender() {
        return gender;
    }

    public String getGod_token() {
        return god_token;
    }

    public String getHours() {
        return hours;
    }

    public String getIs_admin_send() {
        return is_admin_send;
    }

    public String getIs_online() {
        return is_online;
    }

    public String getIs_tuan_order() {
        return is_tuan_order;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getNameTo() {
        return nameTo;
    }

    public String getNotify_type() {
        return notify_type;
    }

    public String getOut_id() {
        return out_id;
    }

    public String getPlay_order_id() {
        return play_order_id;
    }

    public String getPlay_poi_name() {
        return play_poi_name;
    }

    public String getResponse_count() {
        return response_count;
    }

    @Override
    public String getTextContent(boolean withAuthor) {

        // withAuthor is ignored; the result is null when the payload had no msg key or parseData
        // never ran, since nothing else in the class assigns msg.
        return msg;
    }

    public String getToken() {
        return token;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getUnit() {
        return unit;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_token() {
        return user_token;
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(27941);
        // Keys are written in three groups in nearly the same order parseData reads them, with
        // only msg and name swapped; the order has no effect on the object's content. Null fields
        // are still put, so every key is present in the returned object even when its value is
        // null.
        JSONObject object = new JSONObject();
        object.put("begin_time", begin_time);
        object.put("cat_name", cat_name);
        object.put("god_token", god_token);
        object.put("hours", hours);
        object.put("is_online", is_online);
        object.put("play_order_id", play_order_id);
        object.put("play_poi_name", play_poi_name);
        object.put("total_money", total_money);
        object.put("unit", unit);
        object.put("user_avatar", user_avatar);
        object.put("user_token", user_token);
        object.put("is_tuan_order", is_tuan_order);

        object.put("notify_type", notify_type);
        object.put("avatar", avatar);
        object.put("msg", msg);
        object.put("name", name);
        object.put("is_admin_send", is_admin_send);
        object.put("cat_icon", cat_icon);
        object.put("distance", distance);
        object.put("exchange_time", exchange_time);
        object.put("gender", gender);

        object.put("nameTo", nameTo);
        object.put("out_id", out_id);
        object.put("response_count", response_count);
        object.put("token", token);
        object.put("update_time", update_time);

        AppMethodBeat.o(27941);
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        AppMethodBeat.i(27939);
        // A null payload leaves every field unchanged, while a non-null one overwrites all 26 and
        // sets any missing key to null, so a partial payload clears values from an earlier parse.
        if (data != null) {

            // Example: parsing {"msg":"hi","hours":2} gives msg "hi", hours "2" and null in the
            // other 24 fields.
            this.begin_time = data.getString("begin_time");
            this.cat_name = data.getString("cat_name");
            this.god_token = data.getString("god_token");
            this.hours = data.getString("hours");
            this.is_online = data.getString("is_online");
            this.play_order_id = data.getString("play_order_id");
            this.play_poi_name = data.getString("play_poi_name");
            this.total_money = data.getString("total_money");
            this.unit = data.getString("unit");
            this.user_avatar = data.getString("user_avatar");
            this.user_token = data.getString("user_token");
            this.is_tuan_order = data.getString("is_tuan_order");

            this.notify_type = data.getString("notify_type");
            this.avatar = data.getString("avatar");
            this.name = data.getString("name");
            this.msg = data.getString("msg");
            this.is_admin_send = data.getString("is_admin_send");
            this.cat_icon = data.getString("cat_icon");
            this.distance = data.getString("distance");
            this.exchange_time = data.getString("exchange_time");
            this.gender = data.getString("gender");

            this.nameTo = data.getString("nameTo");
            this.out_id = data.getString("out_id");
            this.response_count = data.getString("response_count");
            this.token = data.getString("token");
            this.update_time = data.getString("update_time");
        }
        AppMethodBeat.o(27939);
    }
}
