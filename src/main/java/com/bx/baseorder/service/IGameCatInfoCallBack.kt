/*
 * Empty abstract base class with no members of its own.
 */
package com.bx.baseorder.service

abstract class IGameCatInfoCallBack {
}
