package com.velvatra.imservice.model;

import java.io.Serializable;

/**
 * Which unread messages an unread count query counts; the callers set no field of it.
 */
public class UnreadConfig implements Serializable {
}
