package com.velvatra.sona.data.entity;

/**
 * The IM login secret the backend hands out for a user; when needDecrypt is set it comes Base64
 * encoded with a key derived from appId, the account and the user id.
 */
public class MessageSecret {
    public String secret;
    public boolean needDecrypt;
    public String appId;
}
