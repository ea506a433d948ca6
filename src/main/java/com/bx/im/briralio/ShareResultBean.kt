/*
 * Serializable holder for a share outcome: recipients, success flag and reason, each nullable.
 */
package com.bx.im.briralio

import java.io.Serializable

data class ShareResultBean(var users:List<ShareObject>?,
                           var success: Boolean?,
                           var reason: String?):Serializable{

}
