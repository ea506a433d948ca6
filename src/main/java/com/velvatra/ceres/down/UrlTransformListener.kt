/*
 * Declares UrlTransformListener as an empty interface with no members.
 */
package com.velvatra.ceres.down

interface UrlTransformListener
