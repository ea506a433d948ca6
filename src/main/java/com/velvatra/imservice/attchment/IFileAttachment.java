/*
 * A message attachment that carries a file: its local and remote location, its size, its MD5, and
 * its names.
 */
package com.velvatra.imservice.attchment;

import android.net.Uri;

public interface IFileAttachment extends MsgAttachment {
    String getPath();

    long getSize();

    String getMd5();

    String getUrl();

    String getDisplayName();

    String getExtension();

    boolean isForceUpload();

    String getThumbPath();

    String getFileName();

    Uri getFileUri();
}
