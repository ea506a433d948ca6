/*
 * Serializable holder pairing a menu entry's display name with its jump scheme.
 */
package com.elralix.model.personal.data;

import java.io.Serializable;

public class MenuVO implements Serializable {
    /** 名称 */
    public String name;
    /** 跳转协议 */
    public String scheme;
}
