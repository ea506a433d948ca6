package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * Who may see a timeline: its type (2 sends a published timeline to the follow tab).
 */
public class VisibilityInfo implements Serializable {
    public int type;
}
