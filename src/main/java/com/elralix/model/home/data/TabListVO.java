/*
 * Serializable tab entry with an id and a name. The id is a boxed Integer, so it can be null and
 * must be checked before unboxing.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

/**
 * 标签列表
 */
public class TabListVO implements Serializable {
    private Integer tabId;
    private String tabName;
    public Integer getTabId() {
        return tabId;
    }

    public String getTabName() {
        return tabName;
    }


    public void setTabId(Integer tabId) {
        this.tabId = tabId;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
