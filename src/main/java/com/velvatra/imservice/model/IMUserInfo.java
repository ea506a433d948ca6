/*
 * A serializable bag of a user's profile fields, each read and written through a plain getter and
 * setter pair with no checks or conversions.
 */
package com.velvatra.imservice.model;

import com.velvatra.imservice.constant.GenderEnum;

import java.io.Serializable;
import java.util.Map;

/**
 * 用户资料
 */
public class IMUserInfo implements Serializable {
    private String account;
    private String name;
    private String avatar;
    private String signature;
    /**
     * Null until set; no default gender is assigned.
     */
    private GenderEnum gender;
    private String email;
    /**
     * Stored as the given text; no date format is checked.
     */
    private String birthday;
    private String mobile;
    /**
     * Kept apart from extensionMap; setting one never updates the other.
     */
    private String extension;
    /**
     * Java serialization of this object needs the map and every value in it to be serializable.
     */
    private Map<String, Object> extensionMap;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public GenderEnum getGender() { return gender; }
    public void setGender(GenderEnum gender) { this.gender = gender; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public Map<String, Object> getExtensionMap() { return extensionMap; }
    /**
     * Stores the caller's map itself, not a copy, so later changes to that map show through this
     * object.
     */
    public void setExtensionMap(Map<String, Object> extensionMap) { this.extensionMap = extensionMap; }
}
