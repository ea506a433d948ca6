/*
 * Shared tag and bridge action name used by the H5 plugin classes.
 */
package com.bx.im.h5

object BxIMH5Constants {
    const val tag: String = "BiXinIM"

    //方法
    const val gameInviteMethod: String = "gameShareInvitation"
}
