package com.bx.baseim.model;

import java.io.Serializable;

/**
 * A button of a pattern 19 message: its label and the status it stands for.
 */
public class Button implements Serializable {
    public String name;
    public int status;

    public Button() {
    }

    public Button(String name, int status) {
        this.name = name;
        this.status = status;
    }
}
