package com.bx.baseuser;

/**
 * 用户详情状态栏相关的常量定义
 */

public class UserDetailStatusBarConstants {
}
