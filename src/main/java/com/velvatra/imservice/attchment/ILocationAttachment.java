/*
 * A location message's attachment: latitude, longitude and the address text.
 */
package com.velvatra.imservice.attchment;

public interface ILocationAttachment extends MsgAttachment {
    double getLatitude();

    double getLongitude();

    String getAddress();
}
