package com.bx.im.group.at.span

/**
 * 标记接口，标记携带data binding属性的span
 */
interface DataBindingSpan
