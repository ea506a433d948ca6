/*
 * A video message's attachment: a file attachment with width, height, duration and a thumbnail
 * URL.
 */
package com.velvatra.imservice.attchment;

public interface IVideoAttachment extends IFileAttachment {
    int getWidth();

    int getHeight();

    long getDuration();

    String getThumbUrl();
}
