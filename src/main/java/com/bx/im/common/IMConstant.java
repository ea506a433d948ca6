package com.bx.im.common;

/**
 * im 常量定义
 */
public class IMConstant {
}
