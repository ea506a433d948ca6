/*
 * A serializable marker for a robot change event; it carries no data.
 */
package com.velvatra.imservice.model;

import java.io.Serializable;

public class RobotChangedNotify implements Serializable {
}
