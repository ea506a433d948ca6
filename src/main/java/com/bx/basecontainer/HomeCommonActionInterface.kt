/*
 * A marker interface with no members for implementers to supply.
 */
package com.bx.basecontainer

interface HomeCommonActionInterface
