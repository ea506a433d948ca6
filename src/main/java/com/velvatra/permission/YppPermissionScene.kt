package com.velvatra.permission

/**
 * 通常定义在具体的业务当中
 */
object YppPermissionScene
