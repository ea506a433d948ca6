/*
 * Groups the message, user and content areas of one interaction notice.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

/**
 * 配一配互动消息内容
 */

public class InteractiveMsgVO implements Serializable {
    public MessageArea messageArea;

    public UserArea userArea;

    public ContentArea contentArea;
}
