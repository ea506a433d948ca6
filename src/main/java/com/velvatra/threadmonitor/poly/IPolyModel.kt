/*
 * Shared view of a tracked thread or pool, used for grouping, counting and scene-based text
 * output.
 */
package com.velvatra.threadmonitor.poly

interface IPolyModel {

    fun keyCode(): Int

    fun callTime() :Long

    fun key(): String

    fun isAlive(): Boolean

    fun getRemainSize(): Int

    fun asChildCount(): Int

    fun asChildValue(): String

    fun string(scene: String): String
}
