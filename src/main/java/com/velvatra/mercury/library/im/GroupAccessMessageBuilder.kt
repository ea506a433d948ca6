/*
 * Declares an internal class with no body or members.
 */
package com.velvatra.mercury.library.im

internal class GroupAccessMessageBuilder
