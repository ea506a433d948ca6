package com.bx.login.repository.model;

import java.io.Serializable;

/** The profile the server made of a new account's details. */
public class CreateInfoModel implements Serializable {
    public String nickname;
    public String avatar;
    public String gender;
    public String bxId;
}
