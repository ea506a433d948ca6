/*
 * A serializable search hit holding a numeric type and template, scheme, tab and appkit strings.
 * The strings start empty rather than null, and type starts at 0.
 */
package com.elralix.model.container.entity;

import java.io.Serializable;

/**
 * 搜索Hit实体类
 */
public class SearchHitModel implements Serializable {

    public int type = 0;
    public String templateCode = "";
    public String subTemplateCode = "";
    public String scheme = "";
    public String tabName = "";

    public String appkitName = "";
}
