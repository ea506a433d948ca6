/*
 * Serializable pair of a title and description text, held by DiamondBalanceBean.
 */
package com.elralix.model.chatroom.data;

import java.io.Serializable;

public class PromptInfo implements Serializable {

    public String desc;

    public String title;

}
