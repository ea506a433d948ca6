package com.bx.repository.model.gaigai.entity;

import java.io.Serializable;

/**
 * A recorded video handed to the cropper: its file, length in milliseconds and the camera size as
 * JSON.
 */
public class CropParam implements Serializable {
    public String videoPath;
    public long duration;
    public String size;
}
