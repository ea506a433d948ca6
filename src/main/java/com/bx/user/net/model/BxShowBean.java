package com.bx.user.net.model;

import java.io.Serializable;
import java.util.List;

/** The show strip of a user's chat flow: its items. */
public class BxShowBean implements Serializable {
    public List<BxShowItemBean> bixinShowList;
}
