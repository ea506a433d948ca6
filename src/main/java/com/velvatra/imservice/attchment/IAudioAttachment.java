/*
 * A voice message's attachment: a file attachment with its duration.
 */
package com.velvatra.imservice.attchment;

public interface IAudioAttachment extends IFileAttachment {
    long getDuration();
}
