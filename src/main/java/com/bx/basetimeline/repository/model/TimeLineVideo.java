package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * A video of a timeline: its size, address and first frame.
 */
public class TimeLineVideo implements Serializable {
    public int videoWidth;
    public int videoHeight;
    public String videoUrl;
    public String videoFirstImg;
}
