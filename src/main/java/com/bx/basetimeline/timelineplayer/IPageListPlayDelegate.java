/*
 * Declares an empty interface that PageListPlay implements.
 */
package com.bx.basetimeline.timelineplayer;

public interface IPageListPlayDelegate {
}
