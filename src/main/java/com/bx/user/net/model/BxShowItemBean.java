package com.bx.user.net.model;

import java.io.Serializable;

/** One item of the show strip. */
public class BxShowItemBean implements Serializable {
}
