/*
 * Holds an order push message whose string fields Gson fills from JSON. The info field carries a
 * nested JSON string, and getInfoModel parses it into InfoModel each time it is called.
 * isUpgradeAppoint compares order_type with one of the four type codes below. All fields are
 * public and are not checked.
 */
package com.bx.im.model;

import com.bx.repository.model.gaigai.InsuranceModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 调整代抢单推播消息
 */
public class DaiQiangDan implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The codes are compared as strings with order_type, so a numeric type must arrive as its
     * text, e.g. "12", to match.
     */
    public static final String ORDER_TYPE_UPGRADE_DIRECTIONAL = "10";//升级预约指定代抢单
    public static final String ORDER_TYPE_UPGRADE_APPOINT = "12";//升级预约广播代抢单
    public static final String ORDER_TYPE_NORMAL_DIRECTIONAL = "11"; //普通预约指定代抢单
    public static final String ORDER_TYPE_NORMAL_APPOINT = "13"; //普通预约广播代抢单

    public String user_id;
    /**
     * info holds JSON text rather than an object; read it through getInfoModel.
     */
    @SerializedName("info")
    public String info;
    public String birthday;
    public String begin_time;
    public String distance;
    public String customer_nickname;
    public String customer_age;
    public String hours;
    public String customer_rate_count;

    public String customer_rate_score;
    public String customer_avatar;
    public String uid;
    public String play_poi_name;
    public String customer_gender;
    public String token;
    public String comment_rate;
    public String qiangdan_status;
    public String response_id;
    public String status;
    public String total_fee;

    public String customer_is_auth;
    public String unit;
    public String play_order_id;
    public String play_poi_lng;
    public String play_poi_lat;
    public String exchange_time;
    public String customer_vip_status;
    public String is_customized;
    public String play_category;
    public String game_name;
    public String remark;

    public String memo;
    public String cat_icon;
    public String is_hidden_style;
    public String customer_vip_level;
    public String play_poi_address;
    public String is_online;
    public String create_time;

    public String order_type;
    public String is_free;//是否是免费代抢单
    public String play_category_name;//玩法品类名称

    /**
     * If this object is Java-serialized with a non-null insuranceModel, InsuranceModel must itself
     * be Serializable or writing fails with NotSerializableException.
     */
    public InsuranceModel insuranceModel;

    /**
     * A new Gson parses info on every call, so a caller reading several fields should keep the
     * result. A null or empty info gives null, and malformed JSON throws JsonSyntaxException.
     */
    public InfoModel getInfoModel() {
        AppMethodBeat.i(43809);
        InfoModel infoModel = new Gson().fromJson(info, InfoModel.class);
        AppMethodBeat.o(43809);
        return infoModel;
    }

    /**
     * Only "12" yields true; a null order_type gives false because the constant is the receiver of
     * equals.
     */
    public boolean isUpgradeAppoint() {
        AppMethodBeat.i(43810);
        boolean isUpgradeAppoint = ORDER_TYPE_UPGRADE_APPOINT.equals(order_type);
        AppMethodBeat.o(43810);
        return isUpgradeAppoint;
    }

    /**
     * Mirrors the camelCase keys inside info; keys missing from that JSON leave fields null.
     */
    public static class InfoModel {

        /**
         * 游戏名称
         */
        @SerializedName("gameName")
        public String gameName;
        /**
         * 游戏大区
         */
        @SerializedName("gameArea")
        public String gameArea;
        /**
         * 游戏段位
         */
        @SerializedName("gameGrading")
        public String gameGrading;
        /**
         * 服务单位
         */
        @SerializedName("unit")
        public String unit;
        /**
         * 段位icon
         */
        @SerializedName("catIcon")
        public String catIcon;
    }
}
