/*
 * Holds the quick-send phrases, split into groups, with a flag for showing them.
 */
package com.bx.im.repository.model;

import java.io.Serializable;
import java.util.List;

public class MessageQuickSend implements Serializable{

    public boolean show;
    public List<MessageQuickSendGroup> quickSendValues;

}
