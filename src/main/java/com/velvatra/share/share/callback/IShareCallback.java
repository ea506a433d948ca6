/*
 * Empty marker interface that the share callback types implement.
 */
package com.velvatra.share.share.callback;

public interface IShareCallback {
}
