package com.bx.basetimeline.repository.model.topic;

import java.io.Serializable;

/**
 * A topic module of the recommend timeline. The server sends more; nothing reads its members yet.
 */
public class TimeLineTopicModuleVo implements Serializable {
}
