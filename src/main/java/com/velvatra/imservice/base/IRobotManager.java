/*
 * A robot manager type of the IM service; it declares no members.
 */
package com.velvatra.imservice.base;

public interface IRobotManager {
}
