/*
 * Lets a library add its share strategies to a ShareRegistry it is handed.
 */
package com.velvatra.share.share.common;

public abstract class ShareLibrary {
  public abstract void register(ShareRegistry registry);
}
