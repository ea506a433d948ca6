/*
 * Declares an empty marker interface that ATUtil implements.
 */
package com.bx.im.group.at

interface Method
