package com.bx.basetimeline.timelineadapter;

/**
 * 自定义ItemChildClickListener
 */
public interface OnTimelineChildItemClickListener {
}
