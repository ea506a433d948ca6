/*
 * One numbered group of quick-send phrases, with the phrase strings in order.
 */
package com.bx.im.repository.model;

import java.io.Serializable;
import java.util.List;

public class MessageQuickSendGroup implements Serializable{
    /**
     * 文案分组
     */
    public int group;
    /**
     * 分组中的值
     */
    public List<String> values;
}
