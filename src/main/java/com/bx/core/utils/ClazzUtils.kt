package com.bx.core.utils

/**
 * @des class 工具
 */
object ClazzUtils {
}
