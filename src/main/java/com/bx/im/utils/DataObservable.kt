/*
 * Subclasses java.util.Observable without adding members, so all observer handling is inherited.
 */
package com.bx.im.utils

import java.util.Observable

class DataObservable<T>: Observable()
