/*
 * Declares an empty object with no constants or members.
 */
package com.ixrovio.live.pages

object LiveConstant {

}
