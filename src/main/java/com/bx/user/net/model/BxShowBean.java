package com.bx.user.net.model;

import java.io.Serializable;
import java.util.List;

/** The show strip of a user's chat flow: its items, the greeting, the page a tap opens and the owner's gender (1 male). */
public class BxShowBean implements Serializable {
    public List<BxShowItemBean> bixinShowList;
    public String greeting;
    public String schema;
    public int gender;
}
