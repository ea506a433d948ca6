/*
 * Marker event with no fields; its type alone is the signal.
 */
package com.bx.core.event;

public class UserConfirmUpgradeOrderResultEvent {
}
