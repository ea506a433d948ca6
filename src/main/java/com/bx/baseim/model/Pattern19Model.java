/*
 * Serializable attachment payload with title, image, content, amounts, business name and buttons,
 * without behaviour.
 */
package com.bx.baseim.model;

import java.io.Serializable;
import java.util.List;

public class Pattern19Model implements Serializable {

    /**
     * 附件[标题]
     */
    public String title;
    /**
     * 附件【icon字段】
     */
    public String image;
    /**
     * 附件【内容】
     */
    public String content;
    /**
     * 附件【金额】money字段
     */
    public String amount;
    /**
     * 附件【原价】原价金额money字段
     */
    public String lineAmount;
    /**
     * 附件【业务名称】
     */
    public String businessName;
    /**
     * No default list is created, so this stays null when absent.
     */
    public List<Button> buttons;
}
