/*
 * A Room row for a saved order draft; its private fields are read and written by Room through the
 * matching getters and setters. The composite key of godtoken and ordertype allows one row per god
 * for each order type, so drafts of different types for the same god sit side by side, while
 * usertoken is a plain column outside the key. The place coordinates are kept as strings, and so
 * is the customized flag.
 */
package com.bx.repository.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import java.io.Serializable;

/**
 * An order draft kept per god and order type: the category, city, place and note chosen for it.
 */
@Entity(tableName = "order", primaryKeys = {"godtoken", "ordertype"})
public class OrderEntity implements Serializable {
    // Room requires primary key columns to be non-null; ordertype, the other key column, is an int
    // and so can't be null.
    @NonNull
    private String godtoken;
    private String usertoken;
    private String catid;
    private int ordertype;
    private String cityname;
    private String catlevel;
    private String gender;
    private String poiname;
    private String poiaddress;
    // Latitude and longitude are stored as text, as given, so callers parse them before use.
    private String poilat;
    private String poilng;
    private String content;
    private String isCustomized;

    public String getGodtoken() {
        return godtoken;
    }

    public void setGodtoken(String godtoken) {
        this.godtoken = godtoken;
    }

    public String getUsertoken() {
        return usertoken;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getCatlevel() {
        return catlevel;
    }

    public void setCatlevel(String catlevel) {
        this.catlevel = catlevel;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPoiname() {
        return poiname;
    }

    public void setPoiname(String poiname) {
        this.poiname = poiname;
    }

    public String getPoiaddress() {
        return poiaddress;
    }

    public void setPoiaddress(String poiaddress) {
        this.poiaddress = poiaddress;
    }

    public String getPoilat() {
        return poilat;
    }

    public void setPoilat(String poilat) {
        this.poilat = poilat;
    }

    public String getPoilng() {
        return poilng;
    }

    public void setPoilng(String poilng) {
        this.poilng = poilng;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsCustomized() {
        return isCustomized;
    }

    public void setIsCustomized(String isCustomized) {
        this.isCustomized = isCustomized;
    }
}
