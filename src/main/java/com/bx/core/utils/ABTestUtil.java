package com.bx.core.utils;

/**
 * ABTest工具包
 */

public class ABTestUtil {
}
