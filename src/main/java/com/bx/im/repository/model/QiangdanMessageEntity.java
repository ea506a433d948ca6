/*
 * Serializable message payload that pairs a DaiQiangDan request model with sender and notification
 * fields kept as strings. It adds no behavior to BaseModel.
 */
package com.bx.im.repository.model;

import com.bx.im.model.DaiQiangDan;
import com.bx.repository.model.wywk.BaseModel;

import java.io.Serializable;

public class QiangdanMessageEntity extends BaseModel implements Serializable {
    public DaiQiangDan request_model;
    public String msg;
    public String avatar;
    public String out_id;
    public String name;
    public String notify_type;
    public String is_admin_send;
}
