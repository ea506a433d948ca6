package com.velvatra.share.model;

/** The platform a share reply came from. */
public enum SharePlatform {
    Wechat, QQ
}
