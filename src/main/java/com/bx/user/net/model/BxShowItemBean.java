package com.bx.user.net.model;

import java.io.Serializable;

/** One item of the show strip: its type ("1" male, "2" female) and its front and rear pictures. */
public class BxShowItemBean implements Serializable {
    public String type;
    public String frontUrl;
    public String rearUrl;
}
