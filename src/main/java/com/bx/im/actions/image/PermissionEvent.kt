/*
 * A serializable pair of an integer type code and a boolean result.
 */
package com.bx.im.actions.image

import java.io.Serializable

data class PermissionEvent(val type:Int,val result:Boolean):Serializable{

}
