package com.bx.core.repository.request;

import com.bx.core.net.BaseRequest;

/**
 * Tells the server that the popup under confirmKey was seen.
 */
public class NoticeConfirmRequest extends BaseRequest {
    private String confirmKey;

    public String getConfirmKey() {
        return confirmKey;
    }

    public void setConfirmKey(String confirmKey) {
        this.confirmKey = confirmKey;
    }
}
