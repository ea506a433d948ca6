/*
 * Serializable value object for one privilege entry, holding its title and title color, icon,
 * background image and jump scheme.
 */
package com.elralix.model.personal.data;

import java.io.Serializable;

public class PrivilegeVO implements Serializable {
    /** 标题 */
    public String title;
    /** 标题颜色 */
    public String titleColor;
    /** 图标 */
    public String icon;
    /** 背景图片 */
    public String backgroundImg;
    /** 跳转协议 */
    public String scheme;
}
