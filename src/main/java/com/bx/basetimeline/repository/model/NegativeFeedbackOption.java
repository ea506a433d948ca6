package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * One reason offered for not liking a timeline. The server sends more; nothing reads its members yet.
 */
public class NegativeFeedbackOption implements Serializable {
}
