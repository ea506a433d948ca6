/*
 * Lifecycle states of a component container, starting from NOT_INIT.
 */
package com.ixrovio.baselive.constant

/**
 * 组件容器的生命周期状态
 */
enum class ComponentLifeCycleType {
    NOT_INIT,
    CREATED,
    RESUMED,
    PAUSED,
    DESTROYED
}
