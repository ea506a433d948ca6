/*
 * Declares an empty singleton object with no members or behaviour.
 */
package com.ixrovio.baselive.data.api

object BaseLiveApiNew
