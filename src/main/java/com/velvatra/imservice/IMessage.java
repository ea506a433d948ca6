package com.velvatra.imservice;

import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.constant.MsgTypeEnum;

import java.io.Serializable;

/**
 * A message as the IM service hands it to the apps.
 */
public interface IMessage extends Serializable {
    MsgTypeEnum getMsgType();

    MsgAttachment getAttachment();

    void setAttachment(MsgAttachment attachment);

    long getTime();
}
