/*
 * Empty interface that declares no members for implementers to supply.
 */
package com.bx.basetimeline

interface BxUserToTimeLineListener {
}
