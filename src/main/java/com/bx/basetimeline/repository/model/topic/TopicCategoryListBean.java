package com.bx.basetimeline.repository.model.topic;

import java.io.Serializable;

/**
 * A topic category of the recommended topics. The server sends more; nothing reads its members yet.
 */
public class TopicCategoryListBean implements Serializable {
}
