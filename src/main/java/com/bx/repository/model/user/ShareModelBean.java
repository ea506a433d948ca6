package com.bx.repository.model.user;

import java.io.Serializable;

/** What a share shows: its title, text, link and pictures. */
public class ShareModelBean implements Serializable {
    public String title;
    public String desc;
    public String url;
    public String icon;
    public String shareIcon;
}
