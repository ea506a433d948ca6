package com.bx.media.materialcamera;

/** A capture screen's piece that knows where the recording is written. */
public interface CameraUriInterface {
    String getOutputUri();
}
