/*
 * An empty interface with no methods, so implementing it adds no behaviour.
 */
package com.bx.bxui.widget;

public interface ViewLifeCallback {

}
