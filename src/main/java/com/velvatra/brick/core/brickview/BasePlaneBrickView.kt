package com.velvatra.brick.core.brickview

/**
 * 平面展示砖块View基类
 *
 */
abstract class BasePlaneBrickView<E> : IBrickView
