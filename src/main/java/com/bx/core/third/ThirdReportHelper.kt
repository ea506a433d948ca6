/*
 * Declares an empty class whose only member is an empty companion object.
 */
package com.bx.core.third

class ThirdReportHelper {

    companion object
}
