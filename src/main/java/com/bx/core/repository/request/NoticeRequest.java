package com.bx.core.repository.request;

import com.bx.core.net.BaseRequest;

/**
 * Asks the notice popup of one scene.
 */
public class NoticeRequest extends BaseRequest {
    private String sceneKey;

    public String getSceneKey() {
        return sceneKey;
    }

    public void setSceneKey(String sceneKey) {
        this.sceneKey = sceneKey;
    }
}
