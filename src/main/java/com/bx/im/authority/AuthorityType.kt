/*
 * An empty class with no members or behaviour of its own.
 */
package com.bx.im.authority

class AuthorityType
