/*
 * Holds one private constant, 70001, which nothing outside this object can reach.
 */
package com.velvatra.sona.component.video

object VideoError {
    private const val errorCode = 70001
}
