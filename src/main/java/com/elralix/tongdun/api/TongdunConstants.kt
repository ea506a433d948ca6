/*
 * Declares an empty singleton object that holds no constants or other members.
 */
package com.elralix.tongdun.api

object TongdunConstants
