/*
 * Declares an empty class in the media package with no fields or methods.
 */
package com.bx.core.media;

public class CameraIntentKey {
}
