/*
 * Serializable attachment payload with title, content, image, link URL and liveCategory string
 * fields, without behaviour.
 */
package com.bx.baseim.model;

import java.io.Serializable;

public class Pattern5Model implements Serializable {

    public String liveCategory;
    /**
     * 附件【标题】
     */
    public String title;
    /**
     * 附件【内容】
     */
    public String content;
    /**
     * 附件【图片地址】
     */
    public String image;
    /**
     * 附件【跳转url】
     */
    public String linkUrl;
}
