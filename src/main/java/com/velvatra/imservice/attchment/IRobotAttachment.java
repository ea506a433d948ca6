/*
 * A robot message's attachment: whether a robot sent it, and the request and response it carries.
 */
package com.velvatra.imservice.attchment;

public interface IRobotAttachment extends MsgAttachment {
    boolean isRobotSend();

    String getFromRobotAccount();

    String getResponseForMessageId();

    String getResponse();

    String getRequestType();

    String getRequestContent();

    String getRequestTarget();

    String getRequestParams();
}
