/*
 * Groups analytic constant holders for H5 pages; PageH5 declares no members.
 */
package com.bx.h5

object BxH5AnalyticConstants {
    object PageH5
}
