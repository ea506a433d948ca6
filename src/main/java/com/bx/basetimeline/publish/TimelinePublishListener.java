package com.bx.basetimeline.publish;

/**
 * 动态发布监听器
 */
public interface TimelinePublishListener {

}
