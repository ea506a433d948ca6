package com.bx.user.util;

/**
 * 用户工具类
 */
public class UserUtils {
}
