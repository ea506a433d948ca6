package com.velvatra.sona.data.entity;

/**
 * A room's media app credentials (user sig); no field of it is read.
 */
public class AppInfo {
}
