/*
 * Abstract base for search requests, carrying user ids, a keyword, a search type and paging by
 * limit and anchor, with limit starting at DEFAULT_LIMIT of 20.
 */
package com.elralix.model.container.entity.search;

import java.io.Serializable;

/**
 * 请求抽象类
 */

public abstract class SearchRequestModel implements Serializable {

    public String uid;                 // 用户id
    public String userId;              // user id
    public String keyword;             // 搜索关键词
    public int type;                   // 搜索类型
    public static final int DEFAULT_LIMIT = 20;
    public int limit = DEFAULT_LIMIT;  // 每页显示数量 默认20
    public int anchor;                 // 起始位置

    public static class Type {
    }
}
