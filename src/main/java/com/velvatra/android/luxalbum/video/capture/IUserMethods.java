/*
 * Declares no methods, so an implementer takes on only the type.
 */
package com.velvatra.android.luxalbum.video.capture;

public interface IUserMethods {
}
