package com.velvatra.imservice.model;

import java.io.Serializable;

/**
 * A custom notification as the IM service hands it to its observers: its content (JSON).
 */
public class CustomNotification implements Serializable {
    private final String content;

    public CustomNotification(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
