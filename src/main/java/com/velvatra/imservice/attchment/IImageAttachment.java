/*
 * An image message's attachment: a file attachment with width, height and a thumbnail URL.
 */
package com.velvatra.imservice.attchment;

public interface IImageAttachment extends IFileAttachment {
    int getWidth();

    int getHeight();

    String getThumbUrl();
}
