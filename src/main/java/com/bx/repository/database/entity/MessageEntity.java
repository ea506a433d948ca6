/*
 * Room entity for the bx_message table, keyed by a message id. It carries notification text,
 * times, links, and several *_model and guide strings as raw text. Fields are private, so Room
 * reads and writes them through the matching getters and setters, and it builds rows with the
 * implicit no-argument constructor. Identity is the id alone: equals and hashCode both use it, so
 * two copies of one message with different status or text compare equal.
 */
package com.bx.repository.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * @Description: 消息实体
 */
@Entity(tableName = "bx_message")
public class MessageEntity implements Serializable {
    @NonNull
    @PrimaryKey
    private String id;
    private String type;
    @NonNull
    private String token;
    private String notifyCategory;
    private String notify_type;
    private String out_id;
    private String explain;
    private String context;
    private String context_title;
    /**
     * update_time and create_time are String columns, so any ordering on them in SQLite compares
     * text, not numbers.
     */
    private String update_time;
    @NonNull
    private String create_time;
    private String status;
    private String scheme;
    private String url;
    /**
     * The *_model fields are stored and returned exactly as set; no parsing happens in this class.
     */
    private String group_model;
    private String play_order_model;
    private String god_response_model;
    private String coupon_model;
    private String url_title;
    private String withdraw_model;
    private String user_guides; //用户引导文案 json
    private String god_guides; //大神引导文案 json
    private String to_user_token;//目标token

    @Override
    public boolean equals(Object o) {
        AppMethodBeat.i(13662);
        // For another MessageEntity only the ids are compared; for example, two instances with id
        // "42" but different status are equal.
        if (o instanceof MessageEntity) {
            MessageEntity messageEntity = (MessageEntity) o;
            boolean equals = id.equals(messageEntity.id);
            AppMethodBeat.o(13662);
            return equals;
        } else {
            // Anything else, including null, falls through to Object.equals, which checks identity
            // and so returns false here.
            boolean equals = super.equals(o);
            AppMethodBeat.o(13662);
            return equals;
        }
    }

    /**
     * Getter and setter names keep the field names, underscores included, so Room can pair each
     * private field with its accessors.
     */
    public String getContext() {
        return context;
    }

    public String getContext_title() {
        return context_title;
    }

    public String getCoupon_model() {
        return coupon_model;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getExplain() {
        return explain;
    }

    public String getGod_guides() {
        return god_guides;
    }

    public String getGod_response_model() {
        return god_response_model;
    }

    public String getGroup_model() {
        return group_model;
    }

    public String getId() {
        return id;
    }

    public String getNotifyCategory() {
        return notifyCategory;
    }

    public String getNotify_type() {
        return notify_type;
    }

    public String getOut_id() {
        return out_id;
    }

    public String getPlay_order_model() {
        return play_order_model;
    }

    public String getScheme() {
        return scheme;
    }

    public String getStatus() {
        return status;
    }

    public String getTo_user_token() {
        return to_user_token;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_title() {
        return url_title;
    }

    public String getUser_guides() {
        return user_guides;
    }

    public String getWithdraw_model() {
        return withdraw_model;
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(13664);
        // Matches equals by hashing the id only, so instances that are equal by id share a hash
        // code.
        int hashCode = id.hashCode();
        AppMethodBeat.o(13664);
        return hashCode;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setContext_title(String context_title) {
        this.context_title = context_title;
    }

    public void setCoupon_model(String coupon_model) {
        this.coupon_model = coupon_model;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setGod_guides(String god_guides) {
        this.god_guides = god_guides;
    }

    public void setGod_response_model(String god_response_model) {
        this.god_response_model = god_response_model;
    }

    public void setGroup_model(String group_model) {
        this.group_model = group_model;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setNotifyCategory(String notifyCategory) {
        this.notifyCategory = notifyCategory;
    }

    public void setNotify_type(String notify_type) {
        this.notify_type = notify_type;
    }

    public void setOut_id(String out_id) {
        this.out_id = out_id;
    }

    public void setPlay_order_model(String play_order_model) {
        this.play_order_model = play_order_model;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTo_user_token(String to_user_token) {
        this.to_user_token = to_user_token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrl_title(String url_title) {
        this.url_title = url_title;
    }

    public void setUser_guides(String user_guides) {
        this.user_guides = user_guides;
    }

    public void setWithdraw_model(String withdraw_model) {
        this.withdraw_model = withdraw_model;
    }
}
